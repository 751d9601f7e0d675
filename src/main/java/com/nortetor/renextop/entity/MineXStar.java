/*
 * Holds one video entry in the user's list: _id, cover, nickname, title, view count pv, sponsor
 * and love totals, and the video source. Each field can be both read and written.
 */
package com.nortetor.renextop.entity;

public class MineXStar {
    private String _id;
    private String video_cover;
    private String nickname;
    private String title;
    /**
     * pv, sponsor_total and love_total are ints, so they read 0 until set.
     */
    private int pv;
    private int sponsor_total;
    private int love_total;
    /**
     * video_src and video_cover are returned as stored; nothing here joins them to a storage base
     * from HttpConfig.
     */
    private String video_src;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getVideo_cover() {
        return video_cover;
    }

    public void setVideo_cover(String video_cover) {
        this.video_cover = video_cover;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPv() {
        return pv;
    }

    public void setPv(int pv) {
        this.pv = pv;
    }

    public int getSponsor_total() {
        return sponsor_total;
    }

    public void setSponsor_total(int sponsor_total) {
        this.sponsor_total = sponsor_total;
    }

    public int getLove_total() {
        return love_total;
    }

    public void setLove_total(int love_total) {
        this.love_total = love_total;
    }

    public String getVideo_src() {
        return video_src;
    }

    public void setVideo_src(String video_src) {
        this.video_src = video_src;
    }
}
