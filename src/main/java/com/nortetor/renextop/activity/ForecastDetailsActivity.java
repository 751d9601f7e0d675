/*
 * Shows the details of one forecast. The forecast id comes from the Intent, and a background
 * runnable fetches the details and posts the JSON back to the handler. The handler then fills in
 * the counts, title and image, keeps a bitmap for sharing and renders the HTML description in the
 * WebView. The collect icon and the share panel both check for a stored login token and send the
 * user to LoginActivity when there is none. isCollected is set from the details reply and from the
 * handler's replies to collect and cancel requests, and it decides which request the next tap on
 * the collect icon sends.
 */
package com.nortetor.renextop.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nortetor.renextop.R;
import com.nortetor.renextop.entity.PrecastDetailsBean;
import com.nortetor.renextop.runnable.CancelCollectLiveRunnable;
import com.nortetor.renextop.runnable.CollectLiveRunnable;
import com.nortetor.renextop.runnable.GetForecastDetailsRunnable;
import com.nortetor.renextop.util.AppUtil;
import com.nortetor.renextop.util.PreferenceUtil;
import com.nortetor.renextop.util.ThreadUtil;
import com.nortetor.renextop.view.MyAnimations2;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预告详情
 */
public class ForecastDetailsActivity extends BaseActivity {
    private TextView tv_play_number, tv_collect_number, tv_title, tv_titlename;
    private ImageView iv_collect;
    private ImageView imageView_goback;
    private WebView webView1;
    /**
     * Defaults to 0 when the Intent has no "forecastid" extra. It is used in the details, collect
     * and cancel requests and in every share link.
     */
    private int forecastid;
    private String url;
    /**
     * Chooses the share title suffix: 1 gives "| Skylens" and 2 gives "| Me@Skylens". Any other
     * value leaves titlesuffix as it was. It starts at 1 and is not reassigned in this class.
     */
    private int official = 1;
    private String title, htmlsrc, titlesuffix = "", event_title;
    /**
     * Mirrors the server's favourite state. It is set from "isFavored" in the details reply, then
     * set to true by handler message 1 and to false by message 4.
     */
    private boolean isCollected = false;
    private ImageView iv_loadingimage;
    private String token;

    private UMShareListener sharelistener;
    private RelativeLayout layout_sharebtn, composer_buttons_show_hide_button;
    private ImageView composer_buttons_show_hide_button_icon;
    /**
     * True while the share panel is shown. Both the toggle button and every share button flip it.
     */
    private boolean issharebtnshowing;
    private Bitmap bitmap;

    /**
     * Empty or failing image URIs show the gentleman placeholder. Loaded images are cached in
     * memory and on disc, and RGB_565 stores two bytes per pixel with no alpha.
     */
    DisplayImageOptions options1 = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.mipmap.gentleman2x)
            .showImageOnFail(R.mipmap.gentleman2x).cacheInMemory(true)
            .cacheOnDisc(true).considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565).build();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_forecast_webview);
        initView();
        setListener();
        initData();

    }

    private void initView() {
        setImmerseLayout(findViewById(R.id.layout_image));
        webView1 = (WebView) findViewById(R.id.webView1);

        url = getIntent().getStringExtra("forecastimg");
        forecastid = getIntent().getIntExtra("forecastid", 0);

        WebSettings webSettings = webView1.getSettings();
        // JavaScript is enabled so that scripts inside the description HTML can run in webView1.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        // The page is laid out at the width it declares and then zoomed out to fit the screen.
        // Built-in zoom controls let the user zoom back in.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        imageView_goback = (ImageView) findViewById(R.id.imageView_goback);
        imageView_goback.setOnClickListener(this);
        tv_play_number = (TextView) findViewById(R.id.tv_play_number);
        tv_collect_number = (TextView) findViewById(R.id.tv_collect_number);
        iv_collect = (ImageView) findViewById(R.id.iv_collect);
        iv_collect.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_loadingimage = (ImageView) findViewById(R.id.iv_loadingimage);
        // Read at creation for the details request. The collect click reads it again, so a login
        // finished after opening is seen there.
        token = PreferenceUtil.getInstance(this).getToken();
        // All four share actions use this one callback. It only shows a toast for success, failure
        // or cancel.
        sharelistener = new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA share_media) {
                AppUtil.showToast(ForecastDetailsActivity.this, "分享成功");
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                AppUtil.showToast(ForecastDetailsActivity.this, "分享失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                AppUtil.showToast(ForecastDetailsActivity.this, "取消分享");

            }
        };

        MyAnimations2.initOffset(this);

        composer_buttons_show_hide_button = (RelativeLayout) findViewById(R.id.composer_buttons_show_hide_button);
        composer_buttons_show_hide_button_icon = (ImageView) findViewById(R.id.composer_buttons_show_hide_button_icon);
        layout_sharebtn = (RelativeLayout) findViewById(R.id.layout_sharebtn);
        composer_buttons_show_hide_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The stored token is read again on every tap. A null or empty token both count as
                // not logged in, and then the panel does not open.
                if (PreferenceUtil.getInstance(ForecastDetailsActivity.this).getToken() != null && !PreferenceUtil.getInstance(ForecastDetailsActivity.this).getToken().isEmpty()) {
                    if (!issharebtnshowing) {
                        MyAnimations2.startAnimationsIn(layout_sharebtn, 300);
                        composer_buttons_show_hide_button_icon.setImageResource(R.mipmap.share_close_btn);
                    } else if (issharebtnshowing) {
                        MyAnimations2.startAnimationsOut(layout_sharebtn, 300);
                        composer_buttons_show_hide_button_icon.setImageResource(R.mipmap.share_normal_btn2x);
                    }
                    // The flag is flipped after the animation starts, so the next tap runs the
                    // opposite animation.
                    issharebtnshowing = !issharebtnshowing;

                } else {
                    AppUtil.showToast(ForecastDetailsActivity.this, "未授权或未登陆");
                    startActivity(new Intent(ForecastDetailsActivity.this, LoginActivity.class));
                }

            }
        });
        // Every child of the share panel gets the same listener. The switch on the view id picks
        // the platform, and a child whose id matches no case only closes the panel.
        for (int j = 0; j < layout_sharebtn.getChildCount(); j++) {
            layout_sharebtn.getChildAt(j).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyAnimations2.startAnimationsOut(layout_sharebtn, 300);
                    composer_buttons_show_hide_button_icon.setImageResource(R.mipmap.share_normal_btn2x);
                    // This is normally reached after the toggle opened the panel, so the flag goes
                    // from true back to false. That keeps the toggle's next tap an "open".
                    issharebtnshowing = !issharebtnshowing;
                    if (official == 1) {
                        titlesuffix = "| Skylens";
                    } else if (official == 2) {
                        titlesuffix = "| Me@Skylens";
                    }
                    // bitmap stays null until the image requested with message 0 has loaded, so a
                    // share before then carries no loaded image.
                    UMImage img = new UMImage(ForecastDetailsActivity.this, bitmap);

                    // Each platform gets the title, text, image and a link built from forecastid.
                    // For example, id 42 gives the link ".../forecast/42".
                    switch (v.getId()) {
                        case R.id.ib_weixin:
                            Toast.makeText(ForecastDetailsActivity.this, "分享到微信", Toast.LENGTH_SHORT).show();
                            // Unlike the other platforms, the WeChat share always appends the
                            // fixed suffix and never uses titlesuffix.
                            new ShareAction(ForecastDetailsActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                                    .withTitle(title + "| Skylens").setCallback(sharelistener).withText(title + "| Skylens").withMedia(img)
                                    .withTargetUrl("http://wechat.share-host.example/forecast/" + forecastid).share();
                            break;
                        case R.id.ib_friendcircle:
                            Toast.makeText(ForecastDetailsActivity.this, "分享到朋友圈", Toast.LENGTH_SHORT).show();

                            new ShareAction(ForecastDetailsActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                    .withTitle(title + titlesuffix).setCallback(sharelistener).withText(title + titlesuffix).withMedia(img)
                                    .withTargetUrl("http://wechat.share-host.example/forecast/" + forecastid).share();

                            break;
                        case R.id.ib_weibo:
                            Toast.makeText(ForecastDetailsActivity.this, "分享到微博", Toast.LENGTH_SHORT).show();

                            new ShareAction(ForecastDetailsActivity.this).setPlatform(SHARE_MEDIA.SINA)
                                    .withTitle(title + titlesuffix).setCallback(sharelistener).withText(title + titlesuffix).withMedia(img)
                                    .withTargetUrl("http://wechat.share-host.example/forecast/" + forecastid).share();

                            break;
                        case R.id.ib_facebook:
                            Toast.makeText(ForecastDetailsActivity.this, "分享到facebook", Toast.LENGTH_SHORT).show();
                            new ShareAction(ForecastDetailsActivity.this).setPlatform(SHARE_MEDIA.FACEBOOK)
                                    .withTitle(title + titlesuffix).setCallback(sharelistener).withText(title + titlesuffix).withMedia(img)
                                    .withTargetUrl("http://wechat.share-host.example/forecast/" + forecastid).share();
                            break;
                    }

                }
            });
        }

    }

    private void initData() {
        // The request runs off the main thread. Its result comes back through handler as message
        // 0.
        ThreadUtil.execute(new GetForecastDetailsRunnable(handler, forecastid, token));

    }

    public void setListener() {

    }

    @Override
    public void onClick(View v) {
        // Only the back image and the collect icon are handled here. Other ids fall through to
        // default and do nothing.
        switch (v.getId()) {
            case R.id.imageView_goback:
                finish();
                break;
            case R.id.iv_collect:

                // Re-reads the token, as a login may have finished since; null or empty sends the
                // user to login without a request.
                token = PreferenceUtil.getInstance(this).getToken();
                if (token == null || token.isEmpty()) {
                    AppUtil.showToast(this, "未授权或未登陆");
                    startActivity(new Intent(this, LoginActivity.class));
                    return;
                }
                // The request chosen depends on isCollected as it is now. The flag changes only
                // when the handler receives message 1 or 4, not when the user taps.
                if (!isCollected) {
                    //如果未收藏则执行收藏
                    ThreadUtil.execute(new CollectLiveRunnable(handler, forecastid, "forecast", token));
                } else if (isCollected) {
                    //如果已收藏则执行取消收藏
                    ThreadUtil.execute(new CancelCollectLiveRunnable(handler, forecastid, "forecast", token));
                }

                break;

            default:
                break;
        }

    }

    /**
     * The Handler is built during field initialisation on the thread that creates the activity,
     * which is the main thread. Because of that, handleMessage can update views directly.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    // msg.obj must be a JSON string with id, desc, image, title and count, plus a
                    // nested "live" object holding favoredCount and isFavored. Any missing key
                    // throws JSONException, which skips the rest of the try block.
                    String resutltstr = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(resutltstr);
                        PrecastDetailsBean precastDetailsBean = null;
                        precastDetailsBean = new PrecastDetailsBean();
                        precastDetailsBean.setId(jsonObject.getInt("id"));
                        precastDetailsBean.setDesc(jsonObject.getString("desc"));
                        // htmlsrc is set as soon as desc is read. A later parse failure therefore
                        // still leaves the description available to loadHTML.
                        htmlsrc = precastDetailsBean.getDesc();
                        precastDetailsBean.setImage(jsonObject.getString("image"));
                        precastDetailsBean.setTitle(jsonObject.getString("title"));
                        precastDetailsBean.setCount(jsonObject.getInt("count"));
                        precastDetailsBean.setFavoredCount(jsonObject.getJSONObject("live").getInt("favoredCount"));

                        // The image is shown in iv_loadingimage with options1, so an empty or
                        // failed URI shows the placeholder instead.
                        ImageLoader.getInstance().displayImage(precastDetailsBean.getImage(), iv_loadingimage, options1);
                        // Counts are prefixed with "" so that setText receives a String rather
                        // than an int. An int would be taken as a resource id.
                        tv_play_number.setText("" + jsonObject.getInt("count"));
                        tv_collect_number.setText("" + jsonObject.getJSONObject("live").getInt("favoredCount"));
                        tv_title.setText(precastDetailsBean.getTitle());
                        isCollected = jsonObject.getJSONObject("live").getBoolean("isFavored");
                        // Kept for the share image. It loads in the background and is set once
                        // loaded, so the main thread never waits on the network.
                        ImageLoader.getInstance().loadImage(precastDetailsBean.getImage(), new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                bitmap = loadedImage;
                            }
                        });
                        // Only the pressed icon is set here. When the forecast is not favoured,
                        // the icon keeps whatever the layout gives it.
                        if (isCollected) {
                            iv_collect.setImageResource(R.mipmap.favourate_pressed_btn2x);
                        }

                        title = precastDetailsBean.getTitle();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // This call is outside the try block, so it runs even when parsing threw. It
                    // renders whatever htmlsrc held at that point.
                    loadHTML();
                    break;
                case 1:

                    // Message 1 marks the forecast as collected. The next tap on the collect icon
                    // will then send a cancel request.
                    isCollected = true;

                    AppUtil.showToast(ForecastDetailsActivity.this, "收藏成功");
                    iv_collect.setImageResource(R.mipmap.favourate_pressed_btn2x);

                    break;

                case 4:

                    // Message 4 clears the collected state. The next tap on the collect icon will
                    // then send a collect request again.
                    isCollected = false;

                    AppUtil.showToast(ForecastDetailsActivity.this, "已取消收藏");
                    iv_collect.setImageResource(R.mipmap.favourate_normal_btn2x);


                    break;

            }

        }

        ;
    };

    private void loadHTML() {
        // With a null base URL, relative links in the description resolve against no site. The
        // HTML is decoded as UTF-8.
        webView1.loadDataWithBaseURL(null, htmlsrc, "text/html", "UTF-8", null);
        // A plain WebViewClient makes link taps load inside webView1 instead of being handed to
        // another app.
        webView1.setWebViewClient(new WebViewClient() {

        });
    }

    private class webViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // This loads the forecast's share page in place of whatever URL was requested, and
            // returning true tells the WebView not to load the original URL itself.
            view.loadUrl("http://wechat.share-host.example/forecast/" + forecastid);

            return true;
        }

    }

}
