/*
 * Plays a fixed panoramic video full screen and keeps a seek bar, a time label and play buttons in
 * step with the player. The PanoPlayer renders into the surface view and reports back through two
 * listener interfaces that this activity implements. Tapping play starts loading, and the load and
 * init callbacks then capture the VideoPlugin that seeking later uses. Progress callbacks fill the
 * seek bar unless the user is dragging it, and status callbacks switch which button is shown.
 */
package com.nortetor.renextop.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.player.data.panoramas.PanoramaData;
import com.player.panoplayer.IPanoPlayerListener;
import com.player.panoplayer.IPanoPlayerVideoPluginListener;
import com.player.panoplayer.PanoPlayer;
import com.player.panoplayer.PanoPlayerUrl;
import com.player.panoplayer.Plugin;
import com.player.panoplayer.plugin.VideoPlugin;
import com.player.renderer.PanoPlayerSurfaceView;
import com.nortetor.renextop.R;
import com.nortetor.renextop.view.IconTextView;

public class RecordVideoFullScreenActivity extends BaseActivity implements IPanoPlayerListener,IPanoPlayerVideoPluginListener{

    private ImageView iv_back;
    private TextView tv_curtimelable_full;
    private SeekBar sb_progress_full;
    private IconTextView itv_exitfullscreen;
    private TextView tv_clarity_full;
    private TextView tv_tovrview_full;
    private IconTextView itv_share;
    private IconTextView itv_collect;
    private IconTextView itv_more;
    private PanoPlayer panoplayer_renderer;
    private PanoPlayerSurfaceView glview;
    private VideoPlugin videoplugin;
    /**
     * Holds the latest status reported by the plugin, starting as stopped before any callback has
     * arrived.
     */
    private PanoPlayer.PanoVideoPluginStatus playerstatus = PanoPlayer.PanoVideoPluginStatus.VIDEO_STATUS_STOP;
    private IconTextView itv_playvideo;
    private IconTextView itv_pausevideo;
    /**
     * True between the start and end of a seek-bar drag, so progress callbacks don't pull the
     * thumb away from the user's finger.
     */
    private boolean isSeekBarDragging;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_vrrecordfullscreen);
        initView();
    }
    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_curtimelable_full = (TextView) findViewById(R.id.tv_curtimelable_full);
        sb_progress_full = (SeekBar) findViewById(R.id.sb_progress_full);
        itv_exitfullscreen = (IconTextView) findViewById(R.id.itv_exitfullscreen);
        tv_clarity_full = (TextView) findViewById(R.id.tv_clarity_full);
        tv_tovrview_full = (TextView) findViewById(R.id.tv_tovrview_full);
        itv_share = (IconTextView) findViewById(R.id.itv_share);
        itv_collect = (IconTextView) findViewById(R.id.itv_collect);
        itv_more = (IconTextView) findViewById(R.id.itv_more);
        itv_playvideo = (IconTextView) findViewById(R.id.itv_playvideo);
        itv_pausevideo = (IconTextView) findViewById(R.id.itv_pausevideo);
        glview = (PanoPlayerSurfaceView) findViewById(R.id.glview);
        // Both listeners are attached before any Play call, which only happens on a tap, so the
        // load, init and progress callbacks of the first playback reach this activity.
        panoplayer_renderer=new PanoPlayer(glview, this);
        panoplayer_renderer.setListener(this);
        panoplayer_renderer.setVideoPluginListener(this);//设置视频播放监听
        glview.setRenderer(panoplayer_renderer);
        //全屏
        WindowManager.LayoutParams attrs =this.getWindow().getAttributes();
        // The flag is ORed in so the window's existing flags are kept, and setAttributes is what
        // applies the changed attributes to the window.
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        this.getWindow().setAttributes(attrs);
        // Lets the window lay out past the screen's normal limits, behind the system bars.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        // These clicks go to this activity's onClick, which handles only the back and play views.
        itv_playvideo.setOnClickListener(this);
        itv_pausevideo.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        sb_progress_full.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
             // Set at touch start so the progress callback stops writing to the bar while it is
             // being dragged.
             isSeekBarDragging=true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            isSeekBarDragging=false;
            // Seeks only when the drag ends, using the bar's progress. It is in the same units as
            // curTime and maxTime from the progress callback. Before the plugin has loaded there is
            // nothing to seek.
            if (videoplugin != null) videoplugin.seekTo(seekBar.getProgress());
            }
        
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.itv_playvideo:
                playrecordvideo();
                break;
        }
    }

    /**
     * Each call builds a fresh URL config from a fixed video address and preview image and hands
     * it to Play, so a repeated tap starts loading again.
     */
    private void playrecordvideo() {
        //配置视频信息
        PanoPlayerUrl panoplayerurl=new PanoPlayerUrl();
        //加载视频配置
        panoplayerurl.SetVideoUrlImage("http://v3.cztv.com/cztv/vod/2016/03/15/f71522061dc84e10bc012c5243585e0f/h264_1500k_mp4.mp4",
                "https://www.baidu.com/img/bd_logo1.png");
        panoplayer_renderer.Play(panoplayerurl);
    }

    /**
     * Treats mss as milliseconds and builds an "HH : mm : ss" string padded to two digits. For
     * example, 3,723,000 gives hours 1, minutes 2 and seconds 3, which becomes "01 : 02 : 03".
     * Days are folded into the hours, so 90,000,000 gives 1 day and 1 hour, shown as "25 : 00 :
     * 00". Values of 100 hours or more print three hour digits.
     */
    public String formatDuring(long mss) {
        long days = mss / (1000 * 60 * 60 * 24);
        long hours = (mss % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60) + 24 * days;
        long minutes = (mss % (1000 * 60 * 60)) / (1000 * 60);
        long seconds = (mss % (1000 * 60)) / 1000;
        String HH = "00";
        if (hours > 0) {
            HH = String.valueOf(hours);
        }
        String mm = "00";
        if (minutes > 0) {
            mm = String.valueOf(minutes);
        }
        String s = "00";
        if (seconds > 0) {
            s = String.valueOf(seconds);
        }
        if (HH.length() == 1) {
            HH = "0" + HH;
        }
        if (mm.length() == 1) {
            mm = "0" + mm;
        }
        if (s.length() == 1) {
            s = "0" + s;
        }
        return HH + " : " + mm + " : " + s;
    }

    @Override
    public void PanoPlayOnLoading() {
    }

    @Override
    public void PanoPlayOnLoaded() {
        // The instanceof test is also false for null, so videoplugin keeps its old value if no
        // video plugin is current.
        Plugin plugin = panoplayer_renderer.getCurPlugin();
        if( plugin instanceof VideoPlugin )
        {
            videoplugin = (VideoPlugin)plugin;//遥控视频插件播放
        }
    }

    @Override
    public void PanoPlayOnEnter(PanoramaData panoramaData) {

    }

    @Override
    public void PanoPlayOnLeave(PanoramaData panoramaData) {

    }

    @Override
    public void PanoPlayOnError(PanoPlayer.PanoPlayerErrorCode panoPlayerErrorCode) {
    }

    //----------IPanoPlayerVideoPluginListener ------------------------------------------------

    @Override
    public void PluginVideoOnInit() {
        Plugin plugin = panoplayer_renderer.getCurPlugin();
        if( plugin == null ) return;
        if( plugin instanceof VideoPlugin )
        {
            videoplugin = (VideoPlugin)plugin;//遥控视频插件播放 VideoPlugin
            // Sets the plugin's log level to 1 each time a video plugin initialises.
            videoplugin.setLogLevel(1);
        }
    }

    @Override
    public void PluginVideoOnStatusChanged(PanoPlayer.PanoVideoPluginStatus status) {
        // Each case posts to the view so the visibility change runs on the UI thread. The pause
        // icon is hidden in all three handled states, and the play icon is shown only for pause
        // and stop. Other statuses leave the buttons as they are.
        playerstatus = status;
        switch (status){
            case VIDEO_STATUS_PAUSE:
                itv_pausevideo.post(new Runnable() {
                    @Override
                    public void run() {
                        itv_pausevideo.setVisibility(View.GONE);
                        itv_playvideo.setVisibility(View.VISIBLE);
                    }
                });

                break;
            case VIDEO_STATUS_STOP:
                itv_pausevideo.post(new Runnable() {
                    @Override
                    public void run() {
                        itv_pausevideo.setVisibility(View.GONE);
                        itv_playvideo.setVisibility(View.VISIBLE);
                    }
                });
                break;
            case VIDEO_STATUS_PLAYING:
                itv_pausevideo.post(new Runnable() {
                    @Override
                    public void run() {
                        itv_pausevideo.setVisibility(View.GONE);
                        itv_playvideo.setVisibility(View.GONE);
                    }
                });
                break;
        }
    }

    @Override
    public void PluginVideoOnProgressChanged(final int curTime, int bufTime, int maxTime) {
        // Max is set before progress because SeekBar clamps progress to the current max. With an
        // old max of 100, a curTime of 5000 would be cut to 100 if set before a maxTime of 120000.
        if (!isSeekBarDragging){
            sb_progress_full.setMax(maxTime);
            sb_progress_full.setSecondaryProgress(bufTime);
            sb_progress_full.setProgress(curTime);
            // The handler field is created with the activity on the main thread, so the label text
            // is set on the UI thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    tv_curtimelable_full.setText(formatDuring(curTime));
                }
            });
        }

    }

    @Override
    public void PluginVideoOnSeekFinished() {

    }

    @Override
    public void PluginVideOnPlayerError(PanoPlayer.PanoPlayerErrorStatus panoPlayerErrorStatus, String s) {

    }
    //----------end IPanoPlayerVideoPluginListener ---------------------------------------------------------------------
    protected Handler handler=new Handler();
}
