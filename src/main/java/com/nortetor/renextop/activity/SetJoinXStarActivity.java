/*
 * Lets a user apply to become an X-Star, or update an existing X-Star record, through a form
 * screen that sends the profile to the server. On start it fetches the user's current record with
 * a GET and fills both the on-screen labels and the string fields that later form the POST body.
 * Each form row opens its own sub-activity with startActivityForResult, and onActivityResult
 * copies the returned extras into those same fields, so whichever source wrote last wins. Saving
 * is sent only when the agreement checkbox is ticked, and a successful save closes the screen.
 * Both requests share one header list, which each call clears and refills before sending.
 */
package com.nortetor.renextop.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.text.format.DateFormat;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbToastUtil;
import com.nortetor.renextop.R;
import com.nortetor.renextop.app.HttpConfig;
import com.nortetor.renextop.entity.ErryType;
import com.nortetor.renextop.util.PreferenceUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener itself, so one onClick switch handles every tappable row and
 * button by view ID.
 */
public class SetJoinXStarActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult. Video uses
     * the literal 1, the gallery pick uses 2, and onActivityResult also handles 10, so a new
     * constant must avoid those values.
     */
    public static final int REQUEST_CHOOSE_BANK = 5;
    public static final int REQUEST_CHOOSE_GAME = 4;
    public static final int REQUEST_CHOOSE_GEREN = 3;
    public static final int REQUEST_CHOOSE_NAME = 7;
    public static final int REQUEST_CHOOSE_PHONE = 9;
    public static final int REQUEST_CHOOSE_PICTURE = 6;
    public static final int REQUEST_CHOOSE_SPORT_TYPE = 8;
    /**
     * Type tags accepted by getPhotopath; any other tag makes it return an empty path.
     */
    public static final String TYPE_IMAGE = "Image";
    public static final String TYPE_VIDEO = "Video";
    private TextView button_exit;
    private LinearLayout lin_sport_type;
    private LinearLayout lin_uploding_picture;
    private LinearLayout lin_uploding_video;
    private LinearLayout lin_xstar_bank;
    private LinearLayout lin_xstar_game;
    private LinearLayout lin_xstar_geren;
    private LinearLayout lin_xstar_name;
    private LinearLayout lin_xstar_phone;
    private TextView te_xieyi;
    private TextView textView1;
    private TextView tv_bank_number;
    private TextView tv_goback;
    private TextView tv_save;
    private TextView tv_sex;
    private TextView tv_type;
    private TextView tv_xstar_geren;
    private TextView tv_xstar_name;
    private TextView tv_xstar_phone;
    private TextView tv_zheng;
    TextView tv_zhengs;
    /**
     * Mode read from the launching intent. The value 2 means updating an existing X-Star, and any
     * other value, including the -1 default, means a new application. It is forwarded unchanged to
     * the type, game, picture and bank screens.
     */
    private int type_x_star;
    /**
     * Output URI of the last camera recording started from the popup.
     */
    private Uri uri3;

    //点击事件所用的
    private String phone;
    /**
     * Current form values, filled by xstarHttp from the server, overwritten by onActivityResult
     * from the sub-screens, and read by XStarSaveHttp as POST parameters. Any value that neither
     * source sets stays null.
     */
    private String name;
    private String geren;
    private String bank;
    private String card_no;
    private String type;
    private String type_id;
    /**
     * ID-card image URLs. From the picture screen they get the HttpConfig.MEDIA_URL prefix, while
     * xstarHttp stores them exactly as the server returns them.
     */
    private String picture_uri1;
    private String picture_uri2;
    private String video_url;

    private String bitmap_str_z;
    private String bitmap_str_f;
    private Bitmap bitmap_z;
    private Bitmap bitmap_f;

    /**
     * Path of the pending camera recording, set by getPhotopath just before the capture intent is
     * launched.
     */
    private String fileName = "";
    /**
     * Request header list shared by xstarHttp and XStarSaveHttp. Each entry is a map with a name
     * key and a value key.
     */
    private List<Map> list = new ArrayList();
    private Map<String, String> map = null;
    private Map<String, String> map_1 = null;
    private AbHttpUtil mAbHttpUtil = null;  // 网络请求
    private CheckBox cb_login;
    private String type_name;
    private String[] array = new String[1];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_join_xstar);
        // The HTTP helper must exist before initView and setListeners run, because setListeners
        // ends by starting the load request.
        mAbHttpUtil = AbHttpUtil.getInstance(this);
        // This timeout applies to both the load request and the save request, since both use this
        // one helper.
        mAbHttpUtil.setTimeout(1000);
        initView();
        setListeners();
    }

    private void initView() {
        setImmerseLayout(findViewById(R.id.layout_commtitle));
        textView1 = (TextView) findViewById(R.id.textView1);
        type_x_star = getIntent().getIntExtra("join_x_star", -1);
        tv_goback = (TextView) findViewById(R.id.tv_goback);
        tv_save = (TextView) findViewById(R.id.tv_save);
        button_exit = (TextView) findViewById(R.id.button_exit);
        tv_type = (TextView) findViewById(R.id.tv_type);
        lin_sport_type = (LinearLayout) findViewById(R.id.lin_sport_type);
        lin_uploding_picture = (LinearLayout) findViewById(R.id.lin_uploding_picture);
        lin_uploding_video = (LinearLayout) findViewById(R.id.lin_uploding_video);
        lin_xstar_bank = (LinearLayout) findViewById(R.id.lin_xstar_bank);
        lin_xstar_phone = (LinearLayout) findViewById(R.id.lin_xstar_phone);
        lin_xstar_name= (LinearLayout) findViewById(R.id.lin_xstar_name);
        lin_xstar_game = (LinearLayout) findViewById(R.id.lin_xstar_game);
        lin_xstar_geren = (LinearLayout) findViewById(R.id.lin_xstar_geren);
        tv_xstar_name = (TextView) findViewById(R.id.tv_xstar_name);
        tv_xstar_geren = (TextView) findViewById(R.id.tv_xstar_geren);
        tv_bank_number = (TextView) findViewById(R.id.tv_bank_number);
        tv_xstar_phone = (TextView) findViewById(R.id.tv_xstar_phone);
        tv_zheng = (TextView) findViewById(R.id.tv_tv_shenfenzheng);
        tv_zhengs = (TextView) findViewById(R.id.tv_zhengs);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        cb_login = (CheckBox) findViewById(R.id.cb_login);
        te_xieyi = (TextView) findViewById(R.id.te_xieyi);
        // Only the value 2 selects the update title; every other value keeps the apply title.
        if (type_x_star != 2) {
            textView1.setText("申请成为X-Star");
        } else {
            textView1.setText("更新X-Star");
            cb_login.isChecked();
        }
        // Builds a Spanned from an HTML u tag so the agreement text renders underlined.
        te_xieyi.setText(Html.fromHtml("<u>" + "用户服务协议" + "</u>"));
    }

    private void setListeners() {
        te_xieyi.setOnClickListener(this);
        button_exit.setOnClickListener(this);
        lin_uploding_video.setOnClickListener(this);
        lin_uploding_picture.setOnClickListener(this);
        tv_goback.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        lin_sport_type.setOnClickListener(this);
        lin_xstar_name.setOnClickListener(this);
        lin_xstar_geren.setOnClickListener(this);
        lin_xstar_game.setOnClickListener(this);
        lin_xstar_bank.setOnClickListener(this);
        lin_xstar_phone.setOnClickListener(this);

        // Loading starts only after every view is found and every listener is attached, because
        // the response callback writes into those views.
        xstarHttp();
    }

    /**
     * Each branch copies one sub-screen's extras into the matching field and label. A result
     * without the expected code, such as a cancel, leaves the previous value in place. Request 1
     * is matched on result code 10 rather than RESULT_OK.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == 10) {
                    video_url = data.getStringExtra("VIDEO_SRC");
                    System.out.println("video_url" + video_url);
                    tv_zhengs.setText("已上传");
                }
                break;
            case REQUEST_CHOOSE_GEREN:
                if (resultCode == RESULT_OK) {
                    geren = data.getStringExtra("XSTAR_GEREN");
                    tv_xstar_geren.setText((geren));
                }
                break;
            case REQUEST_CHOOSE_GAME:
                if (resultCode == RESULT_OK) {
                    String gameNumber = data.getStringExtra("GAME");
                    // Only the count is shown and nothing else from the game screen is kept. For a
                    // GAME extra of 3 the label reads 已添加3个, and a missing extra shows null in its
                    // place.
                    tv_sex.setText("已添加" + gameNumber + "个");
                }
                break;
            case REQUEST_CHOOSE_BANK:
                if (resultCode == RESULT_OK) {
                    // The bank name is displayed, while the card number is only kept for the save
                    // request.
                    bank = data.getStringExtra("XSTAR_BANK");
                    card_no = data.getStringExtra("XSTAR_CARD_NO");
                    tv_bank_number.setText(bank);
                }
                break;
            case REQUEST_CHOOSE_PICTURE:
                if (resultCode == RESULT_OK) {
                    // Prefixing MEDIA_URL turns each returned path into a full URL. If an extra is
                    // missing, string concatenation appends the text null instead.
                    picture_uri1 = HttpConfig.MEDIA_URL + data.getStringExtra("XSTAR_PICTURE1");
                    picture_uri2 = HttpConfig.MEDIA_URL + data.getStringExtra("XSTAR_PICTURE2");
                    System.out.println(picture_uri1 + "+====picture_uri1======");
                    System.out.println(picture_uri2 + "+====picture_uri2======");
                    tv_zheng.setText("已上传");
                }
                break;
            case REQUEST_CHOOSE_NAME:
                if (resultCode == RESULT_OK) {
                    name = data.getStringExtra("XSTAR_NAME");
                    tv_xstar_name.setText(name);
                }
                break;
            case REQUEST_CHOOSE_SPORT_TYPE:
                if (resultCode == RESULT_OK) {
                    // Both the display name and the ID are kept, but only the ID is sent by
                    // XStarSaveHttp.
                    type = data.getStringExtra("XSTAR_SPORT_TYPE");
                    type_id = data.getStringExtra("XSTAR_SPORT_TYPE_ID");
                    tv_type.setText(type);
                }
                break;
            case REQUEST_CHOOSE_PHONE:
                if (resultCode == RESULT_OK) {
                    phone = data.getStringExtra("XSTAR_PHONE");
                    tv_xstar_phone.setText(phone);
                }
                break;
            // Request 10 with result code 1 also stores the video URL, but unlike request 1 it
            // leaves the status label unchanged.
            case 10:
                if(resultCode==1){
                    video_url=data.getStringExtra("VIDEO_SRC");
                    System.out.println("video_url"+video_url);
                }
                break;
        }
    }

    //获取照片路径
    private String getPhotopath(String type, String form, String Name) {
        // Builds a time-stamped file path under /sdcard/<Name>/ and creates that folder if it is
        // missing. For example, type Video, form .mp4 and Name kkVideo give /sdcard/kkVideo/
        // followed by a yyyyMMdd_hhmmss stamp and .mp4. Any type other than Image or Video returns
        // an empty string and creates no folder.
        String path = "";
        // These locals hold the same values as the class constants and shadow them inside this
        // method.
        final String TYPE_IMAGE = "Image";
        final String TYPE_VIDEO = "Video";
        if (type.equals(TYPE_IMAGE) || type.equals(TYPE_VIDEO)) {
            DateFormat df = new DateFormat();
            // The stamp has one-second resolution, so two calls within the same second produce the
            // same file name.
            String c = df.format("yyyyMMdd_hhmmss",
                    Calendar.getInstance(Locale.CHINA)) + form;
            // 创建图片名字
            path = "/sdcard/" + Name + "/" + c;
            File filePath = new File("/sdcard/" + Name + "/");// 创建文件路径
            if (!filePath.exists()) {// 如果文件路径不存在
                Log.e("TAG", "第一次创建文件夹");
                // mkdirs creates any missing parent folders as well.
                filePath.mkdirs(); // 创建
            }
        }
        return path;

    }

    /**
     * Compresses the bitmap as JPEG at quality 100 and returns the bytes as Base64 text. The
     * DEFAULT flag breaks the output into lines, and the bitmap must not be null.
     */
    public String bitmaptoString(Bitmap bitmap) {
        ByteArrayOutputStream bStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bStream);
        byte[] bytes = bStream.toByteArray();
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    // 点击跳转拍照或者从相册中想选择的popupwindow
    private void showPopupWindow(View v) {
        // Shows a bottom-anchored popup that offers to record a new video or pick one from the
        // gallery. Each choice launches its activity and then dismisses the popup. The view v is
        // used only as the anchor for showAtLocation.
        View view = LayoutInflater.from(SetJoinXStarActivity.this).inflate(
                R.layout.popupwindow_camera_or_gallery, null);
        // The final true makes the popup focusable, so it takes focus while it is open.
        final PopupWindow popupWindow = new PopupWindow(view,
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        LinearLayout lin_cam = (LinearLayout) view.findViewById(R.id.lin_cam);
        lin_cam.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // A new time-stamped path is computed for each recording, so one recording does
                // not reuse the name of an earlier one.
                fileName = getPhotopath(TYPE_VIDEO, ".mp4", "kkVideo");
                Intent intent3 = new Intent();
                intent3.setAction("android.media.action.VIDEO_CAPTURE");
                intent3.addCategory("android.intent.category.DEFAULT");
                // Any leftover file at the same path is removed, so the recorder writes to an
                // empty target.
                File file = new File(fileName);
                if (file.exists()) {
                    file.delete();
                }
                uri3 = Uri.fromFile(file);// 设定文件的存储路径
                intent3.putExtra(MediaStore.EXTRA_OUTPUT, uri3);
                intent3.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);// 0代表低质量，1代表高质量
                intent3.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 5 * 1000);// 限制录制时长
                // Request code 1 sends the result to the same onActivityResult branch as the
                // upload screen.
                startActivityForResult(intent3, 1);// 调用视频录制程序

                popupWindow.dismiss();
            }
        });
        LinearLayout lin_gallery = (LinearLayout) view
                .findViewById(R.id.lin_gallery);
        lin_gallery.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent3 = new Intent(
                        Intent.ACTION_PICK,
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                intent3.setType("video/*");
                // The gallery pick uses request code 2.
                startActivityForResult(intent3, 2);
                popupWindow.dismiss();
            }
        });

        popupWindow.setTouchable(true); // 设置PopupWindow可触摸
        popupWindow.setTouchInterceptor(new View.OnTouchListener() { // 设置非PopupWindow区域可触摸

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
            }

        });

        popupWindow.setBackgroundDrawable(getResources().getDrawable(
                R.color.reds));// 设置背景

        popupWindow.setFocusable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // The second call replaces the mode set by the first, so adjust-resize is the mode in
        // effect.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Anchored to the bottom of the window that holds v, with no offset.
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Turns a URI into a file-system path. A null URI gives null, a URI with no scheme or the file
     * scheme gives its path part, and a content URI is resolved by querying the DATA column and
     * reading the first row. Any other scheme, an empty cursor or a missing column gives null.
     */
    public static String getRealFilePath(Context context, Uri uri) {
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
                    new String[] { MediaStore.Images.ImageColumns.DATA },
                    null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor
                            .getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                // The cursor is closed whether or not a row was found.
                cursor.close();
            }
        }
        return data;
    }

    // 点击事件

    @Override
    public void onClick(View v) {
        // Routes taps from the views registered in setListeners. Rows that edit a value start a
        // sub-screen for a result, and the name and phone rows pass the current value along. Both
        // save buttons post only when the agreement box is ticked; otherwise they show a prompt.
        switch (v.getId()) {
            case R.id.te_xieyi:
                // 跳转到用户协议
                Intent dealIntent = new Intent();
                dealIntent.setClass(SetJoinXStarActivity.this, SetMoreUserAgreementActivity.class);
                startActivity(dealIntent);
                break;
            case R.id.button_exit:
                if (cb_login.isChecked()) {

                    XStarSaveHttp();
                } else {
                    Toast.makeText(SetJoinXStarActivity.this, "请先阅读协议，勾选后再点击", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.lin_xstar_name:
                Intent it = new Intent(this, SetJoinXStarNameActivity.class);
                it.putExtra("name", name);
                startActivityForResult(it, REQUEST_CHOOSE_NAME);
                break;
            case R.id.lin_xstar_phone:
            	Intent it4 = new Intent(this, SetJoinXStarPhoneNumberActivity.class);
                it4.putExtra("phone", phone);
                startActivityForResult(it4, REQUEST_CHOOSE_PHONE);
            	break;
            case R.id.lin_sport_type:
                Intent it3 = new Intent(this, SetJoinXStarSelectTypeActivity.class);
                // Forwards the apply-or-update mode to the sub-screen.
                it3.putExtra("type_x_star", type_x_star);
                startActivityForResult(it3, REQUEST_CHOOSE_SPORT_TYPE);
                break;
            case R.id.lin_xstar_geren:
                Intent it2 = new Intent(this, SetJoinXStarGeRenActivity.class);
                startActivityForResult(it2, REQUEST_CHOOSE_GEREN);
                break;
            case R.id.lin_xstar_game:
                Intent it1 = new Intent(this, SetJoinXStarGameActivity.class);
                it1.putExtra("type_x_star", type_x_star);
                startActivityForResult(it1, REQUEST_CHOOSE_GAME);
                break;
            case R.id.lin_uploding_picture:
                Intent it5 = new Intent(this, UploadPictureActivity.class);
                it5.putExtra("type_x_star", type_x_star);
                startActivityForResult(it5, REQUEST_CHOOSE_PICTURE);
                break;
            case R.id.lin_uploding_video:
                // The result is handled by the request-1 branch of onActivityResult, which reads
                // VIDEO_SRC only on result code 10.
                Intent upLodingViewIntent = new Intent(SetJoinXStarActivity.this, UploadingActivity.class);
                startActivityForResult(upLodingViewIntent, 1);
                break;
            case R.id.lin_xstar_bank:
                Intent it6 = new Intent(this, SetJoinXStarBankActivity.class);
                it6.putExtra("type_x_star", type_x_star);
                startActivityForResult(it6, REQUEST_CHOOSE_BANK);
                break;
            case R.id.tv_goback:
                finish();
                break;
            case R.id.tv_save:
                if (cb_login.isChecked()) {
                    XStarSaveHttp();
                } else {
                    Toast.makeText(SetJoinXStarActivity.this, "请先阅读协议，勾选后再点击", Toast.LENGTH_SHORT).show();
                }
            // The save case reaches default, which only breaks, so it adds no further action.
            default:
                break;
        }
    }

        /**
         * 获取需要显示角成为X-star的信息
         */
        public void xstarHttp() {
            // Loads the user's current X-Star record by GET, using the user_id stored under the
            // preference key ID, or an empty string if that key is absent. A progress dialog shows
            // while it runs. On code 0, every key present under data is copied into its label and
            // field, and the bank, card number and both card images are also written to
            // preferences. A non-zero code shows the text ErryType maps it to, except 802, and an
            // unmapped code shows a generic failure.
            list.clear();
            // Fresh maps are built on each call, and Authen goes into the list before
            // Content-Type.
            map_1 = new HashMap<>();
            map = new HashMap<>();
            map_1.put("name", "Content-Type");
            map_1.put("value", "application/x-www-form-urlencoded");
            map.put("name", "Authen");
            // The header value is the word Authen, a space, and the stored token.
            map.put("value", "Authen " + PreferenceUtil.getInstance(SetJoinXStarActivity.this).getToken());
            list.add(map);
            list.add(map_1);
            AbRequestParams paramss = new AbRequestParams();
            paramss.put("user_id", PreferenceUtil.getInstance(SetJoinXStarActivity.this).getString("ID", ""));
            mAbHttpUtil.get(HttpConfig.CURRENTUSER_XSTAR, paramss, new AbStringHttpResponseListener() {
                @Override
                public void onFailure(int statusCode, String content, Throwable error) {
                    AbToastUtil.showToast(SetJoinXStarActivity.this, "收藏失败");
                    AbDialogUtil.removeDialog(SetJoinXStarActivity.this);
                }

                @Override
                public void onFinish() {
                    AbDialogUtil.removeDialog(SetJoinXStarActivity.this);
                }

                @Override
                public void onStart() {
                    AbDialogUtil.showProgressDialog(SetJoinXStarActivity.this, 0, "正在加载...");
                }

                @Override
                public void onSuccess(int statusCode, String content) {
                    // An empty body is reported as no data and skips parsing. A non-JSON body or a
                    // missing code key throws JSONException, which the catch below reports.
                    if (!content.equals("")) {
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            int code = jsonObject.getInt("code");
                            if (code != 0) {
                                if (ErryType.ErryType(String.valueOf(code)) != null) {
                                    // Code 802 is the one mapped error that this load does not
                                    // show to the user.
                                    if (code != 802){
                                        Toast.makeText(SetJoinXStarActivity.this, ErryType.ErryType(String.valueOf(code)), Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(SetJoinXStarActivity.this, "获取信息失败", Toast.LENGTH_SHORT).show();
                                }
                                AbDialogUtil.removeDialog(SetJoinXStarActivity.this);
                            } else {
                                JSONObject obj = jsonObject.getJSONObject("data");
                                if (obj.has("info")) {
                                    tv_xstar_geren.setText(obj.getString("info")); //其他信息
                                    geren = obj.getString("info");
                                } if (obj.has("name")) {
                                    tv_xstar_name.setText(obj.getString("name")); //名字
                                    name = obj.getString("name");
                                } if (obj.has("user_id")) {
                                    // The phone comes from the nested user_id object. If that
                                    // object lacks phone, getString throws and the keys after it
                                    // are skipped.
                                    tv_xstar_phone.setText(obj.getJSONObject("user_id").getString("phone")); //手机号
                                    phone = obj.getJSONObject("user_id").getString("phone");
                                } if (obj.has("account_bank")){
                                    tv_bank_number.setText(obj.getString("account_bank")); //银行
                                    PreferenceUtil.getInstance(SetJoinXStarActivity.this).setString("BANK", obj.getString("account_bank"));
                                    bank=obj.getString("account_bank");
                                } if (obj.has("account_card_no")) {
                                    PreferenceUtil.getInstance(SetJoinXStarActivity.this).setString("BANK_NUMBER", obj.getString("account_card_no")); //卡号
                                    card_no = obj.getString("account_card_no");
                                } if (obj.has("credit_card_up")) {
                                    PreferenceUtil.getInstance(SetJoinXStarActivity.this).setString("UP", obj.getString("credit_card_up")); //正反面1
                                    picture_uri1 = obj.getString("credit_card_up");
                                    tv_zheng.setText("已上传");
                                } if (obj.has("credit_card_down")) {
                                    PreferenceUtil.getInstance(SetJoinXStarActivity.this).setString("DOWN", obj.getString("credit_card_down")); //正反面2
                                    picture_uri2 = obj.getString("credit_card_down");
                                    tv_zheng.setText("已上传");
                                }if (obj.has("category")) {
                                    // Only the first category is used. An empty array throws
                                    // JSONException, which is reported as a parse error.
                                    tv_type.setText(obj.getJSONArray("category").getJSONObject(0).getString("name")); //类型
                                    type_id=obj.getJSONArray("category").getJSONObject(0).getString("_id");
                            }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(SetJoinXStarActivity.this, "数据解析异常", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        AbToastUtil.showToast(SetJoinXStarActivity.this, "没数据");
                    }
                }
            }, list);
        }

    /**
     * 保存 所需要成为X-star的信息
     */
    public void XStarSaveHttp() {
        // Posts the whole form with the same header pair as xstarHttp, using each field's current
        // value whether it came from the load or from a sub-screen. On code 0 it shows a success
        // message and finishes the activity. Otherwise it shows the mapped or generic error and
        // stays open, so the user can change fields and resend. Unlike the load, no error code is
        // silenced here, and a parse failure is only printed.
        list.clear();
        map_1 = new HashMap<>();
        map = new HashMap<>();
        map_1.put("name", "Content-Type");
        map_1.put("value", "application/x-www-form-urlencoded");
        map.put("name", "Authen");
        map.put("value", "Authen " + PreferenceUtil.getInstance(SetJoinXStarActivity.this).getToken());
        list.add(map);
        list.add(map_1);
        AbRequestParams paramss = new AbRequestParams();
        paramss.put("name", name); //姓名
        // The category is sent by its ID, not by the name shown in tv_type.
        paramss.put("category", type_id); //加入类型的ID
        paramss.put("credit_card_up", picture_uri1); //证件正面
        paramss.put("credit_card_down", picture_uri2); //证件反面
        paramss.put("account_bank", bank); //银行
        paramss.put("account_card_no", card_no); //卡号
        paramss.put("info", geren);  //其他信息
        paramss.put("video_url", video_url);  //视频URl
        paramss.put("contact", phone); //手机号码
        mAbHttpUtil.post(HttpConfig.XSTAR_SAVE, paramss, new AbStringHttpResponseListener() {
            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                AbToastUtil.showToast(SetJoinXStarActivity.this, "收藏失败");
                AbDialogUtil.removeDialog(SetJoinXStarActivity.this);
            }

            @Override
            public void onFinish() {
                AbDialogUtil.removeDialog(SetJoinXStarActivity.this);
            }

            @Override
            public void onStart() {
                AbDialogUtil.showProgressDialog(SetJoinXStarActivity.this, 0, "正在加载...");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                if (!content.equals("")) {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        int code = jsonObject.getInt("code");
                        if (code != 0) {
                            if (ErryType.ErryType(String.valueOf(code)) != null) {
                                Toast.makeText(SetJoinXStarActivity.this, ErryType.ErryType(String.valueOf(code)), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(SetJoinXStarActivity.this, "提交申请失败", Toast.LENGTH_SHORT).show();
                            }
                            AbDialogUtil.removeDialog(SetJoinXStarActivity.this);
                        } else {
                            AbToastUtil.showToast(SetJoinXStarActivity.this, "提交申请成功");
                            // Closes the form once the server accepts the submission.
                            SetJoinXStarActivity.this.finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    AbToastUtil.showToast(SetJoinXStarActivity.this, "没数据");
                }
            }
        }, list);
    }
}
