/*
 * Lets the user upload a short video and a chosen cover frame to Qiniu storage, then pass both
 * resulting URLs to SetJoinXStarUpLodingVideoActivity. The video path comes either from an "uri"
 * intent extra or from a camera or gallery request. getBitmapsFromVideo checks the clip's length
 * and fills the frame grid, and only when it returns 1 does qiniuHttp fetch an upload token, whose
 * success callback starts qiniuVideo. Tapping a grid frame runs qiniuPicture with that same token.
 * Upload callbacks write the shared fields uploadProgress, video, pictureKey and picture, which
 * the continue button checks before moving on.
 */
package com.nortetor.renextop.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbDialogUtil;
import com.ab.view.progress.AbHorizontalProgressBar;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.nortetor.renextop.R;
import com.nortetor.renextop.adapter.UploadingActivityPicAdapter;
import com.nortetor.renextop.app.HttpConfig;
import com.nortetor.renextop.entity.SportType;
import com.nortetor.renextop.util.PreferenceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadingActivity extends BaseActivity implements View.OnClickListener {
	public static final String TYPE_VIDEO = "Video";
	public static final String TYPE_IMAGE = "Image";
	private TextView tv_goback, tv_save, textView1;
	AbHorizontalProgressBar progress;
	TextView tv_show_progress;
	/**
	 * Local file path, not a Uri, of the video being uploaded; qiniuVideo reads it when its thread
	 * starts.
	 */
	String uri;
	/**
	 * Video upload progress in percent, 0 to 100, written by the progress callback of qiniuVideo;
	 * the continue button requires it to equal exactly 100.
	 */
	double uploadProgress;
	String videoKey;
	public static final String XSTAR_VIDEO = "XSTAR_VIDEO";
	/**
	 * Full media URL of the uploaded video, HttpConfig.MEDIA_URL plus the key returned by Qiniu;
	 * stays null until the upload succeeds.
	 */
	String video;
	TextView textView_selece_video;
	GridView gridView;
	String picture_url;
	/**
	 * Full media URL of the uploaded cover frame, built the same way from pictureKey.
	 */
	String picture;
	ArrayList<SportType> lists = null;
	UploadingActivityPicAdapter adapter;
	AbHorizontalProgressBar bar;
	/**
	 * Qiniu upload token from the qiniuHttp response, shared by the video and cover uploads; null
	 * until that request succeeds.
	 */
	String uptoken;
	/**
	 * Header list for the token request, each entry a map with "name" and "value" keys.
	 */
	private List<Map> list = new ArrayList<Map>();
	private Map<String, String> map = null;
	private Map<String, String> map_1 = null;
	private AbHttpUtil mAbHttpUtil = null;
	// 选择视频后，进行剪切
	ArrayList<String> pic_uriList = null;
	/**
	 * Frames drawn by the grid adapter, while a grid click reads the tapped position from
	 * pic_uriList.
	 */
	ArrayList<Bitmap> pic_bitmapList = null;

	String nameString;
	private String fileName = "";
	/**
	 * Stays empty until a cover upload succeeds; the continue button treats "" as no cover chosen.
	 */
	String pictureKey = "";
	String progressText = "";
	/**
	 * True when the user picks or records the video on this screen; decides whether continuing
	 * waits for a result or finishes this screen.
	 */
	boolean selectVideo = false;
	/**
	 * File Uri handed to the camera as EXTRA_OUTPUT; its path equals fileName.
	 */
	private Uri uri3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_uploading);
		pic_uriList = new ArrayList<String>();
		pic_bitmapList = new ArrayList<Bitmap>();
		initView();
		setListeners();
		initData();
	}

	private void initView() {
		setImmerseLayout(findViewById(R.id.layout_commtitle));
		tv_goback = (TextView) findViewById(R.id.tv_goback);
		tv_save = (TextView) findViewById(R.id.tv_save);
		tv_save.setText("继续");
		textView1 = (TextView) findViewById(R.id.textView1);
		textView1.setText("上传视频");
		progress = (AbHorizontalProgressBar) findViewById(R.id.progress);
		textView_selece_video = (TextView) findViewById(R.id.textView_selece_video);
		tv_show_progress = (TextView) findViewById(R.id.tv_show_progress);
		gridView = (GridView) findViewById(R.id.gridView);
		textView_selece_video.setText("上传视频");

		adapter = new UploadingActivityPicAdapter(this, pic_bitmapList);
		gridView.setAdapter(adapter);
		// Both bar and progress are looked up from the same view id, so the two names drive one
		// progress bar.
		bar = (AbHorizontalProgressBar) findViewById(R.id.progress);
		bar.setPathColor(getResources().getColor(R.color.gray));
	}

	private void setListeners() {
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped position indexes the saved JPEG paths, and that file is uploaded as
				// the cover at once; each tap starts a new upload, and whichever succeeds last
				// sets pictureKey.
				picture_url = pic_uriList.get(position);
				qiniuPicture();
				adapter.setSelectItem(position);
				adapter.notifyDataSetChanged();
			}
		});
		bar.setAbOnProgressListener(new AbHorizontalProgressBar.AbOnProgressListener() {
			@Override
			public void onProgress(int progress) {
			}

			@Override
			public void onComplete() {

			}
		});
		tv_goback.setOnClickListener(this);
		tv_save.setOnClickListener(this);
	}

	private void initData() {
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		// 超时时间
		mAbHttpUtil.setTimeout(2000);
		Intent it = getIntent();
		// An incoming "uri" extra starts the upload right away (selectVideo = false); without it the user
		// first picks or records a video (selectVideo = true).
		if (it.hasExtra("uri")) {
			selectVideo = false;
			uri = it.getStringExtra("uri");
			System.out.println(uri + "==uri===========");
			// The last path segment is kept as nameString; for example "/sdcard/a/b.mp4" gives
			// "b.mp4".
			String[] name = uri.split("/");
			nameString = name[name.length - 1];
			// Frames must be extracted and the length accepted before the token request, which in
			// turn starts the video upload.
			if (getBitmapsFromVideo(uri) == 1) {
				qiniuHttp();
			}
		} else {
			selectVideo = true;
			Toast.makeText(this, "this", Toast.LENGTH_SHORT).show();
			textView_selece_video.setText("请选择视频");
			textView_selece_video.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showPopupWindow(textView_selece_video);
				}
			});
		}
	}

	private void showPopupWindow(View view) {
		View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_camera_or_gallery, null);
		final PopupWindow popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
		LinearLayout lin_cam = (LinearLayout) contentView.findViewById(R.id.lin_cam);
		lin_cam.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Recording goes to a fresh timestamped path under /sdcard/kkVideo; the path is
				// kept in the field so onActivityResult can find the file for request code 1.
				fileName = getPhotopath(TYPE_VIDEO, ".mp4", "kkVideo");
				Intent intent3 = new Intent();
				intent3.setAction(android.provider.MediaStore.ACTION_VIDEO_CAPTURE);
				intent3.addCategory(Intent.CATEGORY_DEFAULT);
				File file = new File(fileName);
				if (file.exists()) {
					file.delete(); //删除已有文件
				}
				uri3 = Uri.fromFile(file); //将路径转换成URI
				intent3.putExtra(MediaStore.EXTRA_OUTPUT, uri3);
				intent3.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);//视频质量最高就是1,最低就是0
				intent3.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 5000);//限制时长
				// Request code 1 marks a camera recording in onActivityResult.
				startActivityForResult(intent3, 1);
				popupWindow.dismiss();
			}
		});
		LinearLayout lin_gallery = (LinearLayout) contentView.findViewById(R.id.lin_gallery);
		lin_gallery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
				intent.setType("video/*");
				// Request code 2 marks a gallery pick, whose result is a content Uri rather than a
				// file path.
				startActivityForResult(intent, 2);
				popupWindow.dismiss();

			}
		});

		popupWindow.setTouchable(true);
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()

				{
					@Override
					public void onDismiss() {

					}
				}

		);
		popupWindow.

				setBackgroundDrawable(getResources().getDrawable(R.color.reds));

		popupWindow.

				setFocusable(true);

		popupWindow.

				setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);

		// This second setSoftInputMode call replaces the mode set just above, so only
		// SOFT_INPUT_ADJUST_RESIZE takes effect.
		popupWindow.

				setSoftInputMode(
						WindowManager.LayoutParams.
								SOFT_INPUT_ADJUST_RESIZE);

		// Shown at the bottom of the window that holds the anchor view, with no offset.
		popupWindow.

				showAtLocation(view, Gravity.BOTTOM, 0, 0);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Camera result: the file is read from the path chosen before the capture started, not
		// from data.
		if (resultCode == RESULT_OK && requestCode == 1) {
			uri = fileName;
			if (getBitmapsFromVideo(uri) == 1) {
				qiniuHttp();
			}
		} else if (resultCode == RESULT_OK && requestCode == 2) {
			// Gallery result: the content Uri is turned into a file path, because
			// MediaMetadataRetriever and the upload both take a path here.
			uri = getRealFilePath(this, data.getData());
			if (getBitmapsFromVideo(uri) == 1) {
				qiniuHttp();
			}
		} else if (resultCode == 3 && requestCode == 3) {
			Intent intent = new Intent();
			intent.putExtra("VIDEO_SRC", data.getStringExtra("VIDEO_SRC"));
			setResult(10, intent);
			finish();
		}
	}

	/**
	 * name 示例：yyyyMMdd_hhmmss.mp4 yyyyMMdd_hhmmss.jpg *
	 */
	private String getPhotopath(final String str, final String name, String fileName) {
		// Returned as "" when the type is neither TYPE_IMAGE nor TYPE_VIDEO.
		String mTempPhotoPath = "";
		if (str.equals(TYPE_IMAGE) || str.equals(TYPE_VIDEO)) {
			DateFormat df = new DateFormat();
			// android.text.format.DateFormat reads "hh" as the 12-hour clock, so the name carries
			// no AM/PM marker; name supplies the extension, such as ".mp4".
			String timefileName = df.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + name;
			mTempPhotoPath = "/sdcard/" + fileName + "/" + timefileName;
			File file = new File("/sdcard/" + fileName + "/");
			if (!file.exists()) {
				Log.e("TAG", "第一次创建文件夹");
				// mkdirs also creates missing parent folders; its result is not checked.
				file.mkdirs();
			}
		}
		return mTempPhotoPath;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_goback:
				finish();
				break;
			case R.id.tv_save:
				// Continuing needs both a cover upload (pictureKey set) and a finished video upload.
				if (pictureKey.equals("")) {
					Toast.makeText(UploadingActivity.this, "请选择封面图后，点击继续", Toast.LENGTH_SHORT).show();
				} else {
					// The number itself: DecimalFormat(".##") gives "100" for 100.0 on Android but "100.0" on a JVM.
					if (uploadProgress == 100) {
						// Recorded or picked here: the next screen's result comes back under
						// request 3 and is relayed in onActivityResult.
						if (selectVideo) {
							Intent intentVideo = new Intent();
							intentVideo.putExtra(XSTAR_VIDEO, video);
							intentVideo.putExtra("XSTAR_PIC", picture);
							intentVideo.putExtra("XSTAR", "XSTAR");
							intentVideo.setClass(UploadingActivity.this, SetJoinXStarUpLodingVideoActivity.class);
							startActivityForResult(intentVideo, 3);
						} else {
							// Started with a ready path: hand over both URLs and close this
							// screen.
							Intent intent = new Intent();
							intent.putExtra("VIDEO_URL", video);
							intent.putExtra("PICTURE_URL", picture);
							intent.putExtra("ME", "ME");
							intent.setClass(UploadingActivity.this, SetJoinXStarUpLodingVideoActivity.class);
							startActivity(intent);
							finish();
						}
					} else {
						Toast.makeText(UploadingActivity.this, "请等待视频上传完成后，点击继续", Toast.LENGTH_SHORT).show();
					}
				}
				break;
		}
	}

	/*
	 *       视频路径   根据uri获取图片视频真实路径
	 */
	public static String getRealFilePath(final Context context, final Uri uri) {
		// Null in gives null out; no scheme or "file" uses the Uri path; "content" reads the first
		// row's DATA column; any other scheme, a missing row or a missing column gives null.
		if (null == uri) return null;
		final String scheme = uri.getScheme();
		String data = null;
		if (scheme == null)
			data = uri.getPath();
		else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
			data = uri.getPath();
		} else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			// The Images DATA constant is the shared MediaStore "_data" column, so it also works
			// for video rows.
			Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
			if (null != cursor) {
				if (cursor.moveToFirst()) {
					int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
					if (index > -1) {
						data = cursor.getString(index);
					}
				}
				// Closed whether or not a row was found.
				cursor.close();
			}
		}
		return data;
	}

	/* 获取截取时间段 */
	public int getBitmapsFromVideo(String path) {
		// i is the spacing in seconds between sampled frames.
		int i = 1;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(path);
			// Any failure here, such as a missing duration or an unreadable source, lands in the
			// outer catch, which shows a permission toast and returns 0.
			String durationMs = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			// Integer division drops the fraction: a 12,900 ms clip counts as 12 s.
			int time = Integer.valueOf(durationMs) / 1000;
			// The limit is on whole seconds: 130 s passes and 131 s is rejected.
			if (time > 130) {
				Toast.makeText(UploadingActivity.this, "上传视频不能大于2分钟", Toast.LENGTH_SHORT).show();
				return 0;
			} else if (time <= 12) {
				i = 1;
			} else if (time <= 24) {
				i = 2;
			} else if (time <= 36) {
				i = 3;
			} else if (time <= 48) {
				i = 4;
			} else if (time <= 60) {
				i = 5;
			} else if (time <= 72) {
				i = 6;
			} else if (time <= 84) {
				i = 7;
			} else if (time <= 96) {
				i = 8;
			} else if (time <= 108) {
				i = 9;
			} else if (time <= 130) {
				i = 10;
			}
			// A newly chosen video replaces the frames of the one before.
			pic_uriList.clear();
			pic_bitmapList.clear();
			// ii is the offset in seconds; t turns it into milliseconds, and the call below
			// multiplies again because getFrameAtTime takes microseconds.
			for (long ii = 0; ii < time; ii += i) {
				long t = ii * 1000;
				Bitmap bitmap = null;
				// 这是得到了视频ii s的图片，每隔i秒记录一帧
				bitmap = retriever.getFrameAtTime(t * 1000,
						MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
				// 在这里将bitmap输出到指定文件夹里面
				File file = new File("/sdcard/renextopPicture/");
				// A plain file sitting at the folder's path is deleted so mkdirs can create the
				// directory.
				if (!file.isDirectory()) {
					file.delete();
				}
				if (!file.exists()) {
					file.mkdirs();
				}
				// The name is the offset in seconds followed by "0.jpg", so ii = 5 gives "50.jpg"
				// and a later video overwrites files with the same offsets; the parameter path is
				// reused to hold it.
				path = "/sdcard/renextopPicture/" + ii + "0.jpg";
				// The path is listed before the write, so it stays in pic_uriList even if the
				// write below throws.
				pic_uriList.add(path);
				try {
					FileOutputStream fos = new FileOutputStream(path);
					try {
						// JPEG quality 70; the bitmap is added for the grid only after compress
						// returns.
						bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
						pic_bitmapList.add(bitmap);
						fos.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			Toast.makeText(UploadingActivity.this, "请先允许文件读取权限", Toast.LENGTH_SHORT).show();
			return 0;
		}

		// Refreshes the grid once, after all frames are added.
		adapter.notifyDataSetChanged();
		return 1;
	}


	public void qiniuVideo() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// A new thread runs each call; the upload uses the uri and uptoken values present
				// when it starts.
				UploadManager uploadManager = new UploadManager();
				// 设置上传到七牛的名称
				final String key = System.currentTimeMillis() + ".mp4";

				final String token = uptoken;
				// 上传代码
				uploadManager.put(uri, key, token, new UpCompletionHandler() {

					@Override
					public void complete(String fileKey, ResponseInfo info,
							JSONObject response) {
						try {
							// Only HTTP 200 counts as success; the response's "key" becomes
							// videoKey and is appended to HttpConfig.MEDIA_URL.
							if (info.statusCode == 200) {
								Toast.makeText(getApplication(), "上传成功", Toast.LENGTH_SHORT)
										.show();
								videoKey = response.getString("key");
								video = HttpConfig.MEDIA_URL + videoKey;
							} else {
								Toast.makeText(getApplication(), "上传失败", Toast.LENGTH_SHORT)
										.show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				}, new UploadOptions(null, null, false,
						new UpProgressHandler() {
							// 进度显示
							@Override
							public void progress(String key, double percent) {
								// percent runs from 0 to 1; for example 0.4567 stores 45.67, shows
								// "45.67%" and sets the bar to 45.
								uploadProgress = percent * 100;
								DecimalFormat df = new DecimalFormat(".##");
								progressText = df.format(percent * 100);
								tv_show_progress.setText("正在上传"
										+ progressText + "%");
								bar.setProgress((int) uploadProgress);
							}
						}, null));
			}
		}).start();
	}

	// 图片上传到七牛
	public void qiniuPicture() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				UploadManager uploadManager = new UploadManager();
				// 这里设置的是封面照名称
				final String key = null;
				final String token = uptoken;
				// 上传封面照代码
				uploadManager.put(picture_url, key, token,
						new UpCompletionHandler() {
							@Override
							public void complete(String fileKey,
									ResponseInfo info, JSONObject response) {
								try {
									if (info.statusCode == 200) {
										Toast.makeText(getApplication(), "上传成功", Toast.LENGTH_SHORT)
												.show();
										// Setting pictureKey satisfies the first check of the
										// continue button.
										pictureKey = response.getString("key");
										picture = HttpConfig.MEDIA_URL + pictureKey;
									} else {
										Toast.makeText(getApplication(), "上传失败", Toast.LENGTH_SHORT)
												.show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}, new UploadOptions(null, null, false, new UpProgressHandler() {
							@Override
							public void progress(String key, double percent) {
								DecimalFormat df = new DecimalFormat(".##");
								String percentText = df.format(percent * 100);
								// Shares tv_show_progress with the video upload, so the two
								// percentages can overwrite each other; the bar and uploadProgress
								// are left untouched.
								tv_show_progress.setText("正在上传" + percentText + "%");
							}
						}, null));
			}
		}).start();
	}

	// uptoken网络请求
	public void qiniuHttp() {
		// Cleared first so repeated calls do not pile up duplicate headers.
		list.clear();
		map_1 = new HashMap<String, String>();
		map = new HashMap<String, String>();
		map_1.put("name", "Content-Type");
		map_1.put("value", "application/x-www-form-urlencoded");

		// The header value is "Authen " followed by the stored login token.
		map.put("name", "Authen");
		map.put("value", "Authen "
				+ PreferenceUtil.getInstance(UploadingActivity.this)
						.getToken());
		list.add(map);
		list.add(map_1);
		// With null params this is a plain GET to HttpConfig.QINIU carrying the headers in list.
		mAbHttpUtil.get(HttpConfig.QINIU, null,

				new AbStringHttpResponseListener() {
					@Override
					public void onSuccess(int statusCode, String content) {
						try {
							JSONObject jsonObject = new JSONObject(content);
							// A response without "uptoken" throws JSONException, which is only
							// printed, so the video upload never starts.
							uptoken = jsonObject.getString("uptoken");
							qiniuVideo();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onStart() {
						// The loading dialog shown here is removed by both onFailure and onFinish.
						AbDialogUtil.showProgressDialog(UploadingActivity.this,
								0, "正在加载...");
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						AbDialogUtil.removeDialog(UploadingActivity.this);
					}

					@Override
					public void onFinish() {
						AbDialogUtil.removeDialog(UploadingActivity.this);
					}

				}, list);
	}
}
