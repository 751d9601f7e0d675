/*
 * Shows one recorded live: title, author, play and collect counts, cover image, and an HTML
 * description, all from one details request made in onCreate. The collect icon switches between
 * the collect and cancel requests according to isCollected, which the handler sets from the
 * details and from each reply. Tapping the cover opens RecordVideoFullScreenActivity with no
 * extras. Only collecting needs a login.
 */
package com.nortetor.renextop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortetor.renextop.R;
import com.nortetor.renextop.runnable.CancelCollectRecordRunnable;
import com.nortetor.renextop.runnable.CollectRecordRunnable;
import com.nortetor.renextop.runnable.GetRecordDetailsRunnable;
import com.nortetor.renextop.util.AppUtil;
import com.nortetor.renextop.util.PreferenceUtil;
import com.nortetor.renextop.util.ThreadUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 录播详情: one recorded live with its page text; collect it, or play it full screen.
 */
public class RecordVideoDetailsActivity extends BaseActivity {
    private TextView tv_titlename, tv_nickname, tv_play_number, tv_collect_number;
    private ImageView iv_loadingimage, iv_collect;
    private WebView webView1;
    /**
     * recordid is 0 when the extra is missing.
     */
    private int recordid;
    /**
     * Read once in onCreate and not refreshed while the screen is open.
     */
    private String token;
    /**
     * false until the details reply arrives, so an early tap sends a collect request.
     */
    private boolean isCollected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_video_details);
        setImmerseLayout(findViewById(R.id.layout_commtitle));
        recordid = getIntent().getIntExtra("recordid", 0);
        token = PreferenceUtil.getInstance(this).getToken();
        tv_titlename = (TextView) findViewById(R.id.tv_titlename);
        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        tv_play_number = (TextView) findViewById(R.id.tv_play_number);
        tv_collect_number = (TextView) findViewById(R.id.tv_collect_number);
        iv_loadingimage = (ImageView) findViewById(R.id.iv_loadingimage);
        iv_collect = (ImageView) findViewById(R.id.iv_collect);
        webView1 = (WebView) findViewById(R.id.webView1);
        findViewById(R.id.iv_back).setOnClickListener(this);
        iv_loadingimage.setOnClickListener(this);
        iv_collect.setOnClickListener(this);
        // The token is passed as read, possibly null or empty; handler case 0 parses the reply.
        ThreadUtil.execute(new GetRecordDetailsRunnable(handler, recordid, token));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_loadingimage:
                // No extras are passed, so the full-screen screen gets no record id from here.
                startActivity(new Intent(this, RecordVideoFullScreenActivity.class));
                break;
            case R.id.iv_collect:
                // Only collecting needs a login; back and the cover work without one.
                if (token == null || token.isEmpty()) {
                    AppUtil.showToast(this, "未授权或未登陆");
                    startActivity(new Intent(this, LoginActivity.class));
                    return;
                }
                // isCollected chooses the request; the record id and the type string "record" go
                // to both.
                ThreadUtil.execute(isCollected ? new CancelCollectRecordRunnable(handler, recordid, "record", token)
                        : new CollectRecordRunnable(handler, recordid, "record", token));
                break;
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    try {
                        JSONObject obj = new JSONObject((String) msg.obj);
                        tv_titlename.setText(obj.getString("title"));
                        tv_nickname.setText(obj.getString("nickname"));
                        // Each count is concatenated onto "" so that setText gets a string, not an
                        // int that setText(int) would treat as a resource id.
                        tv_play_number.setText("" + obj.getInt("count"));
                        // The collect count and the collected state both come from the nested live
                        // object.
                        tv_collect_number.setText("" + obj.getJSONObject("live").getInt("favoredCount"));
                        isCollected = obj.getJSONObject("live").getBoolean("isFavored");
                        iv_collect.setImageResource(isCollected ? R.mipmap.favourate_pressed_btn2x : R.mipmap.favourate_normal_btn2x);
                        // Universal Image Loader fetches the cover from the image URL
                        // asynchronously.
                        ImageLoader.getInstance().displayImage(obj.getString("image"), iv_loadingimage);
                        // Renders the desc HTML string directly as the page content.
                        webView1.loadDataWithBaseURL(null, obj.getString("desc"), "text/html", "UTF-8", null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Codes 1 and 4 are collect added and removed; each sets the flag that the next
                // click reads.
                case 1:
                    isCollected = true;
                    AppUtil.showToast(RecordVideoDetailsActivity.this, "收藏成功");
                    iv_collect.setImageResource(R.mipmap.favourate_pressed_btn2x);
                    break;
                case 4:
                    isCollected = false;
                    AppUtil.showToast(RecordVideoDetailsActivity.this, "已取消收藏");
                    iv_collect.setImageResource(R.mipmap.favourate_normal_btn2x);
                    break;
                // Any other code, including unknown ones, shows the failure toast.
                default:
                    AppUtil.showToast(RecordVideoDetailsActivity.this, "请求数据失败");
                    break;
            }
        }
    };
}
