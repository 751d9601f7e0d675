/*
 * Collects a video's title, description, sport type and share choice, saves the video to the
 * server, then optionally shares it and closes. The video and cover URLs come from the launch
 * intent or from a result for request code 1. The sport type comes from
 * SetJoinXStarSelectTypeActivity through request code 2. On save, onClick validates the fields and
 * maps the three share toggles to shareType, VideoSaveHttp posts the data, and on success fenxiang
 * either shares through the social SDK or finishes at once. When the screen was opened with the
 * XSTAR extra, it finishes with result code 3 carrying the saved video source.
 */
package com.nortetor.renextop.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.image.AbImageLoader;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbToastUtil;
import com.nortetor.renextop.R;
import com.nortetor.renextop.app.HttpConfig;
import com.nortetor.renextop.entity.ErryType;
import com.nortetor.renextop.util.PreferenceUtil;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMVideo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SetJoinXStarUpLodingVideoActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView tv_goback;
	private TextView tv_save;
	private TextView tv_sport_type;
	private TextView textView1;
	private EditText et_video_title;
	private EditText et_video_content;
	LinearLayout lin_sport_type;
	private ImageView imageView_videoimg;
	TextView radioButton1;
	TextView radioButton2;
	TextView radioButton3;
	/**
	 * Display name of the chosen sport type; it is only shown, and the server receives type_id
	 * instead.
	 */
	String type;
	String video_url;
	String picture_url;
	private List<Map> list = new ArrayList();
	private Map<String, String> authenMap = null;
	private Map<String, String> contentTypeMap = null;
	private AbHttpUtil mAbHttpUtil = null;
	String intro = "";
	String title = "";
	/**
	 * Starts empty so that save is refused until a type with an id is chosen; getStringExtra would
	 * set it to null if a result lacked the id extra.
	 */
	String type_id = "";
	/**
	 * Set to "xstar" only when the launch intent has XSTAR and no VIDEO_URL; fenxiang then returns
	 * the video source with result code 3.
	 */
	String types = "";

	String shareType = "";// 分享类型
	String video_id;
	Bitmap btmap = null;

	/**
	 * At most one of the three share flags is true, because each toggle calls reSetImg, which
	 * clears all three, before setting its own.
	 */
	boolean pengyouChecked = false;

	boolean weixinChecked = false;

	boolean weiboChecked = false;

	private AbImageLoader mAbImageLoader = null;
	String video_src = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_join_xstar_uploding_video);
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setTimeout(10000);
		initView();
		setListeners();
	}

	private void initView() {
		setImmerseLayout(findViewById(R.id.layout_commtitle));
		textView1 = (TextView) findViewById(R.id.textView1);
		textView1.setText("填写视频信息");
		tv_goback = (TextView) findViewById(R.id.tv_goback);
		tv_save = (TextView) findViewById(R.id.tv_save);
		tv_sport_type = (TextView) findViewById(R.id.tv_sport_type);
		lin_sport_type = (LinearLayout) findViewById(R.id.lin_sport_type);
		et_video_title = (EditText) findViewById(R.id.et_video_title);
		et_video_content = (EditText) findViewById(R.id.et_video_content);
		imageView_videoimg = (ImageView) findViewById(R.id.imageView_videoimg);
		radioButton1 = (TextView) findViewById(R.id.radioButton1);
		radioButton2 = (TextView) findViewById(R.id.radioButton2);
		radioButton3 = (TextView) findViewById(R.id.radioButton3);

	}

	private void setListeners() {
		radioButton1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With pengyouChecked set, a tap here clears it and leaves none selected; a tap on
				// radioButton2 instead clears it and sets weixinChecked.
				if (pengyouChecked) {
					reSetImg();
					pengyouChecked = false;
				} else {
					reSetImg();
					pengyouChecked = true;
					radioButton1.setBackgroundResource(R.mipmap.pengyou);
				}
			}
		});

		radioButton2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (weixinChecked) {
					reSetImg();
					weixinChecked = false;
				} else {
					reSetImg();
					weixinChecked = true;
					radioButton2.setBackgroundResource(R.mipmap.weixin);
				}
			}
		});

		radioButton3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (weiboChecked) {
					reSetImg();
					weiboChecked = false;
				} else {
					reSetImg();
					weiboChecked = true;
					radioButton3.setBackgroundResource(R.mipmap.weibo);
				}
			}
		});

		tv_goback.setOnClickListener(this);
		tv_save.setOnClickListener(this);
		lin_sport_type.setOnClickListener(this);

		// VIDEO_URL wins when both extras are present; with neither, video_url and picture_url
		// stay null until a result for request code 1 arrives, and no cover is displayed.
		if (getIntent().hasExtra("VIDEO_URL")) {
			video_url = getIntent().getStringExtra("VIDEO_URL");
			picture_url = getIntent().getStringExtra("PICTURE_URL");
			mAbImageLoader = AbImageLoader
					.getInstance(SetJoinXStarUpLodingVideoActivity.this);
			mAbImageLoader.display(imageView_videoimg, picture_url);
		} else if (getIntent().hasExtra("XSTAR")) {
			types = "xstar";
			video_url = getIntent().getStringExtra("XSTAR_VIDEO");
			picture_url = getIntent().getStringExtra("XSTAR_PIC");
			mAbImageLoader = AbImageLoader
					.getInstance(SetJoinXStarUpLodingVideoActivity.this);
			mAbImageLoader.display(imageView_videoimg, picture_url);
		}

	}

	public void reSetImg() {
		pengyouChecked = false;
		weixinChecked = false;
		weiboChecked = false;
		// Restores the three unselected backgrounds.
		radioButton1.setBackgroundResource(R.mipmap.pengyous);
		radioButton2.setBackgroundResource(R.mipmap.weixins);
		radioButton3.setBackgroundResource(R.mipmap.weibos);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 2 matches the type picker started in onClick; the picker always attaches an
		// intent with RESULT_OK, so data is non-null there.
		if (resultCode == RESULT_OK && requestCode == 2) {
			type = data.getStringExtra(SetJoinXStarSelectTypeActivity.XSTAR_SPORT_TYPE);
			tv_sport_type.setText(type);
			type_id = data
					.getStringExtra(SetJoinXStarSelectTypeActivity.XSTAR_SPORT_TYPE_ID);
		} else if (resultCode == RESULT_OK && requestCode == 1) {
			// Only the URLs are updated here; the cover image already shown is not reloaded.
			video_url = data.getStringExtra("XSTAR_VIDEO");
			picture_url = data.getStringExtra("XSTAR_PIC");
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lin_sport_type:
			Intent it = new Intent(this,
					SetJoinXStarSelectTypeActivity.class);
			startActivityForResult(it, 2);

			break;
		case R.id.tv_goback:
			finish();
			break;
		case R.id.tv_save:
			title = et_video_title.getText().toString().trim();
			intro = et_video_content.getText().toString().trim();

			// A picker result without an id makes type_id null and is caught first; an empty id,
			// which the picker returns for a typed custom name, fails the next check. For example,
			// typing Yoga in the picker shows Yoga here but leaves type_id empty, so save shows
			// the incomplete-info prompt. The description may be empty.
			if (type_id == null) {
				Toast.makeText(SetJoinXStarUpLodingVideoActivity.this,
						"请重新选择运动类型", Toast.LENGTH_SHORT).show();
			} else if (title.equals("") || type_id.equals("")) {
				Toast.makeText(SetJoinXStarUpLodingVideoActivity.this,
						"请补全视频信息", Toast.LENGTH_SHORT).show();
			} else {
				// With at most one flag set, this chain just picks that flag's share type, or
				// none.
				if (pengyouChecked) {
					shareType = "pengyouquan";
				} else if (weixinChecked) {
					shareType = "weixin";
				} else if (weiboChecked) {
					shareType = "weibo";
				} else {
					shareType = "";
				}
				VideoSaveHttp();
			}
			break;
		}
	}

	public void fenxiang(final String video_src) {
		// With no share choice the screen closes at once; with one, it closes only from onResult,
		// so an error or cancel leaves it open with the video already saved.
		if (!shareType.equals("")) {
			UMShareListener umShareListener = new UMShareListener() {
				@Override
				public void onResult(SHARE_MEDIA platform) {
					Toast.makeText(SetJoinXStarUpLodingVideoActivity.this,
							platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
					if (types.equals("xstar")) {
						Intent intent = new Intent();
						intent.putExtra("VIDEO_SRC", video_src);
						setResult(3, intent);
						finish();
					} else {
						finish();
					}

				}

				@Override
				public void onError(SHARE_MEDIA platform, Throwable t) {
					Toast.makeText(SetJoinXStarUpLodingVideoActivity.this,
							platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onCancel(SHARE_MEDIA platform) {
					Toast.makeText(SetJoinXStarUpLodingVideoActivity.this,
							platform + " 分享取消了", Toast.LENGTH_SHORT).show();
				}
			};

			ProgressDialog dialog = new ProgressDialog(
					SetJoinXStarUpLodingVideoActivity.this);
			dialog.setMessage("正在加载");
			// Hands this progress dialog to the share SDK's global config to show while sharing.
			Config.dialog = dialog;

			// The shared link is built from video_id, which VideoSaveHttp sets from the response
			// before calling this method.
			UMVideo video = new UMVideo("http://wechat.sampleapp.example/video/"
					+ video_id);

			// The three branches differ only in the SHARE_MEDIA platform; text and title both
			// append a fixed suffix to the video title.
			if (shareType.equals("pengyouquan")) {
				new ShareAction(SetJoinXStarUpLodingVideoActivity.this)
						.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
						.withText(title + "| Me@Sampleapp")
						.withTitle(title + "| Me@Sampleapp")
						.setCallback(umShareListener).withMedia(video).share();
			} else if (shareType.equals("weixin")) {
				new ShareAction(SetJoinXStarUpLodingVideoActivity.this)
						.setPlatform(SHARE_MEDIA.WEIXIN)
						.withText(title + "| Me@Sampleapp")
						.withTitle(title + "| Me@Sampleapp")
						.setCallback(umShareListener).withMedia(video).share();
			} else if (shareType.equals("weibo")) {
				new ShareAction(SetJoinXStarUpLodingVideoActivity.this)
						.setPlatform(SHARE_MEDIA.SINA)
						.withText(title + "| Me@Sampleapp")
						.withTitle(title + "| Me@Sampleapp")
						.setCallback(umShareListener).withMedia(video).share();
			}

		} else {
			if (types.equals("xstar")) {
				Intent intent = new Intent();
				intent.putExtra("VIDEO_SRC", video_src);
				setResult(3, intent);
				finish();
			} else {
				finish();
			}
		}
	}

	public void VideoSaveHttp() {
		// Rebuilt on each call so that the headers are not duplicated.
		list.clear();
		contentTypeMap = new HashMap();
		authenMap = new HashMap();
		contentTypeMap.put("name", "Content-Type");
		contentTypeMap.put("value", "application/x-www-form-urlencoded");
		authenMap.put("name", "Authen");
		authenMap.put("value",
				"Authen " + PreferenceUtil.getInstance(this).getToken());

		list.add(authenMap);
		list.add(contentTypeMap);

		AbRequestParams params = new AbRequestParams();
		// category carries the type id and video_src the uploaded video URL; the description may
		// be an empty string.
		params.put("title", title);
		params.put("category", type_id);
		params.put("video_src", video_url);
		params.put("video_info", intro);
		params.put("video_cover", picture_url);
		mAbHttpUtil.post(HttpConfig.VIDEO_SAVE, params, new AbStringHttpResponseListener() {

					@Override
					public void onSuccess(int statusCode, String content) {
						if (!content.equals("")) {
							try {
								JSONObject jsonObject = new JSONObject(content);
								int code = jsonObject.getInt("code");
								// A non-zero code shows the ErryType message or a generic
								// publish-failed text, and the screen stays open.
								if(code!= 0){
									if(ErryType.ErryType(String.valueOf(code))!= null){
										Toast.makeText(SetJoinXStarUpLodingVideoActivity.this, ErryType.ErryType(String.valueOf(code)), Toast.LENGTH_SHORT).show();
									}else{
										Toast.makeText(SetJoinXStarUpLodingVideoActivity.this, "发布失败", Toast.LENGTH_SHORT).show();
									}
									AbDialogUtil.removeDialog(SetJoinXStarUpLodingVideoActivity.this);
								}else{
									AbToastUtil.showToast(SetJoinXStarUpLodingVideoActivity.this, "发布视频成功");
									JSONObject obj = jsonObject.getJSONObject("data");
									// The data object must hold video_src, _id and video_cover; a
									// missing key throws JSONException, which is only printed, so
									// no share or finish happens.
									video_src = obj.getString("video_src");
									video_id = obj.getString("_id");
									// The value is not kept, but the call still requires the key
									// to exist.
									obj.getString("video_cover");
									// The server-returned video_src, not the posted video_url, is
									// what gets returned to the caller.
									fenxiang(video_src);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							AbToastUtil.showToast(SetJoinXStarUpLodingVideoActivity.this,
									"没数据");
						}
					}

					@Override
					public void onStart() {
						AbDialogUtil.showProgressDialog(
								SetJoinXStarUpLodingVideoActivity.this, 0, "正在加载...");
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						AbToastUtil.showToast(SetJoinXStarUpLodingVideoActivity.this,
								"收藏失败");
						AbDialogUtil.removeDialog(SetJoinXStarUpLodingVideoActivity.this);
					}

					@Override
					public void onFinish() {
						AbDialogUtil.removeDialog(SetJoinXStarUpLodingVideoActivity.this);
					}
				}, list);
	}
}
