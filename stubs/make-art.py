# One-off generator of the placeholder PNGs: /usr/bin/python3 stubs/make-art.py src/main/res (needs python3-pil).
import os, sys
from PIL import Image, ImageDraw, ImageFont
RES = sys.argv[1]
RED, REDS, GRAY, LGRAY = (229, 57, 53), (211, 47, 47), (136, 136, 136), (200, 200, 200)
GREEN, BLUE, WHITE, DARK = (67, 160, 71), (30, 136, 229), (255, 255, 255), (60, 60, 60)
FONT = '/usr/share/fonts/truetype/dejavu/DejaVuSans-Bold.ttf'

def png(folder, name, w, h, shape, fill=None, line=None, word=None, ink=WHITE, size=11, extra=None):
    im = Image.new('RGBA', (w, h), (0, 0, 0, 0))
    d = ImageDraw.Draw(im)
    box = (1, 1, w - 2, h - 2)
    width = 3 if line else 0
    if shape == 'rect':
        d.rectangle(box, fill=fill, outline=line, width=width)
    elif shape == 'round':
        d.rounded_rectangle(box, radius=min(w, h) // 3, fill=fill, outline=line, width=width)
    elif shape == 'circle':
        d.ellipse(box, fill=fill, outline=line, width=2 if w < 20 else width)
    elif shape == 'star':
        import math
        pts = [(w / 2 + (w / 2 - 2) * (1 if i % 2 == 0 else 0.45) * math.sin(i * math.pi / 5),
                h / 2 - (h / 2 - 2) * (1 if i % 2 == 0 else 0.45) * math.cos(i * math.pi / 5)) for i in range(10)]
        d.polygon(pts, fill=fill, outline=line, width=width) if line else d.polygon(pts, fill=fill)
    if extra:
        extra(d, w, h)
    if word:
        f = ImageFont.truetype(FONT, size)
        d.text((w / 2, h / 2), word, font=f, fill=ink, anchor='mm')
    os.makedirs(os.path.join(RES, folder), exist_ok=True)
    im.save(os.path.join(RES, folder, name + '.png'), optimize=True)

def grid(d, w, h):
    for x in (10, 26):
        for y in (10, 26):
            d.rectangle((x, y, x + 11, y + 11), fill=DARK)

def lines(d, w, h):
    for y in (11, 22, 33):
        d.rectangle((9, y, 38, y + 4), fill=DARK)

def play(d, w, h):
    d.polygon([(18, 13), (18, 35), (36, 24)], fill=WHITE)

def pause(d, w, h):
    d.rectangle((16, 14, 21, 34), fill=WHITE)
    d.rectangle((27, 14, 32, 34), fill=WHITE)

def down(d, w, h):
    d.rectangle((21, 11, 27, 26), fill=GRAY)
    d.polygon([(14, 25), (34, 25), (24, 36)], fill=GRAY)

def plus(d, w, h):
    d.rectangle((21, 12, 27, 36), fill=WHITE)
    d.rectangle((12, 21, 36, 27), fill=WHITE)

def cross(d, w, h):
    d.line((15, 15, 33, 33), fill=DARK, width=5)
    d.line((33, 15, 15, 33), fill=DARK, width=5)

M, D = 'mipmap', 'drawable'
# pictures and placeholders
png(M, 'aaa', 160, 90, 'rect', fill=LGRAY)
png(M, 'img', 160, 90, 'rect', fill=(170, 180, 190))
png(M, 'top_banner_android', 320, 120, 'rect', fill=(144, 164, 174))
png(M, 'gentleman2x', 64, 64, 'circle', fill=LGRAY)
png(M, 'loginlogobig2x', 96, 96, 'round', fill=REDS, word='RT', size=40)
png(M, 'amap_marker', 32, 32, 'circle', fill=RED, line=WHITE)
png(M, 'to_navi', 48, 48, 'circle', fill=BLUE, word='GO', size=14)
png(M, 'bg_twocode', 160, 44, 'round', fill=REDS)
png(M, 'group222x', 96, 40, 'round', fill=REDS)
# pairs and states
png(M, 'buttonsubject_1', 40, 40, 'circle', line=GRAY)
png(M, 'buttonsubject_2', 40, 40, 'circle', fill=RED)
png(M, 'classify_grid_icon', 48, 48, 'rect', line=GRAY, extra=grid)
png(M, 'classify_list_icon', 48, 48, 'rect', line=GRAY, extra=lines)
png(M, 'commingsoon_ico2x', 72, 28, 'rect', fill=BLUE, word='SOON')
png(M, 'inprogress_ico2x', 72, 28, 'rect', fill=GREEN, word='NOW')
png(M, 'over_ico2x', 72, 28, 'rect', fill=GRAY, word='OVER')
png(M, 'favourate_normal_btn2x', 48, 48, 'star', line=GRAY)
png(M, 'favourate_pressed_btn2x', 48, 48, 'star', fill=RED)
png(M, 'download_pressed_btn2x', 48, 48, 'circle', fill=GREEN, word='DL', size=14)
png(M, 'follow_btn2x', 96, 36, 'round', line=RED, word='FOLLOW', ink=RED)
png(M, 'followed_btn2x', 96, 36, 'round', fill=GRAY, word='FOLLOWED')
for n, w in (('xstar', 'STAR'), ('event', 'EVENT'), ('me', 'ME')):
    png(M, 'menu_%s_red_ico2x' % n, 56, 40, 'round', line=REDS, word=w, ink=REDS)
    png(M, 'menu_%s_white_ico2x' % n, 56, 40, 'round', fill=WHITE, word=w, ink=REDS)
png(M, 'music_downloaded_btn2x', 48, 48, 'circle', fill=GREEN, extra=play)
png(M, 'music_pause_btn2x', 48, 48, 'circle', fill=RED, extra=pause)
png(M, 'musici_tobedownload_btn2x', 48, 48, 'circle', line=GRAY, extra=down)
for n, w, c in (('pengyou', 'PYQ', GREEN), ('weixin', 'WX', GREEN), ('weibo', 'WB', RED)):
    png(M, n, 48, 48, 'circle', fill=c, word=w, size=13)
    png(M, n + 's', 48, 48, 'circle', line=GRAY, word=w, ink=GRAY, size=13)
png(M, 'share_normal_btn2x', 48, 48, 'circle', fill=RED, extra=plus)
png(M, 'share_close_btn', 48, 48, 'circle', line=DARK, extra=cross)
png(M, 'take_a_video2x', 64, 64, 'round', line=GRAY, word='VIDEO', ink=GRAY)
png(M, 'video_activated2x', 64, 64, 'round', fill=RED, word='VIDEO')
png(D, 'my_page2x', 64, 64, 'round', line=GRAY, word='PAGE', ink=GRAY)
png(D, 'my_page_activated2x', 64, 64, 'round', fill=RED, word='PAGE')
png(D, 'dot_focused', 12, 12, 'circle', fill=RED)
png(D, 'dot_normal', 12, 12, 'circle', line=LGRAY)
png(M, 'resetpassword__activatied_ico2x', 48, 48, 'circle', fill=RED, word='OK', size=15)
png(M, 'resetpassword__inactivatied_ico2x', 48, 48, 'circle', line=LGRAY, word='OK', ink=LGRAY, size=15)
