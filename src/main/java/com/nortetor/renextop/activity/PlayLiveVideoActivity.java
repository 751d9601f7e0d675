/*
 * Plays one live stream and lets the viewer collect it, follow its author, and send likes.
 * onCreate reads the liveid extra and the stored token, then requests the live's details. The
 * handler fills in the texts, sets the follow and collect states, and starts the video from
 * video_url. Collect and follow are toggles: the cached isCollected or isFollowed flag chooses
 * which request to send, and the handler changes a flag and its icon only when a reply code
 * arrives. Playback is stopped in onDestroy.
 */
package com.nortetor.renextop.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortetor.renextop.R;
import com.nortetor.renextop.media.IjkVideoView;
import com.nortetor.renextop.runnable.AddLikeenerguRunnable;
import com.nortetor.renextop.runnable.CancelCollectLiveRunnable;
import com.nortetor.renextop.runnable.CancelFollowLiveRunnable;
import com.nortetor.renextop.runnable.CollectLiveRunnable;
import com.nortetor.renextop.runnable.FollowLiveRunnable;
import com.nortetor.renextop.runnable.GetLiveDetailsRunnable;
import com.nortetor.renextop.util.AppUtil;
import com.nortetor.renextop.util.PreferenceUtil;
import com.nortetor.renextop.util.ThreadUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播: plays one live and lets the viewer collect it, follow its author and give love energy.
 */
public class PlayLiveVideoActivity extends BaseActivity {
    private IjkVideoView videoView;
    private TextView tv_titlename, tv_nickname, tv_play_number, tv_likes;
    private ImageView iv_collect, iv_follow;
    /**
     * liveid is 0 when the extra is missing. likes is the count shown on tv_likes; it is kept
     * locally and raised by each like reply.
     */
    private int liveid, likes;
    /**
     * token is read once in onCreate and not refreshed. user_to is the author's _id from the
     * details reply.
     */
    private String token, user_to;
    /**
     * Mirror the server state from the details reply and pick add or cancel on each click; both
     * are false until the reply arrives.
     */
    private boolean isCollected, isFollowed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_live_video);
        setImmerseLayout(findViewById(R.id.layout_commtitle));
        liveid = getIntent().getIntExtra("liveid", 0);
        token = PreferenceUtil.getInstance(this).getToken();
        videoView = (IjkVideoView) findViewById(R.id.videoView);
        tv_titlename = (TextView) findViewById(R.id.tv_titlename);
        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        tv_play_number = (TextView) findViewById(R.id.tv_play_number);
        tv_likes = (TextView) findViewById(R.id.tv_likes);
        iv_collect = (ImageView) findViewById(R.id.iv_collect);
        iv_follow = (ImageView) findViewById(R.id.iv_follow);
        findViewById(R.id.iv_back).setOnClickListener(this);
        iv_collect.setOnClickListener(this);
        iv_follow.setOnClickListener(this);
        tv_likes.setOnClickListener(this);
        // The token is passed as read, possibly null or empty; handler case 0 parses the reply.
        ThreadUtil.execute(new GetLiveDetailsRunnable(handler, liveid, token));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
            return;
        }
        // Every click except back needs a token; without one, the user sees a toast and is sent to
        // login.
        if (token == null || token.isEmpty()) {
            AppUtil.showToast(this, "未授权或未登陆");
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        switch (v.getId()) {
            case R.id.iv_collect:
                // The same liveid and the type string "live" go to both the add and the cancel
                // request.
                ThreadUtil.execute(isCollected ? new CancelCollectLiveRunnable(handler, liveid, "live", token)
                        : new CollectLiveRunnable(handler, liveid, "live", token));
                break;
            case R.id.iv_follow:
                ThreadUtil.execute(isFollowed ? new CancelFollowLiveRunnable(handler, liveid, "live", token)
                        : new FollowLiveRunnable(handler, liveid, "live", token));
                break;
            case R.id.tv_likes:
                // Sends a like of 1 to the author; user_to is null if the details have not arrived
                // yet.
                ThreadUtil.execute(new AddLikeenerguRunnable(handler, user_to, 1, liveid, token));
                break;
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    try {
                        // Case 0: msg.obj is the live's details as a JSON string. A missing key
                        // throws, which skips the remaining steps, including playback.
                        JSONObject obj = new JSONObject((String) msg.obj);
                        tv_titlename.setText(obj.getString("title"));
                        tv_nickname.setText(obj.getString("nickname"));
                        // For example, a count of 12 shows "12人正在观看".
                        tv_play_number.setText(obj.getInt("count") + "人正在观看");
                        likes = obj.getInt("likes");
                        tv_likes.setText("点赞 " + likes);
                        // user_id is a nested object here; its _id is the target of likes.
                        user_to = obj.getJSONObject("user_id").getString("_id");
                        isFollowed = obj.getBoolean("isFollowed");
                        iv_follow.setImageResource(isFollowed ? R.mipmap.followed_btn2x : R.mipmap.follow_btn2x);
                        // The collected state sits in the nested live object, unlike isFollowed at
                        // the top level.
                        isCollected = obj.getJSONObject("live").getBoolean("isFavored");
                        iv_collect.setImageResource(isCollected ? R.mipmap.favourate_pressed_btn2x : R.mipmap.favourate_normal_btn2x);
                        // Playback starts as soon as the details are parsed.
                        videoView.setVideoURI(Uri.parse(obj.getString("video_url")));
                        videoView.start();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Codes 1 and 4 are collect added and removed; codes 5 and 6 below are follow
                // added and removed. Each one sets the flag that the next click reads.
                case 1:
                    isCollected = true;
                    AppUtil.showToast(PlayLiveVideoActivity.this, "收藏成功");
                    iv_collect.setImageResource(R.mipmap.favourate_pressed_btn2x);
                    break;
                case 4:
                    isCollected = false;
                    AppUtil.showToast(PlayLiveVideoActivity.this, "已取消收藏");
                    iv_collect.setImageResource(R.mipmap.favourate_normal_btn2x);
                    break;
                case 5:
                    isFollowed = true;
                    AppUtil.showToast(PlayLiveVideoActivity.this, "关注成功");
                    iv_follow.setImageResource(R.mipmap.followed_btn2x);
                    break;
                case 6:
                    isFollowed = false;
                    AppUtil.showToast(PlayLiveVideoActivity.this, "已取消关注");
                    iv_follow.setImageResource(R.mipmap.follow_btn2x);
                    break;
                case 2:
                    // Adds msg.arg1 to the local count instead of fetching it again; for example,
                    // 7 likes plus an arg1 of 1 shows "点赞 8".
                    likes += msg.arg1;
                    tv_likes.setText("点赞 " + likes);
                    AppUtil.showToast(PlayLiveVideoActivity.this, "点赞成功");
                    break;
                // 111 shows the failure toast; codes not listed here are ignored.
                case 111:
                    AppUtil.showToast(PlayLiveVideoActivity.this, "请求数据失败");
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Stops the stream before BaseActivity's onDestroy unregisters the screen.
        videoView.stopPlayback();
        super.onDestroy();
    }
}
