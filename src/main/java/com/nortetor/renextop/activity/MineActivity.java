/*
 * Shows the signed-in user's profile page and lets them change its banner image. At start, three
 * GET requests run: two star-record queries and one current-user query. All three write the name,
 * level, exp, likes and money views and the banner, so whichever response is handled last sets the
 * values shown. Changing the background has a chain of steps. The user picks camera or gallery,
 * and onActivityResult decodes a reduced preview and stores its path in uri. qiniuHttp fetches
 * uptoken, qiniuPicture uploads the file on a new thread, and updataResumeHttp posts the resulting
 * image URL. Every request method rebuilds the shared header list before sending it.
 */
package com.nortetor.renextop.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.image.AbImageLoader;
import com.ab.image.AbImageLoader.OnImageListener2;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.progress.AbHorizontalProgressBar;
import com.ab.view.progress.AbHorizontalProgressBar.AbOnProgressListener;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.nortetor.renextop.R;
import com.nortetor.renextop.app.HttpConfig;
import com.nortetor.renextop.entity.AccountBean;
import com.nortetor.renextop.entity.ErryType;
import com.nortetor.renextop.entity.User;
import com.nortetor.renextop.entity.XStar;
import com.nortetor.renextop.fragment.HomePageFragmentMine;
import com.nortetor.renextop.fragment.SupporterMineFragment;
import com.nortetor.renextop.util.PreferenceUtil;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the back, share, change-background and two tab views registered
 * in initView.
 */
public class MineActivity extends BaseActivity implements OnClickListener {

	/**
	 * The title view is filled in but hidden in initView.
	 */
	private TextView tv_title;
	// 拍照
	private Uri uri3;
	/**
	 * TYPE_IMAGE and TYPE_VIDEO are the only names getPhotopath accepts.
	 */
	public final static String TYPE_IMAGE = "Image";
	public final static String TYPE_VIDEO = "Video";
	// 返回按钮，设置按钮，分享按钮，修改背景按钮
	private ImageView iv_left_applogo, imageView_goback, imageView_alter, rd_share;

	private ImageView imageView_jiao1 ,imageView_jiao2;
	// exp等级提升进度
	private AbHorizontalProgressBar progress_exp, progress_likes;
	// 七牛上传的图片
	private String picture, uptoken;
	// 跳转主页、支持者的控件
	private RelativeLayout layout_zhuye, layout_zhichizhe;
	// 上传的本地图片路径
	private String uri, uri_b;
	// 更换背景图片
	private String fileName = "";
	// 背景
	private ImageView imageView_back_img;
	// 请求头
	private List<Map> list = new ArrayList<>();
	/**
	 * Header entries for the request header list: map carries the "Authen" token and map_1 the
	 * form content type; both are replaced with new maps by each request method.
	 */
	private Map<String, String> map = null;
	private Map<String, String> map_1 = null;
	/**
	 * Shared HTTP helper set up in onCreate with a 10000 ms timeout; all four request methods go
	 * through it.
	 */
	private AbHttpUtil mAbHttpUtil = null;
	private AbImageLoader mAbImageLoader = null;
	/**
	 * These five counters are set only by xstarOneHttp; userQueryCurrentUserHttp uses local
	 * variables of the same names and leaves them alone.
	 */
	private int exp_limit;
	private int love_limit;
	private int exp;
	private int gotLoves;
	private int gotMoney;

	/**
	 * Small copy of the banner, downloaded at 60 by 60 in xstarHttp. It stays null until that
	 * download succeeds, and that null picks the text-only share path in onClick.
	 */
	private Bitmap img;

	private TextView textView_exp;
	private TextView textView_likes;
	private TextView textView_money;
	private TextView textView_nickname;
	private TextView textView_level_name;
	private RelativeLayout relativeLayout_1;
	/**
	 * Star name, written by both star queries and used as the share text and title; it is null if
	 * sharing starts before either response arrives.
	 */
	private String namea;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_mine);

		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setTimeout(10000);
		mAbImageLoader = AbImageLoader.getInstance(this);
		
		imageView_back_img = (ImageView) findViewById(R.id.imageView_back_img);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		// The banner is sized to a 16:9 strip across the full width. The division happens first in
		// integer arithmetic, so a 1080 pixel screen gives 1080/16 = 67, times 9 = 603 pixels high
		// rather than 607.5.
		int screenWidth = dm.widthPixels;
		android.widget.RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				screenWidth, screenWidth / 16 * 9);
		imageView_back_img.setLayoutParams(layoutParams);

		// 初始化
		initView();
	}

	/**
	 * 初始化
	 */
	private void initView() {

		setImmerseLayout(findViewById(R.id.layout_commtitle));

		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("我的页面");
		tv_title.setVisibility(View.INVISIBLE);
		iv_left_applogo = (ImageView) findViewById(R.id.iv_left_applogo);
		iv_left_applogo.setVisibility(View.VISIBLE);

		imageView_alter = (ImageView) findViewById(R.id.imageView_alter);

		textView_exp = (TextView) findViewById(R.id.textView_exp);
		textView_likes = (TextView) findViewById(R.id.textView_likes);
		textView_money = (TextView) findViewById(R.id.textView_money);
		textView_nickname = (TextView) findViewById(R.id.textView_nickname);
		textView_level_name = (TextView) findViewById(R.id.textView_level_name);

		progress_exp = (AbHorizontalProgressBar) findViewById(R.id.progress_exp);
		progress_likes = (AbHorizontalProgressBar) findViewById(R.id.progress_likes);

		rd_share = (ImageView) findViewById(R.id.rd_share);

		imageView_goback = (ImageView) findViewById(R.id.imageView_goback);

		imageView_jiao1 = (ImageView) findViewById(R.id.imageView_jiao1);
		imageView_jiao2 = (ImageView) findViewById(R.id.imageView_jiao2);
		
		layout_zhuye = (RelativeLayout) findViewById(R.id.layout_zhuye);
		layout_zhichizhe = (RelativeLayout) findViewById(R.id.layout_zhichizhe);

		// 背景半透明
		relativeLayout_1 = (RelativeLayout) findViewById(R.id.relativeLayout_1);
		// Alpha 166 out of 255 makes the grey overlay about 65% opaque, so the banner shows
		// through.
		relativeLayout_1.setBackground(new ColorDrawable(Color
				.argb(166, 118, 118, 118)));
		ScrollView sv = (ScrollView) findViewById(R.id.scrollView_1);
		// Starts the page at the top of the scroll view.
		sv.smoothScrollTo(0, 0);
		// 设置点击事件
		imageView_goback.setOnClickListener(this);
		layout_zhichizhe.setOnClickListener(this);
		layout_zhuye.setOnClickListener(this);
		imageView_alter.setOnClickListener(this);
		rd_share.setOnClickListener(this);

		// 获取的用户信息
		xstarOneHttp();
		xstarHttp();
		// Opens on the home tab; a click on a tab later replaces it.
		setSelect(0);
		// 获取用户信息
		userQueryCurrentUserHttp();

		// exp进度条设置
		progress_exp.setPathColor(getResources().getColor(R.color.gray_white));
		// Both progress listeners do nothing; the bars are driven only by the setMax and
		// setProgress calls in the response handlers.
		progress_exp.setAbOnProgressListener(new AbOnProgressListener() {

			@Override
			public void onProgress(int progress) {
			}

			@Override
			public void onComplete() {
			}
		});

		// likes进度条设置
		progress_likes
				.setPathColor(getResources().getColor(R.color.gray_white));
		progress_likes.setAbOnProgressListener(new AbOnProgressListener() {

			@Override
			public void onProgress(int progress) {
			}

			@Override
			public void onComplete() {
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id; ids not listed here fall through to default and do
		// nothing.
		switch (v.getId()) {
		
		case R.id.imageView_goback:
			finish();
			break;
		case R.id.rd_share:
			// The dialog is handed to the share library through Config.dialog before the share
			// panel opens.
			ProgressDialog progressJump = new ProgressDialog(this);
			progressJump.setMessage("正在加载");
			Config.dialog = progressJump;
			// img is still null when the thumbnail download in xstarHttp has not finished or has
			// failed. In that case the share carries only text, title and link; otherwise it also
			// attaches the thumbnail. Both links end with the stored "ID" preference, so an empty
			// ID leaves just the prefix.
			if (img == null) {

				SHARE_MEDIA[] displaylist = new SHARE_MEDIA[] { SHARE_MEDIA.WEIXIN,
						SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA,

						SHARE_MEDIA.FACEBOOK, };
				new ShareAction(this)
						.setDisplayList(displaylist)
						.withText(namea)
						.withTitle(namea)
						.withTargetUrl(
								"http://share.example/user/"
										+ PreferenceUtil.getInstance(this)
												.getString("ID", "")).open();
			} else {

				UMImage imgs = new UMImage(this, img);

				SHARE_MEDIA[] displaylist = new SHARE_MEDIA[] { SHARE_MEDIA.WEIXIN,
						SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA,

						SHARE_MEDIA.FACEBOOK, };

				new ShareAction(this)
						.setDisplayList(displaylist)
						.withText(namea)
						.withTitle(namea)
						.withTargetUrl(
								"http://share.example/user/"
										+ PreferenceUtil.getInstance(this)
												.getString("ID", ""))
						.withMedia(imgs).open();
			}

			break;

		case R.id.layout_zhichizhe:
			// Only the selected tab's indicator is left visible: the supporters tab hides jiao1
			// and shows jiao2, and the home tab does the reverse.
			setSelect(1);
			imageView_jiao1.setVisibility(View.INVISIBLE);
			imageView_jiao2.setVisibility(View.VISIBLE);
			break;
		case R.id.layout_zhuye:
			setSelect(0);
			imageView_jiao2.setVisibility(View.INVISIBLE);
			imageView_jiao1.setVisibility(View.VISIBLE);
			break;

		case R.id.imageView_alter:
			showPopupWindow(imageView_alter);
			break;
		default:
			break;
		}

	}


	/**
	 * Each call builds a new fragment and replaces whatever is in fragment_my, so a tab is
	 * recreated on every click. Any index other than 0 or 1 commits an empty transaction.
	 */
	private void setSelect(int i) {
		FragmentManager fm = getFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		switch (i) {
		case 0:
			HomePageFragmentMine homePageFragmentMine = new HomePageFragmentMine();
			transaction.replace(R.id.fragment_my, homePageFragmentMine);
			break;
		case 1:
			SupporterMineFragment supporterMineFragment = new SupporterMineFragment();
			transaction.replace(R.id.fragment_my, supporterMineFragment);
			break;
		default:
			break;
		}
		transaction.commit();
	}

	/**
	 * Opens a bottom popup with a camera option and a gallery option. Both options start an
	 * activity for a result and dismiss the popup; the result comes back in onActivityResult with
	 * request code 1 or 2.
	 */
	private void showPopupWindow(View view) {

		// 一个自定义的布局，作为显示的内容
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.popupwindow_camera_or_gallery, null);
		// 设置按钮的点击事件
		final PopupWindow popupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);

		LinearLayout lin_cam = (LinearLayout) contentView
				.findViewById(R.id.lin_cam);
		lin_cam.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// fileName is saved to a field because onActivityResult reads it after the camera
				// returns. An existing file with the same second-resolution name is deleted first,
				// so the camera writes a new one.
				fileName = getPhotopath(TYPE_IMAGE, ".jpg", "kkpic");
				Intent intent3 = new Intent();
				intent3.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
				File file = new File(fileName);
				if (file.exists()) {
					file.delete();

				}
				uri3 = Uri.fromFile(file);
				intent3.putExtra(MediaStore.EXTRA_OUTPUT, uri3);
				// Request code 1 selects the camera branch in onActivityResult.
				startActivityForResult(intent3, 1);
				popupWindow.dismiss();

			}
		});

		LinearLayout lin_gallery = (LinearLayout) contentView
				.findViewById(R.id.lin_gallery);
		lin_gallery.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK,
						MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
				intent.setType("image/*");

				// Request code 2 selects the gallery branch in onActivityResult, which reads the
				// picked item's URI from the returned intent.
				startActivityForResult(intent, 2); // 采用ForResult打开

				popupWindow.dismiss();
			}
		});

		popupWindow.setTouchable(true);
		popupWindow.setTouchInterceptor(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return false;
				// 这里如果返回true的话，touch事件将被拦截
				// 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
			}
		});

		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});

		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.color.reds)); // 要为popupWindow设置一个背景才有效

		// The second setSoftInputMode call replaces the first, so the adjust-resize mode is the
		// one that takes effect.
		popupWindow.setFocusable(true);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		// 设置popupWindow显示的位置，参数依次是参照View，x轴的偏移量，y轴的偏移量
		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

	}

	// 拍照图片缩放
	private float scaleWidth = 1.f;
	/**
	 * Both factors are set to 0.8 again in onActivityResult right before they are used.
	 */
	private float scaleHeight = 1.f;

	/**
	 * Handles only RESULT_OK; a cancelled camera or gallery returns nothing further. Each branch
	 * shows a reduced local preview at once and then starts the upload chain. updataResumeHttp
	 * later replaces that preview with the uploaded image.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && requestCode == 1) {
			// Uses the path saved by the camera option; the camera wrote its output there through
			// EXTRA_OUTPUT.
			Bitmap bm = getLoacalBitmap1(fileName); // 从本地取图片
			Matrix mat = new Matrix();
			scaleWidth = 0.8f; // 缩放比例: 0.1 of the photo, after the 1/8 decode
			scaleHeight = 0.8f;
			mat.postScale(scaleWidth, scaleHeight);
			// For example, a 4000 by 3000 photo decodes at 500 by 375 and is scaled to 400 by 300.
			// The true flag asks for filtered scaling.
			Bitmap resizeBmp = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
					bm.getHeight(), mat, true);
			imageView_back_img.setImageBitmap(resizeBmp);
			// uri must be set before qiniuHttp, because the token response passes the field as it
			// is at that moment to qiniuPicture.
			uri = fileName;
			qiniuHttp();

		} else if (resultCode == RESULT_OK && requestCode == 2) {

			// The gallery returns a URI, but the uploader takes a file path, so the URI is
			// resolved to one.
			Uri uri2 = data.getData();
			uri_b = getRealFilePath(this, uri2);
			// A row without a path, or a file that is no image, leaves the banner as it was.
			Bitmap bm1 = uri_b == null ? null : getLoacalBitmap1(uri_b); // 从本地取图片
			if (bm1 == null)
				return;
			Matrix mat = new Matrix();
			scaleWidth = 0.8f; // 缩放比例: 0.1 of the photo, after the 1/8 decode
			scaleHeight = 0.8f;
			mat.postScale(scaleWidth, scaleHeight);
			Bitmap resizeBmp1 = Bitmap.createBitmap(bm1, 0, 0,
					bm1.getWidth(), bm1.getHeight(), mat, true);
			imageView_back_img.setImageBitmap(resizeBmp1);
			uri = uri_b;
			qiniuHttp();
		}

	}

	/**
	 * 获取七牛UPToken
	 */
	public void qiniuHttp() {
		list.clear();
		map_1 = new HashMap<>();
		map = new HashMap<>();
		map_1.put("name", "Content-Type");
		map_1.put("value", "application/x-www-form-urlencoded");
		map.put("name", "Authen");
		map.put("value", "Authen " + PreferenceUtil.getInstance(this).getToken());

		list.add(map);
		list.add(map_1);

		mAbHttpUtil.get(HttpConfig.QINIU, null,
				new AbStringHttpResponseListener() {

					// 获取数据成功会调用这里
					@Override
					public void onSuccess(int statusCode, String content) {

						try {
							JSONObject jsonObject = new JSONObject(content);
							uptoken = jsonObject.getString("uptoken");
							// Reads the uri field when the response arrives, not when the request
							// was sent.
							qiniuPicture(uri);
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					// 开始执行前
					@Override
					public void onStart() {

						// 显示进度框
						AbDialogUtil.showProgressDialog(MineActivity.this, 0,
								"正在加载...");
					}

					// 失败，调用
					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						AbDialogUtil.removeDialog(MineActivity.this);
					}

					// 完成后调用，失败，成功，都要掉
					@Override
					public void onFinish() {
						AbDialogUtil.removeDialog(MineActivity.this);
					}

				}, list);
	}

	/**
	 * 上传图片
	 * @param uri2 本地图片路径
	 */
	public void qiniuPicture(final String uri2) {

		// The upload runs on its own thread. Its object key is the current time in milliseconds
		// followed by ".png", so two uploads in the same millisecond would share a key.
		new Thread(new Runnable() {
			@Override
			public void run() {
				UploadManager uploadManager = new UploadManager();
				String key = System.currentTimeMillis() + ".png";
				// Takes the token that qiniuHttp stored just before calling this method.
				String token = uptoken;
				uploadManager.put(uri2, key, token, new UpCompletionHandler() {
					@Override
					public void complete(String s, ResponseInfo responseInfo,
							JSONObject jsonObject) {
						try {
							// Only status 200 counts as success. The key returned by the service
							// is appended to the CDN base to make the public URL, which is then
							// saved to the profile.
							if (responseInfo.statusCode == 200) {
								String fileKey = jsonObject.getString("key");
								picture = HttpConfig.IMAGES_CDN_URL
										+ fileKey;
								updataResumeHttp(picture);
								Toast.makeText(MineActivity.this.getApplication(), "上传成功",
										Toast.LENGTH_SHORT).show();

							} else {
								Toast.makeText(MineActivity.this.getApplication(), "上传失败",
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new UploadOptions(null, null, false,
						new UpProgressHandler() {

							@Override
							public void progress(String arg0, double percent) {
								double a = percent * 100;
								DecimalFormat df = new DecimalFormat(".##");
								df.format(percent * 100);
							}
						}, null));
			}
		}).start();

	}

	/**
	 * Decodes the file at full size; it returns null when the file is missing, and BitmapFactory
	 * also returns null when the data is not an image.
	 */
	public static Bitmap getLoacalBitmap(String url) {
		try {
			FileInputStream fis = new FileInputStream(url);
			return BitmapFactory.decodeStream(fis);// /把流转化为Bitmap图片

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Turns a URI into a file path. A URI with no scheme or a file: scheme gives its path part. A
	 * content: URI gives the DATA column of the first row of the query. Any other scheme, a null
	 * cursor, an empty result or a missing column gives null.
	 */
	public static String getRealFilePath(final Context context, final Uri uri) {
		if (null == uri)
			return null;
		final String scheme = uri.getScheme();
		String data = null;
		if (scheme == null)
			data = uri.getPath();
		else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
			data = uri.getPath();
		} else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			Cursor cursor = context.getContentResolver().query(uri,
					new String[] { ImageColumns.DATA }, null, null, null);
			if (null != cursor) {
				if (cursor.moveToFirst()) {
					int index = cursor.getColumnIndex(ImageColumns.DATA);
					if (index > -1) {
						data = cursor.getString(index);
					}
				}
				cursor.close();
			}
		}
		return data;
	}

	/**
	 * Returns "/sdcard/<Name>/<timestamp><form>" and creates the folder if needed. Any name other
	 * than TYPE_IMAGE or TYPE_VIDEO gives "" and creates nothing.
	 */
	private String getPhotopath(final String name, final String form,
			final String Name) {
		String path = "";
		// Any other name skips this whole block and returns "". For example, form ".jpg" gives a
		// name of 8 date digits, an underscore, 6 time digits and ".jpg".
		if (name.equals(TYPE_IMAGE) || name.equals(TYPE_VIDEO)) {
			android.text.format.DateFormat df = new android.text.format.DateFormat();
			String m = df.format(
					"yyyyMMdd_hhmmss",
					Calendar.getInstance(
							Locale.CHINA))
					+ form;
			path = "/sdcard/" + Name + "/" + m;
			File f = new File("/sdcard/" + Name + "/");
			// mkdirs also creates any missing parent folders.
			if (!f.exists()) {
				Log.e("TAG", "第一次创建文件夹");
				f.mkdirs();
			}
		}

		return path;
	}

	/**
	 * Like getLoacalBitmap, but decoded at 1/8 of each side, since a full-size photo may not fit
	 * in memory; this is the one the result handler uses.
	 */
	public static Bitmap getLoacalBitmap1(String url) {
		try {
			FileInputStream fis = new FileInputStream(url);
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// With a sample size of 8 the decoder keeps one pixel in 8 along each side, so the
			// bitmap needs about 1/64 of the memory. A 4000 by 3000 photo comes out at 500 by 375.
			opts.inSampleSize = 8;
			return BitmapFactory.decodeStream(fis, null, opts);// /把流转化为Bitmap图片

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 *  查询当前明星者信息
	 */
	
	public void xstarOneHttp() {
		list.clear();
		map_1 = new HashMap<>();
		map = new HashMap<>();
		map_1.put("name", "Content-Type");
		map_1.put("value", "application/x-www-form-urlencoded");
		map.put("name", "Authen");
		map.put("value", "Authen " + PreferenceUtil.getInstance(this).getToken());

		list.add(map);
		list.add(map_1);

		com.ab.http.AbRequestParams paramss = new AbRequestParams();
		paramss.put("xstar_id", PreferenceUtil.getInstance(this).getString(
				"ID", ""));
		mAbHttpUtil.get(HttpConfig.XSTAR_QUERYONE, paramss,
				new AbStringHttpResponseListener() {

					@Override
					public void onSuccess(int statusCode, String content) {
						// An empty body shows a "no data" toast and changes no views.
						if (!content.equals("")) {
							try {
								JSONObject jsonObject = new JSONObject(content);

								int code = jsonObject.getInt("code");
								if (code == 0) {
									JSONObject obj = jsonObject
											.getJSONObject("data");
									XStar xstar = new XStar();
									String Id = obj.getString("_id");
									xstar.set_id(Id);

									String name = obj.getString("name");
									xstar.setName(name);

									String info = obj.getString("info");
									xstar.setInfo(info);

									String cover = obj.getString("cover");
									xstar.setCover(cover);

									String account_bank = obj
											.getString("account_bank");
									xstar.setAccount_bank(account_bank);

									String account_card_no = obj
											.getString("account_card_no");
									xstar.setAccount_card_no(account_card_no);

									int state = obj.getInt("state");
									xstar.setState(state);

									JSONObject user_idObj = obj
											.getJSONObject("user_id");
									User user = new User();
									String uid1 = user_idObj.getString("_id");
									user.set_id(uid1);
									user.setNickname(user_idObj
											.getString("nickname"));
									String nickname = user_idObj
											.getString("nickname");

									// Both limits come from the nested levelFlag object; if any
									// key read here is missing, a JSONException skips every later
									// update in this block.
									exp_limit = user_idObj.getJSONObject(
											"levelFlag").getInt("exp_limit");
									love_limit = user_idObj.getJSONObject(
											"levelFlag").getInt("love_limit");
									exp = user_idObj.getInt("exp");
									gotMoney = user_idObj.getInt("gotMoney");
									gotLoves = user_idObj.getInt("gotLoves");
									user.setBack_img(user_idObj
											.getString("back_img"));
									String back_img = user_idObj
											.getString("back_img");
									// Starts loading the banner from the profile's back_img URL
									// into the header image.
									mAbImageLoader.display(imageView_back_img,
											user_idObj.getString("back_img"));

									namea = obj.getString("name");
									PreferenceUtil.getInstance(MineActivity.this)
										.setString("NAMEA", namea);
									textView_level_name.setText("Lv."
											+ user_idObj.getJSONObject(
													"levelFlag").getString(
													"level_name"));
									textView_nickname.setText(namea);

									// A limit of zero or less would make the ratio below
									// meaningless, so then the bar is hidden and only the raw exp
									// count is shown.
									if (exp_limit > 0) {
										textView_exp.setText(String.valueOf(exp)
												+ "/"
												+ String.valueOf(exp_limit));
										// The cast to double comes before the division so the
										// ratio is not truncated to 0. The bar gets a percentage:
										// exp 30 of limit 120 gives 25, against a maximum of 100.
										progress_exp.setMax(100);
										progress_exp.setProgress((int) ((double) exp
												/ exp_limit * 100));
										progress_exp.setVisibility(View.VISIBLE);
									} else {
										progress_exp.setVisibility(View.INVISIBLE);
										textView_exp.setText(String
												.valueOf(exp));
									}

									if (love_limit > 0) {
										// The likes bar uses raw counts: 45 loves with a limit of
										// 60 shows "45/60" and a bar at 45 of 60.
										textView_likes.setText(String
												.valueOf(gotLoves)
												+ "/"
												+ String.valueOf(love_limit));
										progress_likes.setMax(love_limit);
										progress_likes.setProgress(gotLoves);
										progress_likes.setVisibility(View.VISIBLE);
									} else {
										progress_likes
												.setVisibility(View.INVISIBLE);

										textView_likes.setText(String
												.valueOf(gotLoves));
									}
									String moneyText = String.valueOf(Integer
											.valueOf(gotMoney) / 100 + " RMB");
									// Integer division drops the remainder, so a gotMoney of 1999
									// shows "19 RMB".
									textView_money.setText(String.valueOf(Integer
											.valueOf(gotMoney) / 100 + " RMB"));

								} else {
									// When the code has a message in ErryType, that message is
									// shown; otherwise a generic failure toast is shown.
									if (ErryType.ErryType(String.valueOf(code)) != null) {
										Toast.makeText(MineActivity.this,
												ErryType.ErryType(String.valueOf(code)), Toast.LENGTH_SHORT)
												.show();
									} else {
										Toast.makeText(MineActivity.this, "获取失败",
												Toast.LENGTH_SHORT).show();
									}
									AbDialogUtil.removeDialog(MineActivity.this);
								}
							} catch (JSONException e) {
								// A body that does not parse is only printed; the views keep their
								// earlier values.
								e.printStackTrace();
							}
						} else {
							AbToastUtil.showToast(MineActivity.this, "没数据");
						}

					}

					@Override
					public void onStart() {

					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						AbDialogUtil.removeDialog(MineActivity.this);
					}

					@Override
					public void onFinish() {
						AbDialogUtil.removeDialog(MineActivity.this);
					}

				}, list);
	}

	/**
	 * 获取明星者信息
	 */
	
	public void xstarHttp() {
		// Queries the star record by the stored "ID" sent as user_id. On code 0 it shows the
		// banner, downloads a 60 by 60 copy for sharing, and sets the name. This is the only one
		// of the three start-up requests that shows the loading dialog, in onStart.
		list.clear();
		map_1 = new HashMap<>();
		map = new HashMap<>();
		map_1.put("name", "Content-Type");
		map_1.put("value", "application/x-www-form-urlencoded");
		map.put("name", "Authen");
		map.put("value", "Authen " + PreferenceUtil.getInstance(this).getToken());

		list.add(map);
		list.add(map_1);

		com.ab.http.AbRequestParams params = new AbRequestParams();
		params.put("user_id", PreferenceUtil.getInstance(this).getString("ID", ""));
		mAbHttpUtil.get(HttpConfig.CURRENTUSER_XSTAR, params,
				new AbStringHttpResponseListener() {

					@Override
					public void onSuccess(int statusCode, String content) {
						if (!content.equals("")) {
							try {
								JSONObject jsonObject = new JSONObject(content);

								int code = jsonObject.getInt("code");
								if (code == 0) {

									JSONObject obj = jsonObject
											.getJSONObject("data");
									// The banner URL sits at data.user_id.back_img in this
									// response.
									String back_img = jsonObject.getJSONObject("data").getJSONObject("user_id").getString("back_img");
									mAbImageLoader.display(imageView_back_img,
											back_img);

									// The downloaded bitmap goes into img, which onClick attaches
									// to shares; a load error or an empty result leaves img
									// unchanged.
									mAbImageLoader.download(back_img, 60, 60,
											new OnImageListener2() {

												@Override
												public void onSuccess(Bitmap ret) {
													img = ret;
												}

												@Override
												public void onLoading() {
												}

												@Override
												public void onError() {
												}

												@Override
												public void onEmpty() {
												}
											});
									// Overwrites the name set by xstarOneHttp if this response is
									// handled later.
									namea = obj.getString("name");
									textView_nickname.setText(namea);

								} else {
									if (ErryType.ErryType(String.valueOf(code)) != null) {
										Toast.makeText(MineActivity.this,
												ErryType.ErryType(String.valueOf(code)),
												Toast.LENGTH_SHORT).show();
									} else {
										Toast.makeText(MineActivity.this,
												"获取信息失败", Toast.LENGTH_SHORT).show();
									}
									AbDialogUtil.removeDialog(MineActivity.this);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								// Unlike the other handlers, a parse failure here also shows a
								// toast.
								Toast.makeText(MineActivity.this, "数据解析异常",
										Toast.LENGTH_SHORT).show();
							}
						} else {
							AbToastUtil.showToast(MineActivity.this, "没数据");
						}
					}

					@Override
					public void onStart() {
						AbDialogUtil.showProgressDialog(MineActivity.this, 0,
								"正在加载...");
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						AbToastUtil.showToast(MineActivity.this, "获取数据失败");
						AbDialogUtil.removeDialog(MineActivity.this);
					}

					@Override
					public void onFinish() {
						AbDialogUtil.removeDialog(MineActivity.this);
					}

				}, list);
	}

	/**
	 * 更换背景图片
	 */
	public void updataResumeHttp(final String picture) {
		// Saves the uploaded image URL as the profile's back_img with a POST. On code 0 it shows
		// the banner from that URL, replacing the local preview set in onActivityResult.
		list.clear();
		map_1 = new HashMap<>();
		map = new HashMap<>();
		map_1.put("name", "Content-Type");
		map_1.put("value", "application/x-www-form-urlencoded");
		map.put("name", "Authen");
		map.put("value",
				"Authen " + PreferenceUtil.getInstance(this).getToken());
		list.add(map);
		list.add(map_1);
		AbRequestParams params = new AbRequestParams();
		params.put("back_img", picture);

		mAbHttpUtil.post(HttpConfig.UPDATERESUME, params,
				new AbStringHttpResponseListener() {

					// 获取数据成功会调用这里
					@Override
					public void onSuccess(int statusCode, String content) {
						if (!content.equals("")) {
							JSONObject jsonObject;
							try {
								jsonObject = new JSONObject(content);
								int code = jsonObject.getInt("code");
								if (code == 0) {
									mAbImageLoader.display(imageView_back_img,
											picture);
								} else {
									if (ErryType.ErryType(String.valueOf(code)) != null) {
										Toast.makeText(MineActivity.this,
												ErryType.ErryType(String.valueOf(code)),
												Toast.LENGTH_SHORT).show();
									} else {
										Toast.makeText(MineActivity.this,
												"图片上传失败", Toast.LENGTH_SHORT).show();
									}
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							AbToastUtil.showToast(MineActivity.this, "没数据");
						}
					}
					// 开始执行前
					@Override
					public void onStart() {
					}

					// 失败，调用
					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						// A network failure shows a toast and closes any loading dialog that is
						// still showing.
						AbToastUtil.showToast(MineActivity.this, "获取数据失败，请检查网络");
						AbDialogUtil.removeDialog(MineActivity.this);
					}

					// 完成后调用，失败，成功，都要掉
					@Override
					public void onFinish() {
						AbDialogUtil.removeDialog(MineActivity.this);
					}

				}, list);
	}

	/**
	 * 查询用信息
	 */
	
	public void userQueryCurrentUserHttp() {
		// Queries the current user with no query parameters; only the header list goes with the
		// request. On code 0 it updates the level, exp, likes and money views and saves the
		// profile fields to preferences.
		list.clear();
		map_1 = new HashMap<>();
		map = new HashMap<>();
		map_1.put("name", "Content-Type");
		map_1.put("value", "application/x-www-form-urlencoded");
		map.put("name", "Authen");
		map.put("value", "Authen " + PreferenceUtil.getInstance(this).getToken());

		list.add(map);
		list.add(map_1);
		mAbHttpUtil.get(HttpConfig.USER_QUERY_CURRENTUSER, null,
				new AbStringHttpResponseListener() {

					@Override
					public void onSuccess(int statusCode, String content) {
						if (!content.equals("")) {
							try {
								JSONObject jsonObject = new JSONObject(content);

								int code = jsonObject.getInt("code");
								if (code == 0) {
									AccountBean account = new AccountBean();
									JSONObject obj = jsonObject.getJSONObject("data");
									String id = obj.getString("_id");
									account.set_id(id);

									String regist_date = obj.getString("regist_date");
									account.setRegist_date(regist_date);

									String salt = obj.getString("salt");
									account.setSalt(salt);

									String nickname = obj.getString("nickname");
									account.setNickname(nickname);

									String rt = obj.getString("rt");
									account.setRt(rt);

									String phone = obj.getString("phone");
									account.setPhone(phone);

									int __v = obj.getInt("__v");
									account.set__v(__v);

									String avatar = obj.getString("avatar");
									account.setAvatar(avatar);

									int exp = obj.getInt("exp");
									account.setExp(exp);

									int loves = obj.getInt("loves");
									account.setLoves(loves);

									int money = obj.getInt("money");
									account.setMoney(money);

									// levelFlag
									JSONObject user_idObj = obj.getJSONObject("levelFlag");
									// level_name is optional, but exp_limit, love_limit, gotMoney
									// and gotLoves are read without checks; a missing one throws
									// and skips the view updates and every preference write below.
									if (user_idObj.has("level_name")) {

										textView_level_name.setText("Lv."+ user_idObj.getString("level_name"));
									}

									// These locals shadow the fields of the same names, so the
									// values xstarOneHttp stored stay as they were.
									int exp_limit = user_idObj
											.getInt("exp_limit");
									int love_limit = user_idObj
											.getInt("love_limit");
									int exp1 = obj.getInt("exp");
									int gotMoney = obj.getInt("gotMoney") / 100;
									int gotLoves = obj.getInt("gotLoves");

									// Unlike xstarOneHttp, a limit of zero or less here hides the
									// bar but leaves the exp text as it was.
									if (exp_limit > 0) {
										textView_exp.setText(String.valueOf(exp1)
												+ "/"
												+ String.valueOf(exp_limit));
										// Here the exp bar takes exp_limit as its maximum and the
										// raw count, while xstarOneHttp feeds the same bar a
										// percentage of 100; both give the same fill.
										progress_exp.setMax(exp_limit);
										progress_exp.setProgress(exp1);
										progress_exp.setVisibility(View.VISIBLE);
									} else {
										progress_exp.setVisibility(View.INVISIBLE);
									}

									if (love_limit > 0) {
										textView_likes.setText(String.valueOf(gotLoves)+ "/"
												+ String.valueOf(love_limit));
										progress_likes.setMax(love_limit);
										progress_likes.setProgress(gotLoves);
										progress_likes.setVisibility(View.VISIBLE);
									} else {
										progress_likes.setVisibility(View.INVISIBLE);
									}

									// gotMoney was already divided by 100 above, so 1999 shows "19
									// RMB".
									textView_money.setText(String.valueOf(gotMoney)+ " RMB");

									int role = obj.getInt("role");
									account.setRole(role);

									// These preferences are shared with other code. The "ID"
									// written here is the one later share links and star queries
									// read; MONEY and GOTMONEY are stored after integer division
									// by 100.
									PreferenceUtil.getInstance(MineActivity.this)
											.setAccountImg(avatar);
									PreferenceUtil.getInstance(MineActivity.this)
											.setPhone(phone);
									PreferenceUtil.getInstance(MineActivity.this)
											.setName(nickname);
									PreferenceUtil.getInstance(MineActivity.this).setUid(
											rt);
									PreferenceUtil.getInstance(MineActivity.this)
											.setAccountImg(avatar);
									PreferenceUtil.getInstance(MineActivity.this)
											.setString("ID", id);
									PreferenceUtil.getInstance(MineActivity.this)
											.setInt("ROLE", role);
									PreferenceUtil.getInstance(MineActivity.this)
											.setInt("EXP", exp);
									PreferenceUtil.getInstance(MineActivity.this)
											.setInt("LOVES", loves);
									PreferenceUtil.getInstance(MineActivity.this)
											.setInt("MONEY", money / 100);
									PreferenceUtil.getInstance(MineActivity.this)
											.setInt("GOTMONEY",
													obj.getInt("gotMoney") / 100);
								} else {
									if (ErryType.ErryType(String.valueOf(code)) != null) {
										Toast.makeText(MineActivity.this,
												ErryType.ErryType(String.valueOf(code)),
												Toast.LENGTH_SHORT).show();
									} else {
										Toast.makeText(MineActivity.this,
												"获取用户信息失败", Toast.LENGTH_SHORT)
												.show();
									}
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							AbToastUtil.showToast(MineActivity.this, "没数据");
						}
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						AbDialogUtil.removeDialog(MineActivity.this);
					}

					@Override
					public void onFinish() {
						AbDialogUtil.removeDialog(MineActivity.this);
					}

				}, list);
	}

}
