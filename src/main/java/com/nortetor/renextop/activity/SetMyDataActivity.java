/*
 * Lets the user view and edit their own profile (nickname, phone, email, sex, age, address and
 * avatar) and sends each change to the server as soon as it is made. On start, initData shows
 * cached values from PreferenceUtil and then calls userQueryCurrentUserHttp, which refreshes some
 * labels and rewrites the cache from the server's reply. Sex, age and address are edited in popups
 * that call setdataHttp with only that one field non-null. An avatar goes through a longer chain:
 * a camera or gallery pick arrives in onActivityResult, qiniuHttp fetches an upload token,
 * qiniuPicture uploads the file on a background thread, and the resulting CDN URL is saved through
 * setdataHttp. The three request methods share and rebuild the same header list.
 */
package com.nortetor.renextop.activity;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.image.AbImageLoader;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbToastUtil;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.nortetor.renextop.R;
import com.nortetor.renextop.app.HttpConfig;
import com.nortetor.renextop.entity.AccountBean;
import com.nortetor.renextop.entity.ErryType;
import com.nortetor.renextop.util.PreferenceUtil;
import com.nortetor.renextop.view.RoundImageView;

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
 * Nickname, phone and email are edited in other activities; the other fields are edited here in
 * popups and saved at once, so the save button only closes the screen.
 */
public class SetMyDataActivity extends BaseActivity implements OnClickListener {
	/**
	 * Shared HTTP client used by every request in this activity.
	 */
	private AbHttpUtil mAbHttpUtil = null;

	private TextView tv_goback, tv_save, tv_address, tv_sex, tv_age,
			tv_nickname, tv_phonenumber, tv_email, tv_id;
	private TextView textView1;
	LinearLayout lin_mine_my_datum;
	/**
	 * Values read from PreferenceUtil in initData; they are only shown, not sent back.
	 */
	private String nicknameString, phoneNumberString, idString, accountImgString;
	/**
	 * Local path of the image to upload, set in onActivityResult and read when the token request
	 * succeeds in qiniuHttp.
	 */
	private String uri;
	private String token;
	private String uri_b;
	/**
	 * Request headers, as name/value maps, shared by qiniuHttp, userQueryCurrentUserHttp and
	 * setdataHttp; each of them clears and refills it before its request, so it always holds the
	 * headers of the latest call.
	 */
	private List<Map> list = new ArrayList<Map>();
	private Map<String, String> map;
	private Map<String, String> map_1;
	/**
	 * Upload token from the token request; qiniuHttp must have set it before qiniuPicture uses it.
	 */
	private String uptoken;

	private LinearLayout lin_set_phonenumber, lin_set_semail, lin_nickname,
			lin_set_sex, lin_set_age, lin_set_address;

	private AbImageLoader mAbImageLoader = null;

	private RoundImageView img_head;

	/**
	 * Camera output path chosen in showPopupWindow; it must stay set until onActivityResult reads
	 * it for request code 1.
	 */
	private String fileName = "";
	Bitmap bitmapa;
	AccountBean account;
	// scale，图片缩去比例，避免图片过大导致不显示
	private float scaleWidth = 1;
	private float scaleHeight = 1;
	/**
	 * The only two type values for which getPhotopath builds a path.
	 */
	public static final String TYPE_IMAGE = "Image";
	public static final String TYPE_VIDEO = "Video";
	/**
	 * Full avatar URL (CDN prefix plus upload key) after a successful upload.
	 */
	private String picture;
	/**
	 * File Uri handed to the camera as its output target.
	 */
	private Uri uri3;

	/**
	 * Views must be bound in initView before setListeners and initData use them, and initData's
	 * server query runs last so its reply can overwrite the cached values just shown.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_set_mydata);
		mAbImageLoader = AbImageLoader.getInstance(this);
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setTimeout(1000);
		initView();
		setListeners();
		initData();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		// Applies the immersive layout to the shared title bar before the page title text is set.
		setImmerseLayout(findViewById(R.id.layout_commtitle));
		textView1 = (TextView) findViewById(R.id.textView1);
		textView1.setText("修改个人信息");
		tv_goback = (TextView) findViewById(R.id.tv_goback);
		tv_save = (TextView) findViewById(R.id.tv_save);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_sex = (TextView) findViewById(R.id.tv_sex);
		tv_age = (TextView) findViewById(R.id.tv_age);
		tv_nickname = (TextView) findViewById(R.id.tv_nickname);
		tv_phonenumber = (TextView) findViewById(R.id.tv_phonenumber);
		tv_email = (TextView) findViewById(R.id.tv_email);
		tv_id = (TextView) findViewById(R.id.tv_id);

		lin_set_phonenumber = (LinearLayout) findViewById(R.id.lin_set_phonenumber);
		lin_set_semail = (LinearLayout) findViewById(R.id.lin_set_semail);
		lin_nickname = (LinearLayout) findViewById(R.id.lin_nickname);
		lin_set_sex = (LinearLayout) findViewById(R.id.lin_set_sex);
		lin_set_age = (LinearLayout) findViewById(R.id.lin_set_age);
		lin_set_address = (LinearLayout) findViewById(R.id.lin_set_address);
		img_head = (RoundImageView) findViewById(R.id.img_head);
		lin_mine_my_datum = (LinearLayout) findViewById(R.id.lin_mine_my_datum);

	}

	/**
	 * 设置监听
	 */
	private void setListeners() {
		tv_goback.setOnClickListener(this);
		tv_save.setOnClickListener(this);
		lin_nickname.setOnClickListener(this);
		lin_set_phonenumber.setOnClickListener(this);
		lin_set_semail.setOnClickListener(this);
		lin_set_sex.setOnClickListener(this);
		lin_set_age.setOnClickListener(this);
		lin_set_address.setOnClickListener(this);
		lin_mine_my_datum.setOnClickListener(this);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Shows the cached profile first; userQueryCurrentUserHttp then updates only the sex, age
		// and address labels, so nickname, phone, id and avatar views keep these cached values.
		nicknameString = PreferenceUtil.getInstance(this).getName();
		tv_nickname.setText(nicknameString);
		phoneNumberString = PreferenceUtil.getInstance(this).getPhone();
		// A null phone and an empty phone both show the "bind phone number" prompt instead of a
		// number.
		if (phoneNumberString != null) {

			if (phoneNumberString.equals("")) {
				tv_phonenumber.setText("绑定手机号");
			} else {
				tv_phonenumber.setText(phoneNumberString);
			}
		} else {
			tv_phonenumber.setText("绑定手机号");
		}
		idString = PreferenceUtil.getInstance(this).getUid();
		tv_id.setText(idString);
		accountImgString = PreferenceUtil.getInstance(this).getAccountImg();
		mAbImageLoader.display(img_head, accountImgString);

		userQueryCurrentUserHttp();
	}

	/**
	 * Dispatches every click registered in setListeners by view id.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lin_set_phonenumber:// 修改手机号
			// Opening the phone, email or nickname editor also finishes this activity, so a new
			// instance will read the cache again in initData.
			Intent setphoneIntent = new Intent();
			setphoneIntent.setClass(SetMyDataActivity.this,
					SetPhoneNumberActivity.class);
			startActivity(setphoneIntent);
			this.finish();
			break;
		case R.id.lin_set_semail:// 电子邮箱
			Intent setEmailIntent = new Intent();
			setEmailIntent.setClass(SetMyDataActivity.this,
					SetEmailActivity.class);
			startActivity(setEmailIntent);
			this.finish();
			break;
		case R.id.lin_nickname:// 昵称
			Intent setNameIntent = new Intent();
			setNameIntent.setClass(SetMyDataActivity.this,
					SetNickNameActivity.class);
			startActivity(setNameIntent);
			this.finish();
			break;
		// Sex, age and address are edited in popups anchored to their rows; the avatar row opens
		// the camera/gallery chooser.
		case R.id.lin_set_sex:// 性别
			showSexPopupWindow(lin_set_sex);
			break;
		case R.id.lin_set_age:// 年龄
			showAgePopupWindow(lin_set_age);
			break;
		case R.id.lin_set_address:// 地址
			showAddressPopupWindow(lin_set_address);
			break;
		case R.id.lin_mine_my_datum:// 头像
			showPopupWindow(v);
			break;
		case R.id.tv_goback:// 返回
			this.finish();
			break;
		// Nothing is pending to save here, since each popup already posted its change.
		case R.id.tv_save:// 保存
			this.finish();
			break;
		}
	}

	/**
	 * 选择头像来源（拍照或相册）
	 */
	private void showPopupWindow(View view) {
		// 加载popupWindow的布局文件
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.popupwindow_camera_or_gallery, null);
		// Builds the avatar source chooser shown at the bottom of the screen; each choice starts
		// an activity for result (1 = camera, 2 = gallery) and dismisses the popup.
		final PopupWindow popupWindow = new PopupWindow(contentView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		LinearLayout lin_cam = (LinearLayout) contentView
				.findViewById(R.id.lin_cam);
		lin_cam.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The camera writes to a new path under /sdcard/kkpic; an existing file at that
				// path is deleted first so the result is only the new photo.
				fileName = getPhotopath(TYPE_IMAGE, ".jpg", "kkpic");
				Intent intent3 = new Intent();
				intent3.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
				// 设置系统相机拍摄照片完成后图片文件的存放地址
				File f = new File(fileName);
				if (f.exists()) {
					f.delete();
				}
				uri3 = Uri.fromFile(f);
				// With EXTRA_OUTPUT set, the photo is read back from fileName in onActivityResult
				// rather than from the result Intent.
				intent3.putExtra(MediaStore.EXTRA_OUTPUT, uri3);
				startActivityForResult(intent3, 1);
				popupWindow.dismiss();
			}
		});
		LinearLayout lin_gallery = (LinearLayout) contentView
				.findViewById(R.id.lin_gallery);
		lin_gallery.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The pick result comes back as a Uri in the result Intent, which onActivityResult
				// turns into a file path with getRealFilePath.
				Intent i = new Intent(Intent.ACTION_PICK,
						MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
				i.setType("image/*");
				startActivityForResult(i, 2);
				popupWindow.dismiss();
			}
		});
		popupWindow.setTouchable(true);
		popupWindow.setTouchInterceptor(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				return false;
				// 这里如果返回true的话，touch事件将被拦截
				// 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
			}
		});
		// 如果不设置PopupWindow的背景，无论是点击外部区域还是Back键都无法dismiss弹框
		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
		// 设置好参数之后再show
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.color.reds));
		// Focus plus the resize soft-input mode keep the popup above the keyboard; the second
		// setSoftInputMode call replaces the first value.
		popupWindow.setFocusable(true);// 获取焦点
		// 解决popuwindow被软键盘挡住的问题
		popupWindow
				.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Both branches show a preview in img_head, store the file path in uri and start the upload
	 * chain through qiniuHttp; any other result, including a cancel, does nothing.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && requestCode == 1) {
			bitmapa = getLoacalBitmap(fileName);
			// scaleWidth and scaleHeight stay 1, so the matrix shrinks by 0.1 on each side: a
			// 400×300 decoded bitmap becomes a 40×30 preview.
			Matrix mat = new Matrix();
			mat.postScale((float) (scaleWidth * 0.1),
					(float) (scaleHeight * 0.1));
			Bitmap resizeBmp = Bitmap.createBitmap(bitmapa, 0, 0,
					bitmapa.getWidth(), bitmapa.getHeight(), mat, true);
			img_head.setImageBitmap(resizeBmp);
			// Only the preview is scaled; the file at this path is uploaded at its full size.
			uri = fileName;
			AbDialogUtil.showProgressDialog(this, 0, "正在上传请稍等...");
			qiniuHttp();
		} else if (resultCode == RESULT_OK && requestCode == 2) {
			uri_b = getRealFilePath(this, data.getData());
			// A pick without a readable file path, or a file that is no image, changes nothing.
			Bitmap bitmap = uri_b == null ? null : getLoacalBitmap(uri_b);
			if (bitmap == null) return;
			Matrix mat = new Matrix();
			mat.postScale((float) (scaleWidth * 0.1),
					(float) (scaleHeight * 0.1));
			Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0,
					bitmap.getWidth(), bitmap.getHeight(), mat, true);
			img_head.setImageBitmap(resizeBmp);
			uri = uri_b;
			AbDialogUtil.showProgressDialog(this, 0, "正在上传请稍等...");
			qiniuHttp();
		}
	}

	/**
	 * 获取七牛上传token
	 */
	public void qiniuHttp() {
		// Requests an upload token with the shared auth headers; on success it stores uptoken and
		// immediately uploads the file at uri, while a reply without "uptoken" only prints the
		// JSONException and uploads nothing.
		list.clear();
		map_1 = new HashMap<String, String>();
		map = new HashMap<String, String>();
		map_1.put("name", "Content-Type");
		map_1.put("value", "application/x-www-form-urlencoded");
		map.put("name", "Authen");
		// The Authen header carries the saved login token, prefixed with "Authen ".
		map.put("value", "Authen " + PreferenceUtil.getInstance(this).getToken());
		list.add(map);
		list.add(map_1);
		mAbHttpUtil.get(HttpConfig.QINIU, null,
				new AbStringHttpResponseListener() {

					@Override
					public void onSuccess(int statusCode, String content) {
						try {
							JSONObject jsonObject = new JSONObject(content);
							uptoken = jsonObject.getString("uptoken");
							// The upload starts only after the token is stored, which is the order
							// qiniuPicture needs.
							qiniuPicture(uri);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onStart() {
						AbDialogUtil.showProgressDialog(SetMyDataActivity.this,
								0, "正在加载...");
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						AbDialogUtil.removeDialog(SetMyDataActivity.this);
					}

					@Override
					public void onFinish() {
						// onFinish removes the progress dialog on every outcome, including the one
						// shown in onActivityResult.
						AbDialogUtil.removeDialog(SetMyDataActivity.this);
					}

				}, list);
	}

	/**
	 * 上传图片
	 * 
	 * @param uri
	 */
	public void qiniuPicture(final String uri) {
		// Uploads the file on a new thread using uptoken; on completion it saves the resulting URL
		// as the avatar through setdataHttp.
		new Thread(new Runnable() {

			@Override
			public void run() {
				UploadManager uploadManager = new UploadManager();
				// The object key is the current time in milliseconds plus ".png", so two uploads
				// in the same millisecond get the same key.
				String key = System.currentTimeMillis() + ".png";
				uploadManager.put(uri, key, uptoken, new UpCompletionHandler() {

					@Override
					public void complete(String s, ResponseInfo responseInfo,
							JSONObject json) {
						try {
							// Success needs both HTTP status 200 and a non-empty "key" in the
							// reply JSON; the key is appended to the CDN prefix to form the avatar
							// URL.
							if (responseInfo.statusCode == 200) {

								String json_String = json.getString("key");
								if (!json_String.equals("")) {
									picture = HttpConfig.CDN_URL
											+ json_String;
									// Posts only the avatar field; setdataHttp stores the URL in
									// preferences once the server accepts it.
									setdataHttp(null, null, null, null, picture);
									Toast.makeText(getApplication(), "上传成功",
											Toast.LENGTH_SHORT).show();
									AbDialogUtil
											.removeDialog(SetMyDataActivity.this);
								} else {
									Toast.makeText(getApplication(), "上传失败，请重试",
											Toast.LENGTH_SHORT).show();
									AbDialogUtil
											.removeDialog(SetMyDataActivity.this);
								}

							} else {
								Toast.makeText(getApplication(), "上传失败",
										Toast.LENGTH_SHORT).show();
								AbDialogUtil
										.removeDialog(SetMyDataActivity.this);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new UploadOptions(null, null, false,
						new UpProgressHandler() {
							@Override
							public void progress(String key, double percent) {
								// Turns the upload fraction into a percentage string, for example
								// 0.4567 becomes "45.67" and 0.5 becomes "50".
								double a = percent * 100;
								DecimalFormat df = new DecimalFormat(".##");
								String progress = df.format(percent * 100);
							}
						}, null));
			}
		}).start();

	}

	/**
	 * Turns a Uri into a file path: a null Uri gives null, a Uri with no scheme or a file scheme
	 * gives its path, a content Uri gives the media DATA column of its first row, and any other
	 * scheme gives null.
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
					new String[] { MediaStore.Images.ImageColumns.DATA }, null,
					null, null);
			// A null cursor, an empty result or a missing DATA column all leave data null; the
			// cursor is closed whenever it was returned.
			if (null != cursor) {
				if (cursor.moveToFirst()) {
					int index = cursor
							.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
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
	 * 生成拍照图片的保存路径
	 */
	private String getPhotopath(String type, String form, String Name) {
		// dataFormat 格式： 年 年 年 年 月 月 日 日 _ 时 时 分 分 秒 秒
		String photoPathStr = "";
		// Builds /sdcard/<Name>/ plus a timestamp and the form suffix, e.g. "/sdcard/kkpic/" +
		// timestamp + ".jpg", creating the folder if it is missing; any type other than Image or
		// Video returns an empty string.
		if (type.equals(TYPE_IMAGE) || type.equals(TYPE_VIDEO)) {
			// Creating file name based on timestamp
			CharSequence timestamp = new DateFormat().format("yyyyMMdd_hhmmss",
					Calendar.getInstance(Locale.CHINA)) + form;
			photoPathStr = "/sdcard/" + Name + "/" + timestamp;
			File file2 = new File("/sdcard/" + Name + "/");
			if (!file2.exists()) {
				Log.e("TAG", "第一次创建文件夹");
				file2.mkdirs();
			}
		}

		return photoPathStr;
	}

	/**
	 * Decodes a file path into a small ARGB_4444 bitmap; a missing file prints the error and
	 * returns null.
	 */
	@SuppressLint("SdCardPath")
	public static Bitmap getLoacalBitmap(String url) {
		Bitmap bitmap = null;
		try {
			FileInputStream fis = new FileInputStream(url);
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = false;
			// inSampleSize asks the decoder for a reduced image instead of the full-size pixels,
			// which keeps memory low for large camera photos.
			opts.inSampleSize = 10;// 图片宽高都为原来的十分之一
			opts.inPreferredConfig = Bitmap.Config.ARGB_4444;// 位图以ARGB_4444格式储存，省内存但画质较差
			bitmap = BitmapFactory.decodeStream(fis, null, opts);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * 修改年龄
	 * 
	 * @param view
	 */
	private void showAgePopupWindow(View view) {
		// 加载popupWindow的布局文件
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.popupwindow_set_age, null);
		// Shows a centered dialog with a text field; confirming with a non-empty value posts the
		// age as an integer and shows it followed by "岁".
		final PopupWindow popupWindow = new PopupWindow(contentView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		final EditText editText_love = (EditText) contentView
				.findViewById(R.id.editText_love);
		ImageView imageView_cancel = (ImageView) contentView
				.findViewById(R.id.imageView_cancel);
		imageView_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		ImageView imageView_affirm_love = (ImageView) contentView
				.findViewById(R.id.imageView_affirm);
		imageView_affirm_love.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty field only shows a toast and keeps the popup open so the user can fill
				// it in.
				if (editText_love.getText().toString().equals("")) {
					Toast.makeText(SetMyDataActivity.this, "请先填写年龄",
							Toast.LENGTH_SHORT).show();
				} else {
					setdataHttp(null, Integer.parseInt(editText_love.getText()
							.toString()), null, null, null);
					tv_age.setText(editText_love.getText().toString() + "岁");
					popupWindow.dismiss();
				}
			}
		});
		// The touch, background, focus and soft-input setup below is the same for each editing
		// popup in this class.
		popupWindow.setTouchable(true);
		popupWindow.setTouchInterceptor(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
				// 这里如果返回true的话，touch事件将被拦截
				// 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
			}
		});
		// 如果不设置PopupWindow的背景，无论是点击外部区域还是Back键都无法dismiss弹框
		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {

			}
		});
		// 设置好参数之后再show
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.color.halftransparents));
		popupWindow.setFocusable(true);// 获取焦点
		// 解决popuwindow被软键盘挡住的问题
		popupWindow
				.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
	}

	/**
	 * 修改地址
	 * 
	 * @param view
	 */
	private void showAddressPopupWindow(View view) {
		// 加载popupWindow的布局文件
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.popupwindow_set_address, null);
		// Same dialog pattern as the age popup, but the text is posted as the address string and
		// shown as entered.
		final PopupWindow popupWindow = new PopupWindow(contentView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		final EditText editText_love = (EditText) contentView
				.findViewById(R.id.editText_love);
		ImageView imageView_cancel = (ImageView) contentView
				.findViewById(R.id.imageView_cancel);
		imageView_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		ImageView imageView_affirm_love = (ImageView) contentView
				.findViewById(R.id.imageView_affirm);
		imageView_affirm_love.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty address is refused with a toast; any non-empty text, even spaces only,
				// is posted.
				if (editText_love.getText().toString().equals("")) {
					Toast.makeText(SetMyDataActivity.this, "请先填写地址",
							Toast.LENGTH_SHORT).show();
				} else {
					setdataHttp(null, null, editText_love.getText().toString(),
							null, null);
					tv_address.setText(editText_love.getText().toString());
					popupWindow.dismiss();
				}
			}
		});
		popupWindow.setTouchable(true);
		popupWindow.setTouchInterceptor(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
				// 这里如果返回true的话，touch事件将被拦截
				// 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
			}
		});
		// 如果不设置PopupWindow的背景，无论是点击外部区域还是Back键都无法dismiss弹框
		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {

			}
		});
		// 设置好参数之后再show
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.color.halftransparents));
		popupWindow.setFocusable(true);// 获取焦点
		// 解决popuwindow被软键盘挡住的问题
		popupWindow
				.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
	}

	/**
	 * 修改性别
	 * 
	 * @param view
	 */
	private void showSexPopupWindow(View view) {
		// 加载popupWindow的布局文件
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.popupwindow_sex, null);
		// Shows the sex chooser: the first option posts 0 and shows "女", the second posts 1 and
		// shows "男", and tapping rt_11 just dismisses.
		final PopupWindow popupWindow = new PopupWindow(contentView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		TextView imageView1 = (TextView) contentView
				.findViewById(R.id.imageView1);
		TextView imageView2 = (TextView) contentView
				.findViewById(R.id.imageView2);
		RelativeLayout rt_11 = (RelativeLayout) contentView
				.findViewById(R.id.rt_11);
		rt_11.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		imageView1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 0 for female and 1 for male match how userQueryCurrentUserHttp reads the "sex"
				// field.
				setdataHttp(null, null, null, 0, null);
				popupWindow.dismiss();
				tv_sex.setText("女");
			}
		});
		imageView2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setdataHttp(null, null, null, 1, null);
				popupWindow.dismiss();
				tv_sex.setText("男");
			}
		});
		popupWindow.setTouchable(true);
		popupWindow.setTouchInterceptor(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
				// 这里如果返回true的话，touch事件将被拦截
				// 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
			}
		});
		// 如果不设置PopupWindow的背景，无论是点击外部区域还是Back键都无法dismiss弹框
		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
		// 设置好参数之后再show
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.color.halftransparents));
		popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
	}

	/**
	 * 获取用户信息
	 */
	public void userQueryCurrentUserHttp() {
		// Fetches the current user with the shared auth headers; a reply with code 0 fills
		// account, updates the sex, age and address labels and rewrites the cached profile, while
		// any other code shows the matching error text or a general failure toast.
		list.clear();
		map_1 = new HashMap<String, String>();
		map = new HashMap<String, String>();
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
						// An empty body shows a "no data" toast and changes nothing.
						if (!content.equals("")) {
							try {
								JSONObject jsonObject = new JSONObject(content);
								int code = jsonObject.getInt("code");
								if (code != 0) {
									// ErryType maps a non-zero code to a message; when it returns
									// null, a general failure toast is shown instead.
									if (ErryType.ErryType(String.valueOf(code)) != null) {
										Toast.makeText(
												SetMyDataActivity.this,
												ErryType.ErryType(String
														.valueOf(code)),
												Toast.LENGTH_SHORT).show();
									} else {
										Toast.makeText(SetMyDataActivity.this,
												"获取用户信息失败",
												Toast.LENGTH_SHORT).show();
									}
								} else {
									AbToastUtil.showToast(
											SetMyDataActivity.this, "获取用户信息成功");
									account = new AccountBean();
									JSONObject obj = jsonObject
											.getJSONObject("data");
									// getString("_id") throws when the field is missing, so the
									// JSONException path ends the parse before any labels or
									// preferences are changed.
									account.set_id(obj.getString("_id"));
									if (obj.has("regist_date")) {
										account.setRegist_date(obj
												.getString("regist_date"));
									}
									if (obj.has("salt")) {
										account.setSalt(obj.getString("salt"));
									}
									if (obj.has("nickname")) {
										account.setNickname(obj
												.getString("nickname"));
									}
									if (obj.has("rt")) {
										account.setRt(obj.getString("rt"));
									}
									if (obj.has("phone")) {
										account.setPhone(obj.getString("phone"));
									}
									if (obj.has("__v")) {
										account.set__v(obj.getInt("__v"));
									}

									if (obj.has("avatar")) {
										account.setAvatar(obj
												.getString("avatar"));
									}

									if (obj.has("exp")) {
										account.setExp(obj.getInt("exp"));
									}

									if (obj.has("loves")) {
										account.setLoves(obj.getInt("loves"));
									}

									if (obj.has("money")) {
										account.setMoney(obj.getInt("money"));
									}

									if (obj.has("sex")) {
										account.setSex(obj.getInt("sex"));
										// Only 0 and 1 change the sex label; other values are
										// stored in account but leave the label as it was.
										if (obj.getInt("sex") == 0) {
											tv_sex.setText("女");
										} else if (obj.getInt("sex") == 1) {
											tv_sex.setText("男");
										}

									}

									if (obj.has("age")) {
										account.setAge(obj.getInt("age"));
										tv_age.setText(String.valueOf(obj
												.getInt("age")) + "岁");
									}

									if (obj.has("address")) {
										tv_address.setText(obj
												.getString("address"));
									}

									// role is read with getInt before any preference is written,
									// so a reply without it leaves the whole cache unchanged.
									account.setRole(obj.getInt("role"));

									// Only _id and role are required. A missing avatar, phone,
									// nickname, rt, exp, loves, money or gotMoney is stored as ""
									// or 0.
									PreferenceUtil.getInstance(
											SetMyDataActivity.this)
											.setAccountImg(
													obj.optString("avatar"));
									PreferenceUtil.getInstance(
											SetMyDataActivity.this).setPhone(
											obj.optString("phone"));
									PreferenceUtil.getInstance(
											SetMyDataActivity.this).setName(
											obj.optString("nickname"));
									PreferenceUtil.getInstance(
											SetMyDataActivity.this).setUid(
											obj.optString("rt"));
									PreferenceUtil.getInstance(
											SetMyDataActivity.this).setAccountImg(
											obj.optString("avatar"));
									PreferenceUtil.getInstance(
											SetMyDataActivity.this).setString(
											"ID", obj.getString("_id"));
									PreferenceUtil.getInstance(
											SetMyDataActivity.this).setInt(
											"ROLE", obj.getInt("role"));
									PreferenceUtil.getInstance(
											SetMyDataActivity.this).setInt(
											"EXP", obj.optInt("exp"));
									PreferenceUtil.getInstance(
											SetMyDataActivity.this).setInt(
											"LOVES", obj.optInt("loves"));
									// The money values are divided by 100 using integer division,
									// so 1999 is stored as 19 and 50 as 0.
									PreferenceUtil.getInstance(
											SetMyDataActivity.this).setInt(
											"MONEY", obj.optInt("money") / 100);

									PreferenceUtil.getInstance(
											SetMyDataActivity.this).setInt(
											"GOTMONEY",
											obj.optInt("gotMoney") / 100);

								}

							} catch (JSONException e) {
								e.printStackTrace();
							}

						} else {
							AbToastUtil.showToast(SetMyDataActivity.this, "没数据");
						}
					}

					@Override
					public void onStart() {
						AbDialogUtil.showProgressDialog(SetMyDataActivity.this,
								0, "正在加载...");
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						AbDialogUtil.removeDialog(SetMyDataActivity.this);
					}

					@Override
					public void onFinish() {
						AbDialogUtil.removeDialog(SetMyDataActivity.this);
					}

				}, list);
	}

	/**
	 * 修改用户信息
	 */
	public void setdataHttp(String nickname, Integer age, String address,
			Integer sex, final String pic) {
		// Posts a profile update holding only the non-null arguments, so each caller changes
		// exactly one field; a successful reply with a non-null pic also stores it as the cached
		// avatar.
		list.clear();
		map_1 = new HashMap<String, String>();
		map = new HashMap<String, String>();
		map_1.put("name", "Content-Type");
		map_1.put("value", "application/x-www-form-urlencoded");
		map.put("name", "Authen");
		map.put("value", "Authen " + PreferenceUtil.getInstance(this).getToken());
		// The header list is rebuilt here as well, because the other request methods clear and
		// refill the same list.
		list.add(map);
		list.add(map_1);
		AbRequestParams paramss = new AbRequestParams();
		if (nickname != null) {
			paramss.put("nickname", nickname);
		}
		if (age != null) {
			paramss.put("age", age.intValue());
		}
		if (address != null) {
			paramss.put("address", address);
		}
		if (sex != null) {
			paramss.put("sex", sex.intValue());
		}
		if (pic != null) {
			paramss.put("avatar", pic);
		}

		mAbHttpUtil.post(HttpConfig.UPDATERESUME, paramss,
				new AbStringHttpResponseListener() {

					@Override
					public void onSuccess(int statusCode, String content) {
						if (!content.equals("")) {
							try {
								JSONObject jsonObject = new JSONObject(content);
								int code = jsonObject.getInt("code");
								// A non-zero code means the server refused the update; the message
								// comes from ErryType when it has one for that code.
								if (code != 0) {
									if (ErryType.ErryType(String.valueOf(code)) != null) {
										Toast.makeText(
												SetMyDataActivity.this,
												ErryType.ErryType(String
														.valueOf(code)),
												Toast.LENGTH_SHORT).show();
									} else {
										Toast.makeText(SetMyDataActivity.this,
												"更新用户信息失败",
												Toast.LENGTH_SHORT).show();
									}
								} else {
									AbToastUtil.showToast(
											SetMyDataActivity.this, "保存成功");
									// Only an avatar change is written to the cache here; the age,
									// address and sex labels were already updated by the popups
									// before the request was sent.
									if (pic != null) {
										PreferenceUtil.getInstance(
												SetMyDataActivity.this)
												.setAccountImg(pic);
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						} else {
							AbToastUtil.showToast(SetMyDataActivity.this, "没数据");
						}
					}

					// Unlike the other requests, no progress dialog is shown here, but onFailure
					// and onFinish still remove one, which also closes the upload dialog when this
					// call ends the avatar chain.
					@Override
					public void onStart() {

					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						AbDialogUtil.removeDialog(SetMyDataActivity.this);
					}

					@Override
					public void onFinish() {
						AbDialogUtil.removeDialog(SetMyDataActivity.this);
					}

				}, list);
	}

}
