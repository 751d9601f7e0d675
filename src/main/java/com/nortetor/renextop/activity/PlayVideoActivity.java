/*
 * Plays one video from a URL passed in the intent, and fetches that video's details from the
 * server to fill the author header and the favorite state. It also lets the user favorite, share
 * or download the video. onCreate reads the extras and starts playback. At the same time,
 * videoQueryOneHttp fills the shared fields video, type, title, favor_flag and zhuangtai, which
 * the click handler and the completion listener read later. A download runs on a DownloadThread,
 * which appends a record to the "VIDEO" preferences array and reports its outcome through handler.
 * The handler then updates the download button on the UI thread. All three request methods rebuild
 * the same list of header maps before sending.
 */
package com.nortetor.renextop.activity;

import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.image.AbImageLoader;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbFileUtil;
import com.ab.util.AbToastUtil;
import com.nortetor.renextop.R;
import com.nortetor.renextop.app.HttpConfig;
import com.nortetor.renextop.entity.ErryType;
import com.nortetor.renextop.entity.Video;
import com.nortetor.renextop.entity.XStar;
import com.nortetor.renextop.media.AndroidMediaController;
import com.nortetor.renextop.media.IjkVideoView;
import com.nortetor.renextop.media.MediaController;
import com.nortetor.renextop.util.PreferenceUtil;
import com.nortetor.renextop.view.RoundImageView;
import com.nortetor.renextop.view.VerticalSeekBar;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMVideo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Serves as the click listener for its own buttons; onClick picks the action from the clicked
 * view's id.
 */
public class PlayVideoActivity extends BaseActivity implements View.OnClickListener{
    private ImageView imageView_play;
    private IjkVideoView videoView;

    private ImageView rd_collect;

    private LinearLayout topContainerLL;
    private ImageView backIv;
    /**
     * Comes from the URL or URLS extra. The same value is the playback source, the download link,
     * and the name matched against files already in the download folder.
     */
    String video_src;
    /**
     * Holds an empty string when the intent has no video_id extra. Every request sends it as the
     * video_id parameter, and the share link ends with it.
     */
    String video_id;
    String  title;
    private ImageView rd_share;
    ImageView rd_down;
    /**
     * Reflects whether the server lists this video as a favorite. The detail response sets it, and
     * a collect or remove request changes it only when its response carries code 0. onClick reads
     * it to choose which request to send.
     */
    private Boolean favor_flag = false;
    private LinearLayout soundContainerLL;
    private VerticalSeekBar soundSeekBar;
    private AudioManager mAudioManager;
    private int currentVolume = 0;
    private AndroidMediaController controller;
    ImageView imageView_zanzhu;
    ImageView imageView_likes;
    RelativeLayout relative_110;


    /**
     * Holds the most recent download thread. Each tap on the download button while zhuangtai is
     * false replaces it with a new thread.
     */
    private DownloadThread thread;

    TextView textView_nickname;
    RoundImageView imageView_head;
    String video_cover;
    Video video;
    /**
     * Holds the detail response's type as a string. The value "2" keeps the end-of-playback
     * overlay hidden.
     */
    String type;

    /**
     * Lists the headers handed to every request. Each request method clears it and then adds two
     * name/value maps: the authorization header first, Content-Type second.
     */
    private List<Map> list = new ArrayList<Map>();
    private Map<String,String> map = null;
    private Map<String,String> map_1 = null;

    private AbHttpUtil mAbHttpUtil = null;

    /**
     * Becomes true once a file matching the source is found in the download folder or a download
     * finishes. From then on, the download button only shows a toast.
     */
    boolean zhuangtai = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen from dimming for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_play_video);
        mAbHttpUtil = AbHttpUtil.getInstance(this);
        mAbHttpUtil.setTimeout(1000);
        mAbImageLoader = AbImageLoader.getInstance(this);
        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Must run before the setOnClickListener calls below, because they use the view fields
        // that initView fills.
        initView();
        rd_collect.setOnClickListener(this);
        rd_down.setOnClickListener(this);
        imageView_zanzhu.setOnClickListener(this);
        imageView_likes.setOnClickListener(this);
        rd_share.setOnClickListener(this);
        backIv.setOnClickListener(this);
        // With URL, the download and favorite buttons are enabled. With URLS, both are disabled
        // and the buttons stay on screen.
        if (getIntent().hasExtra( "URL" )) {
            video_src = getIntent().getStringExtra("URL");
            rd_down.setEnabled(true);
            rd_collect.setEnabled(true);
        } else if (getIntent().hasExtra( "URLS" )) {
            video_src = getIntent().getStringExtra("URLS");
            rd_down.setEnabled(false);
            rd_collect.setEnabled(false);
        }
        if (getIntent().hasExtra( "video_id" )) {
            video_id = getIntent().getStringExtra("video_id");
            // The detail request is asynchronous, so the playback setup below runs without waiting
            // for the fields it fills.
            videoQueryOneHttp(video_id);
        } else {
            video_id = "";
        }
        videoView.toggleAspectRatio();
        System.out.println("PlayVideActiviyt:" + video_src);
        videoView.setVideoURI(Uri.parse(video_src));
        controller = new AndroidMediaController(this);
        videoView.setMediaController(controller);
        // While the controller is hidden, the window goes fullscreen and the volume bar and top
        // bar are hidden along with it.
        controller.setOnHiddenListener(new MediaController.OnHiddenListener() {
            @Override
            public void onHidden() {
                hideStatusBar(true);
                soundSeekBar.setVisibility(View.GONE);
                topContainerLL.setVisibility(View.GONE);
            }
        });
        // Showing the controller also hides the end overlay, so the two never appear together.
        controller.setOnShownListener(new MediaController.OnShownListener() {
            @Override
            public void onShown() {
                hideStatusBar(false);
                soundSeekBar.setVisibility(View.VISIBLE);
                topContainerLL.setVisibility(View.VISIBLE);
                relative_110.setVisibility(View.GONE);
            }
        });
        soundContainerLL.setVisibility(View.GONE);
        currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // The bar's range matches the music stream's own steps. For example, with a maximum of 15
        // and a current volume of 7, the thumb starts at 7 of 15.
        soundSeekBar.setMax(mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        soundSeekBar.setProgress(currentVolume);

        // The listener is attached after setProgress, so the initial sync above does not call
        // setStreamVolume.
        soundSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Writes the slider value straight to the stream; FLAG_SHOW_UI shows the system
                // volume panel and FLAG_PLAY_SOUND plays a feedback tone.
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, AudioManager.FLAG_PLAY_SOUND | AudioManager.FLAG_SHOW_UI);
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Showing the controller when a drag starts also makes the shown listener set the
                // volume bar visible.
                controller.show();
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });

        videoView.start();
        videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                mp.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
                    @Override
                    public void onSeekComplete(IMediaPlayer mp) {

                    }
                });
            }
        });

        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                // type stays null until the detail response arrives, and "2".equals(null) is
                // false, so the overlay appears. With type "2", the overlay stays hidden and the
                // controller remains enabled.
                if (!"2".equals(type)) {
                    controller.setEnabled(false);
                    relative_110.setVisibility(View.VISIBLE);
                } else {
                    relative_110.setVisibility(View.GONE);
                }
                // Reloads the same source and seeks to zero so the video sits at its start again.
                // No start call follows here.
                videoView.setVideoPath( video_src);
                videoView.seekTo(0);
            }
        });
    }

    /**
     * Loads the author's image into imageView_head once the detail response arrives.
     */
    private AbImageLoader mAbImageLoader = null;

    /**
     * Looks up the views used by this activity and hides the end overlay until playback completes.
     */
    private void initView() {

        setImmerseLayout(findViewById(R.id.topContainerLL));
        imageView_zanzhu = (ImageView) findViewById(R.id.imageView_zanzhu);
        imageView_likes = (ImageView) findViewById(R.id.imageView_likes);
        textView_nickname = (TextView) findViewById(R.id.textView_nickname);
        imageView_head = (RoundImageView) findViewById(R.id.imageView_head);
        videoView = (IjkVideoView) findViewById(R.id.videoView);
        topContainerLL = (LinearLayout) findViewById(R.id.topContainerLL);
        backIv = (ImageView) findViewById(R.id.backIv);
        soundContainerLL = (LinearLayout) findViewById(R.id.soundContainerLL);
        relative_110 = (RelativeLayout) findViewById(R.id.relative_110);
        relative_110.setVisibility(View.GONE);
        soundSeekBar = (VerticalSeekBar) findViewById(R.id.soundSeekBar);
        rd_share = (ImageView) findViewById(R.id.rd_share);
        rd_down = (ImageView) findViewById(R.id.rd_down);
        rd_collect = (ImageView) findViewById(R.id.rd_collect);
    }

    /**
     * Sets or clears only the FLAG_FULLSCREEN bit and leaves the other window flags as they were.
     * setAttributes is needed for the change to take effect.
     */
    public void hideStatusBar(boolean flag){
        Window window = getWindow();
        WindowManager.LayoutParams layoutparams = window.getAttributes();
        if(flag){
            layoutparams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }else{
            layoutparams.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }
        window.setAttributes(layoutparams);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rd_collect:
                // A tap sends remove when favor_flag is true and collect otherwise. The icon and
                // flag change only after the server answers with code 0.
                if (favor_flag) {
                    removeHttp();
                } else if (!favor_flag) {
                    collectHttp();
                }
                break;
            case R.id.rd_share:
                // Builds the share link from video_id. title is still null if the detail response
                // has not arrived yet.
                UMVideo video = new UMVideo("http://share.example/video/" + video_id);
                SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]{
                        SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA,
                        SHARE_MEDIA.FACEBOOK };
                new ShareAction(PlayVideoActivity.this).setDisplayList(displaylist).withText(title).withMedia( video ).open();
                break;
            case R.id.imageView_zanzhu:
                // Both overlay buttons close the activity. finish does not return early, so the
                // overlay is still hidden afterwards.
                finish();
                relative_110.setVisibility(View.GONE);
                break;
            case R.id.imageView_likes:
                finish();
                relative_110.setVisibility(View.GONE);
                break;
            case R.id.backIv:
                finish();
                break;
            case R.id.rd_down:
                // A tap after a finished or detected download only shows a message and starts no
                // thread.
                if (zhuangtai) {
                    Toast.makeText(this, "视频已下载", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "视频正在下载", Toast.LENGTH_SHORT).show();

                    // 开启一个新线程下载
                    thread = new DownloadThread();
                    // 设置下载地址
                    thread.setLink(video_src);
                    // 开始下载
                    thread.start();
                }
                break;
            default:
                break;
        }
    }

    //    查询视频详情HTTP
    public void videoQueryOneHttp(String video_id){
        // Sends a GET for this video's details. The stored token is prefixed with "Authen " in the
        // authorization header.
        list.clear();
        map_1 = new HashMap<String, String>();
        map = new HashMap<String, String>();
        map_1.put("name","Content-Type");
        map_1.put("value","application/x-www-form-urlencoded");
        map.put("name", "Authen");
        map.put("value", "Authen " + PreferenceUtil.getInstance(this).getToken());
        list.add(map);
        list.add(map_1);
        AbRequestParams paramss = new AbRequestParams();
        paramss.put("video_id", video_id);
        mAbHttpUtil.get(HttpConfig.VIDEO_QUERYONE, paramss, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }
            @Override
            public void onSuccess(int statusCode, String content) {
                // An empty body only shows a toast. Any other body is parsed as JSON with a
                // numeric code, where 0 means success.
                if (!content.equals("")) {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        int code = jsonObject.getInt("code");
                        if (code != 0) {
                            // Shows the message ErryType maps to the code, or a fixed fallback
                            // text when it maps to nothing.
                            if (ErryType.ErryType(String.valueOf(code)) != null) {
                                Toast.makeText(PlayVideoActivity.this, ErryType.ErryType(String.valueOf(code)), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(PlayVideoActivity.this, "获取用户信息失败", Toast.LENGTH_SHORT).show();
                            }
                            AbDialogUtil.removeDialog(PlayVideoActivity.this);
                        } else {
                            JSONObject obj = jsonObject.getJSONObject("data");
                            video = new Video();
                            type = String.valueOf(obj.getInt("type"));
                            if (!String.valueOf(obj.getInt("type")).equals("2")) {
                                if (obj.has("benefit")) {
                                    obj.getJSONObject("benefit");
                                }
                            }
                            // Sets the favorite icon to match the server state, so the first tap
                            // sends the right request.
                            favor_flag = obj.getBoolean("favor_flag");
                            if (favor_flag) {
                                rd_collect.setBackgroundResource(R.mipmap.favourate_pressed_btn2x);
                            } else  {
                                rd_collect.setBackgroundResource(R.mipmap.favourate_normal_btn2x);
                            }
                            title = obj.getString("title");
                            video.setTitle(title);
                            // Apart from video_cover, every field read here is required. If one is
                            // missing, for example "pv", getInt throws JSONException. The catch
                            // then skips all later steps, including the author header and the
                            // download check.
                            if (obj.has("video_cover")) {
                                video_cover = obj.getString("video_cover");
                                video.setVideo_cover(video_cover);
                            }
                            int pv = obj.getInt("pv");
                            video.setPv(pv);
                            int sponsor_total = obj.getInt("sponsor_total");
                            video.setSponsor_total(sponsor_total);
                            int love_total = obj.getInt("love_total");
                            video.setLove_total(love_total);
                            String video_info = obj.getString("video_info");
                            video.setVideo_info(video_info);
                            int likes = obj.getInt("likes");
                            video.setLikes(likes);
                            int favors = obj.getInt("favors");
                            video.setFavors(favors);

                            new XStar();
                            String xstarNickName = obj.getJSONObject("xstar").getString("nickname");
                            textView_nickname.setText(xstarNickName);
                            String imageView_headString = obj.getJSONObject("xstar").getString("back_img");
                            mAbImageLoader.display(imageView_head, imageView_headString);
                            obj.getJSONObject("xstar").getJSONObject("levelFlag").getString("level_name");

                            // Joins the directors' nicknames, and then the musicians', each
                            // followed by " , ". Two names A and B give "A , B , ".
                            JSONArray arrayname = obj.getJSONObject("benefit").getJSONObject("directors").getJSONArray("people");
                            String  nameMake="";
                            for(int i =0; i<arrayname.length(); i++){
                                nameMake=nameMake+arrayname.getJSONObject(i).getJSONObject("user_id").getString("nickname")+" , ";
                            }
                            JSONArray arrayMusicname = obj.getJSONObject("benefit").getJSONObject("musicians").getJSONArray("people");
                            String MusicNameMake="";
                            for(int i =0; i<arrayMusicname.length(); i++){
                                MusicNameMake=MusicNameMake+arrayMusicname.getJSONObject(i).getJSONObject("user_id").getString("nickname")+" , ";
                            }


                            // Detects an earlier download by comparing the cache name derived from
                            // the source URL with each file name up to its last dot. For example,
                            // "clip.mp4" compares as "clip" and "a.b.mp4" as "a.b". Names without
                            // a dot are compared whole.
                            String fileNameNoMIME = AbFileUtil.getCacheFileNameFromUrl(video_src);
                            File file = new File("/sdcard/renextop/video");
                            if (!file.exists()) {
                                file.mkdirs();
                            }
                            // 得到该路径文件夹下所有的文件
                            File[] files = file.listFiles();
                            // listFiles returns null when the path is not a readable directory,
                            // and the loop is then skipped.
                            if (files != null) {
                                for (int i = 0; i < files.length; i++) {
                                    String fileName = files[i].getName();
                                    String name;
                                    if (fileName.contains(".")) {
                                        name = fileName.substring(0, fileName.lastIndexOf("."));
                                    } else {
                                        name = fileName;
                                    }
                                    if (name.equals(fileNameNoMIME)) {
                                        zhuangtai = true;
                                        rd_down.setBackgroundResource(R.mipmap.download_pressed_btn2x);
                                        break;
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    AbToastUtil.showToast(PlayVideoActivity.this, "没数据");
                }
            }
            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                // Removes any progress dialog both on failure and when the request finishes.
                AbDialogUtil.removeDialog(PlayVideoActivity.this);
            }
            @Override
            public void onFinish() {
                AbDialogUtil.removeDialog(PlayVideoActivity.this);
            }
        },list);
    }

    //    收藏HTTP
    public void collectHttp(){
        // Posts this video's id to the favorite endpoint. Only a code 0 reply sets favor_flag and
        // switches the icon to its pressed state.
        list.clear();
        map_1 = new HashMap<String, String>();
        map = new HashMap<String, String>();
        map_1.put("name","Content-Type");
        map_1.put("value","application/x-www-form-urlencoded");
        map.put("name", "Authen");
        map.put("value", "Authen " + PreferenceUtil.getInstance(this).getToken());
        list.add(map);
        list.add(map_1);
        AbRequestParams paramss = new AbRequestParams();
        paramss.put("video_id", video_id);
        mAbHttpUtil.post(HttpConfig.VIDEOFAVOR_SAVEL, paramss, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }
            @Override
            public void onSuccess(int statusCode, String content) {
                if(!content.equals("")){
                    try {
                        JSONObject obj = new JSONObject(content);
                        int code =  obj.getInt("code");
                        if(code!=0){
                            AbToastUtil.showToast(PlayVideoActivity.this, "收藏失败");
                            AbDialogUtil.removeDialog(PlayVideoActivity.this);
                        }else {
                            AbToastUtil.showToast(PlayVideoActivity.this, "收藏成功");
                            favor_flag = true;
                            rd_collect.setBackgroundResource(R.mipmap.favourate_pressed_btn2x);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    AbToastUtil.showToast(PlayVideoActivity.this, "没数据");
                }
            }
            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                AbToastUtil.showToast(PlayVideoActivity.this, "收藏失败");
                AbDialogUtil.removeDialog(PlayVideoActivity.this);
            }
            @Override
            public void onFinish() {
                AbDialogUtil.removeDialog(PlayVideoActivity.this);
            }
        },list	);
    }

    //    取消收藏HTTP
    public void removeHttp(){
        // Posts this video's id to the remove endpoint. Only a code 0 reply clears favor_flag and
        // restores the normal icon.
        list.clear();
        map_1 = new HashMap<String, String>();
        map = new HashMap<String, String>();
        map_1.put("name","Content-Type");
        map_1.put("value","application/x-www-form-urlencoded");
        map.put("name", "Authen");
        map.put("value", "Authen " + PreferenceUtil.getInstance(this).getToken());
        list.add(map);
        list.add(map_1);
        AbRequestParams paramss = new AbRequestParams();
        paramss.put("video_id", video_id);
        mAbHttpUtil.post(HttpConfig.VIDEOFAVOR_REMOVE, paramss, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }
            @Override
            public void onSuccess(int statusCode, String content) {
                if(!content.equals("")){
                    try {
                        JSONObject obj = new JSONObject(content);
                        int code =  obj.getInt("code");
                        if(code!=0){
                            AbToastUtil.showToast(PlayVideoActivity.this, "移除收藏失败");
                            AbDialogUtil.removeDialog(PlayVideoActivity.this);
                        }else {
                            AbToastUtil.showToast(PlayVideoActivity.this, "移除收藏成功");
                            favor_flag = false;
                            rd_collect.setBackgroundResource(R.mipmap.favourate_normal_btn2x);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    AbToastUtil.showToast(PlayVideoActivity.this, "没数据");
                }
            }
            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                AbToastUtil.showToast(PlayVideoActivity.this, "收藏失败");
                AbDialogUtil.removeDialog(PlayVideoActivity.this);
            }
            @Override
            public void onFinish() {
                AbDialogUtil.removeDialog(PlayVideoActivity.this);
            }
        },list	);
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (videoView == null && videoView.isBackgroundPlayEnabled()) {
            videoView.enterBackground();
        } else {
            // Leaving the screen stops playback and releases the player, so the video does not
            // resume when the activity returns.
            videoView.stopPlayback();
            videoView.release(true);
            videoView.stopBackgroundPlay();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops playback once more as the activity is destroyed.
        videoView.stopPlayback();
    }



    /**
     * 下载文件
     */
    private class DownloadThread extends Thread {
        /**
         * Set before start() and read by run on the worker thread.
         */
        private String link;
        // 获取/设置 下载地址
        public String getLink() {
            return link;
        }
        public void setLink(String link) {
            this.link = link;
        }
        @Override
        public void run() {
            // Runs off the UI thread, so the outcome reaches the UI only as handler codes: -1 for
            // a failed download, -2 for no storage card, and 0 for success.
            String pathString = AbFileUtil.downloadFile(link, "/sdcard/renextop/video");

            // 如果下载失败
            if (pathString == null) {
                // 告诉handler出现异常
                handler.sendEmptyMessage(-1);
            } else if ("0".equals(pathString)) {
                // 告诉handler没有存储卡
                handler.sendEmptyMessage(-2);
            } else {
                // Recorded for My BOX's downloaded tab, which reads and rewrites this list.
                try {
                    // Reads the stored array, starting from an empty "[]" on the first download.
                    // It appends the Gson form of video plus the local path, video_id and the user
                    // id, then commits synchronously. If video is still null, new JSONObject on
                    // Gson's "null" throws JSONException, so no record is added but success is
                    // still reported.
                    JSONArray all = new JSONArray(getSharedPreferences("VIDEO", MODE_PRIVATE).getString("VIDEO_JSON", "[]"));
                    all.put(new JSONObject(new com.google.gson.Gson().toJson(video)).put("video_src", pathString).put("video_id", video_id)
                            .put("user_id", PreferenceUtil.getInstance(PlayVideoActivity.this).getString("ID", "")));
                    getSharedPreferences("VIDEO", MODE_PRIVATE).edit().putString("VIDEO_JSON", all.toString()).commit();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // 下载成功，告诉handler下载完成
                handler.sendEmptyMessage(0);
            }
        }
    }

    /**
     * Created when the activity is constructed on the main thread, so handleMessage runs there and
     * may touch views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case -2:
                    Toast.makeText(PlayVideoActivity.this, "没有存储卡", Toast.LENGTH_SHORT).show();
                    break;
                case -1:
                    Toast.makeText(PlayVideoActivity.this, "下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    break;
                case 0:
                    Toast.makeText(PlayVideoActivity.this, "视频下载成功", Toast.LENGTH_SHORT).show();
                    // Marks the video as downloaded and switches the button to its pressed image.
                    // Later taps then only show a message.
                    rd_down.setBackgroundResource(R.mipmap.download_pressed_btn2x);
                    zhuangtai = true;
                    break;
                default:
                    break;
            }
            handler.removeCallbacks(thread);
        }
    };
}
