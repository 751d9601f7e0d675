/*
 * Shows the signed-in user's profile page: avatar, nickname, level badge, experience and loves
 * counts, plus shortcuts to other screens, and lets users with role 2 record a new video or pick
 * one from the gallery to upload. The view is filled from values stored in PreferenceUtil. At the
 * same time a network request for the current user writes fresh values back into those same
 * preferences, so they appear the next time the view is created. A recorded or picked video comes
 * back through onActivityResult, which resolves its file path and passes it to UploadingActivity.
 */
package com.nortetor.renextop.fragment;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.fragment.AbFragment;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.image.AbImageLoader;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbToastUtil;
import com.nortetor.renextop.R;
import com.nortetor.renextop.activity.ExpActivity;
import com.nortetor.renextop.activity.GradeActivity;
import com.nortetor.renextop.activity.LoginOrRegisterActivity;
import com.nortetor.renextop.activity.LoveActivity;
import com.nortetor.renextop.activity.MeXShopActivity;
import com.nortetor.renextop.activity.MineActivity;
import com.nortetor.renextop.activity.MyBOXActivity;
import com.nortetor.renextop.activity.SetActivity;
import com.nortetor.renextop.activity.SponsorRecordActivity;
import com.nortetor.renextop.activity.UploadingActivity;
import com.nortetor.renextop.app.HttpConfig;
import com.nortetor.renextop.entity.AccountBean;
import com.nortetor.renextop.entity.ErryType;
import com.nortetor.renextop.util.PreferenceUtil;
import com.nortetor.renextop.view.RoundImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MeFragment extends AbFragment implements View.OnClickListener {

    /**
     * Output stream for store(); it is kept as a field so the finally block can flush and close
     * the stream opened in the try block.
     */
    FileOutputStream fos;
    /**
     * Target path of the last camera recording, set when the camera button is tapped and read back
     * in onActivityResult for request code 1.
     */
    private String  fileName = "";


    RelativeLayout relative_love,relative_exp;
    LinearLayout lin_exp,lin_love;
    private ImageView  imageView_mybox,imageView_X_shop,imageView_sponsor_record,imageView_my,img_more;

    private RoundImageView img_head;
    private ImageView iv_back;
    private TextView tv_titlename;
    private ImageView imageView2;

    private TextView tv_nickname,tv_exp,tv_loves,tv_dengji;
    private String nicknameString,accountImgString;

    private WindowManager wm;
    private int view_width;
    private int view_hight;
    private ImageView imageView_suomy;
    ImageView imageView_suo;

    ImageView imageView_videotape;

    /**
     * Role read from preferences (default 1); only the value 2 unlocks the video recorder and the
     * MineActivity page.
     */
    int role;
    private Uri uri3;
    
    /**
     * 1 shows the "LV." level badge and 0 hides it; it is forced to 0 when no token is stored.
     */
    int xstarFlag=0;

    /**
     * Header list sent with the current-user request; each map holds one header as a "name" and
     * "value" pair.
     */
    private List<Map> list = new ArrayList<Map>();
    private Map<String, String> map = null;
    private Map<String, String> map_1 = null;
    private AbHttpUtil mAbHttpUtil = null;

    /**
     * The only two type values getPhotopath accepts; any other type yields an empty path.
     */
    public final static String TYPE_IMAGE = "Image";
    public final static String TYPE_VIDEO = "Video";
    private AbImageLoader      mAbImageLoader = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shared HTTP helper given a timeout of 2000, and a shared image loader used for the
        // avatar.
        mAbHttpUtil = AbHttpUtil.getInstance(getActivity());
        mAbHttpUtil.setTimeout(2000);
        mAbImageLoader = AbImageLoader.getInstance(getActivity());
    }

    @Override
    @SuppressLint("NewApi")
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)  {

        // The views must be bound by initView before any listener or text is set below.
        View v = inflater.inflate(R.layout.fragment_me, container,false);
        initView(v);


        img_head.setOnClickListener(this);
        img_more.setOnClickListener(this);
        imageView_mybox.setOnClickListener(this);
        imageView_X_shop.setOnClickListener(this);
        imageView_sponsor_record.setOnClickListener(this);
        imageView_my.setOnClickListener(this);
        imageView_videotape.setOnClickListener(this);
        tv_nickname.setOnClickListener(this);


        relative_love.setOnClickListener(this);
        lin_love.setOnClickListener(this);
        relative_exp.setOnClickListener(this);
        lin_exp.setOnClickListener(this);

        // Starts the asynchronous profile refresh; the code below reads preferences right away, so
        // it shows the values from the previous refresh, not this one.
        userQueryCurrentUserHttp();
        
        // An empty token means nobody is signed in, which keeps the badge hidden whatever XSTAR
        // holds.
        if (PreferenceUtil.getInstance(getActivity()).getToken().equals("")) {
        	xstarFlag=0;
        } else {
        	xstarFlag = PreferenceUtil.getInstance(getActivity()).getInt(
					"XSTAR", 0);
        }
        
        tv_dengji.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(getActivity(), GradeActivity.class);
				startActivity(intent);
				
			}
		});
        // A flag value other than 0 or 1 leaves the badge visibility as set in the layout.
        if (xstarFlag==1) {
        	tv_dengji.setText("LV."+PreferenceUtil.getInstance(getActivity()).getString(
					"level_name", ""));
        	tv_dengji.setVisibility(View.VISIBLE);
		} else if(xstarFlag==0){
			tv_dengji.setVisibility(View.GONE);
		}
      

        nicknameString=PreferenceUtil.getInstance(getActivity()).getName();

        // When signed out the label shows the login prompt; when signed in with an empty nickname
        // it falls back to the stored uid (the server's "rt" field).
        if(PreferenceUtil.getInstance(getActivity()).getToken().equals("")){
            tv_nickname.setText("点击登录");

        }else{
            if (nicknameString.equals("")) {
                tv_nickname.setText(PreferenceUtil.getInstance(getActivity()).getUid());
            } else {
                tv_nickname.setText(nicknameString);
            }
        }

        role = PreferenceUtil.getInstance(getActivity()).getInt("ROLE", 1);

        // Role 2 hides both lock icons and switches the video and my-page buttons to their active
        // artwork; any other role shows the locks.
        if(role==2){
            imageView_suomy.setVisibility(View.GONE);
            imageView_suo.setVisibility(View.GONE);
            imageView_videotape.setBackgroundResource(R.mipmap.video_activated2x);
            imageView_my.setBackgroundResource(R.drawable.my_page_activated2x);
        }else{
            imageView_suomy.setVisibility(View.VISIBLE);
            imageView_suo.setVisibility(View.VISIBLE);
            imageView_videotape.setBackgroundResource(R.mipmap.take_a_video2x);
            imageView_my.setBackgroundResource(R.drawable.my_page2x);
        }

        accountImgString=PreferenceUtil.getInstance(getActivity()).getAccountImg();

        // Loads the avatar from the stored URL, which userQueryCurrentUserHttp refreshes from the
        // server's "avatar" field.
        mAbImageLoader.display(img_head,accountImgString);

        // Counts come from the EXP and LOVES preferences and default to 0 before any successful
        // refresh.
        tv_exp.setText(String.valueOf(PreferenceUtil.getInstance(getActivity()).getInt("EXP", 0)));
        tv_loves.setText(String.valueOf(PreferenceUtil.getInstance(getActivity()).getInt("LOVES", 0)));


        return v;
    }



    /**
     * Binds every view used by the fragment and sets up the shared title bar, hiding its back
     * arrow and title and showing the more button.
     */
    private void initView(View v){

        setImmerseLayout(v.findViewById(R.id.layout_commtitle));

        iv_back = (ImageView) v.findViewById(R.id.iv_back);
        iv_back.setVisibility(View.INVISIBLE);

        imageView2 = (ImageView) v.findViewById(R.id.imageView2);
        imageView2.setVisibility(View.VISIBLE);

        tv_titlename = (TextView) v.findViewById(R.id.tv_titlename);
        tv_titlename.setVisibility(View.INVISIBLE);

        img_more = (ImageView) v.findViewById(R.id.img_more);
        img_more.setVisibility(View.VISIBLE);

        imageView_mybox = (ImageView) v.findViewById(R.id.imageView_mybox);
        imageView_X_shop = (ImageView) v.findViewById(R.id.imageView_X_shop);
        imageView_sponsor_record = (ImageView) v.findViewById(R.id.imageView_sponsor_record);
        imageView_my = (ImageView) v.findViewById(R.id.imageView_my);

        imageView_suomy = (ImageView) v.findViewById(R.id.imageView_suomy);
        imageView_suo = (ImageView) v.findViewById(R.id.imageView_suo);
        imageView_videotape = (ImageView) v.findViewById(R.id.imageView_videotape);

        img_head = (RoundImageView) v.findViewById(R.id.img_head);
        tv_nickname = (TextView) v.findViewById(R.id.tv_nickname);
        tv_exp = (TextView) v.findViewById(R.id.tv_exp);
        tv_loves = (TextView) v.findViewById(R.id.tv_loves);
        tv_dengji = (TextView) v.findViewById(R.id.tv_dengji);


        relative_love = (RelativeLayout) v.findViewById(R.id.relative_love);
        lin_love = (LinearLayout) v.findViewById(R.id.lin_love);
        relative_exp = (RelativeLayout) v.findViewById(R.id.relative_exp);
        lin_exp = (LinearLayout) v.findViewById(R.id.lin_exp);


    }


    /**
     * Fetches the current user and saves the profile fields into PreferenceUtil. A progress dialog
     * is shown while the request runs.
     */
    public void userQueryCurrentUserHttp() {
        // The list is cleared first so repeated calls do not pile up duplicate headers.
        list.clear();
        map_1 = new HashMap<String, String>();
        map = new HashMap<String, String>();

        map_1.put("name", "Content-Type");
        map_1.put("value", "application/x-www-form-urlencoded");
        map.put("name", "Authen");
        // The token is sent in an "Authen" header with the value "Authen <token>"; a blank token
        // still sends the header.
        map.put("value", "Authen " + PreferenceUtil.getInstance(getActivity()).getToken());
        list.add(map);
        list.add(map_1);

        // No query parameters are passed; the header list goes in as the last argument.
        mAbHttpUtil.get(HttpConfig.USER_QUERY_CURRENTUSER, null, new AbStringHttpResponseListener() {
                    //获取数据成功会调用这里
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        // An empty body only shows a toast and writes nothing.
                        if(!content.equals("")){
                            try {
                                JSONObject jsonObject=new JSONObject(content);
                                int code=jsonObject.getInt("code");
                                // A nonzero code aborts the refresh. The generic failure toast
                                // appears only when ErryType has no entry for that code.
                                if(code!=0){
                                    if(ErryType.ErryType(String.valueOf(code))==null){
                                        Toast.makeText(getActivity(),"获取用户信息失败",Toast.LENGTH_SHORT).show();
                                    }
                                    AbDialogUtil.removeDialog(getActivity());
                                }else{
                                    AccountBean account=new AccountBean();
                                    JSONObject obj=jsonObject.getJSONObject("data");
                                    account.set_id( obj.getString("_id"));
                                    account.setRegist_date(obj.getString("regist_date"));
                                    account.setSalt(obj.getString("salt"));
                                    account.setNickname(obj.getString("nickname"));
                                    account.setRt(obj.getString("rt"));
                                    account.setPhone(obj.getString("phone"));
                                    account.set__v(obj.getInt("__v"));
                                    account.setAvatar(obj.getString("avatar"));
                                    account.setExp(obj.getInt("exp"));
                                    account.setLoves(obj.getInt("loves"));
                                    account.setMoney(obj.getInt("money"));

                                    int xstar_type;
                                	// xstar_flag true is stored as 1 and false as 0, the values
                                	// onCreateView tests for the level badge.
                                	if (obj.getJSONObject("levelFlag").getBoolean("xstar_flag")) {
										xstar_type = 1;
									} else {
										xstar_type = 0;
									}
                                	
                                	// Keys are written one at a time, so if a later field is
                                	// missing the JSONException stops the rest, but keys already
                                	// written stay saved.
                                	PreferenceUtil.getInstance(getActivity()).setInt(
        							"XSTAR", xstar_type);
                                	PreferenceUtil.getInstance(getActivity()).setString(
                							"level_name", obj.getJSONObject("levelFlag").getString("level_name"));
                                    
                                    account.setRole(obj.getInt("role"));

                                    PreferenceUtil.getInstance(getActivity()).setAccountImg(obj.getString("avatar"));
                                    PreferenceUtil.getInstance(getActivity()).setPhone(obj.getString("phone"));
                                    PreferenceUtil.getInstance(getActivity()).setName(obj.getString("nickname"));
                                    PreferenceUtil.getInstance(getActivity()).setUid(obj.getString("rt"));
                                    PreferenceUtil.getInstance(getActivity()).setAccountImg(obj.getString("avatar"));
                                    PreferenceUtil.getInstance(getActivity()).setString("ID", obj.getString("_id"));
                                    PreferenceUtil.getInstance(getActivity()).setInt("ROLE",obj.getInt("role"));
                                    PreferenceUtil.getInstance(getActivity()).setInt("EXP",obj.getInt("exp"));
                                    PreferenceUtil.getInstance(getActivity()).setInt("LOVES",obj.getInt("loves"));
                                    // Money values are stored after integer division by 100, so
                                    // 1999 becomes 19 and any remainder is dropped.
                                    PreferenceUtil.getInstance(getActivity()).setInt("MONEY",obj.getInt("money")/100);
                                    PreferenceUtil.getInstance(getActivity()).setInt("GOTMONEY",obj.getInt("gotMoney")/100);

                                }
                            } catch (JSONException e) {
                                // A missing or mistyped field is only logged; nothing is shown to
                                // the user.
                                e.printStackTrace();
                            }
                        }else{
                            // Reached when the server answers with an empty body.
                            AbToastUtil.showToast(getActivity(),"没数据");
                        }
                    }
                    @Override
                    public void onStart() {
                        // The dialog opened here is removed on failure, on finish, and on a
                        // nonzero result code.
                        AbDialogUtil.showProgressDialog(getActivity(), 0, "正在加载...");
                    }
                    //失败，调用
                    @Override
                    public void onFailure(int statusCode, String content,Throwable error) {
                        AbDialogUtil.removeDialog(getActivity());
                    }
                    @Override
                    public void onFinish() {
                        AbDialogUtil.removeDialog(getActivity());
                    }
                }
                , list);
    }

    /**
     * Routes taps on the profile views. Items that need a session send signed-out users to
     * LoginOrRegisterActivity, and the video and my-page items require role 2.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.tv_nickname:
                // Signed in, the tap puts back the nickname read in onCreateView.
                if(PreferenceUtil.getInstance(getActivity()).getToken().equals("")){
                    Intent loginIntent = new Intent();
                    loginIntent.setClass(getActivity(), LoginOrRegisterActivity.class);
                    startActivity(loginIntent);
                }else {
                    tv_nickname.setText(nicknameString);
                }
                break;
            // The avatar opens settings only for a signed-in user, passing the role as the
            // "x_star" extra.
            case R.id.img_head:
                if(PreferenceUtil.getInstance(getActivity()).getToken().equals("")){
                    Intent loginIntent = new Intent();
                    loginIntent.setClass(getActivity(), LoginOrRegisterActivity.class);
                    startActivity(loginIntent);
                }else {
                    Intent setIntent = new Intent();
                    setIntent.setClass(getActivity(), SetActivity.class);
                    setIntent.putExtra("x_star",role);
                    startActivity(setIntent);
                }
                break;
            // The more button opens settings with no login check.
            case R.id.img_more:
                Intent setIntent = new Intent();
                setIntent.setClass(getActivity(), SetActivity.class);
                setIntent.putExtra("x_star",role);
                startActivity(setIntent);
                break;
            // Both the layout and the row for experience open ExpActivity; the love pair below
            // likewise opens LoveActivity.
            case R.id.lin_exp:
                Intent expIntent = new Intent();
                expIntent.setClass(getActivity(), ExpActivity.class);
                startActivity(expIntent);
                break;
            case R.id.relative_exp:
                Intent expsIntent = new Intent();
                expsIntent.setClass(getActivity(), ExpActivity.class);
                startActivity(expsIntent);
                break;
            case R.id.lin_love:
                Intent lovesIntent = new Intent();
                lovesIntent.setClass(getActivity(), LoveActivity.class);
                startActivity(lovesIntent);
                break;
            case R.id.relative_love:
                Intent loveIntent  = new Intent();
                loveIntent.setClass(getActivity(), LoveActivity.class);
                startActivity(loveIntent);
                break;
            // Users with any role other than 2 get a toast asking them to verify first.
            case R.id.imageView_my:
                if(role==2){
                    Intent myIntent  = new Intent();
                    myIntent.setClass(getActivity(), MineActivity.class);
                    startActivity(myIntent);
                }else{
                    Toast.makeText(getActivity(),"请先去认证X-Star",Toast.LENGTH_SHORT).show();
                }
                break;
            // The box page is gated on the token, not on the role.
            case R.id.imageView_mybox:
                if(PreferenceUtil.getInstance(getActivity()).getToken().equals("")){
                    Intent loginIntent = new Intent();
                    loginIntent.setClass(getActivity(), LoginOrRegisterActivity.class);
                    startActivity(loginIntent);
                }else {
                    Intent myBOXIntent = new Intent();
                    myBOXIntent.setClass(getActivity(), MyBOXActivity.class);
                    startActivity(myBOXIntent);
                }
                break;
            case R.id.imageView_sponsor_record:
                Intent sponsorIntent = new Intent();
                sponsorIntent.setClass(getActivity(),SponsorRecordActivity.class);
                startActivity(sponsorIntent);
                break;
            case R.id.imageView_X_shop:
                Intent XShopIntent = new Intent();
                XShopIntent.setClass(getActivity(),MeXShopActivity.class);
                startActivity(XShopIntent);
                break;
            // The recorder menu is offered only to role 2.
            case R.id.imageView_videotape:
                if(role==2){
                    showPopupWindow(imageView_videotape);

                }else{
                    Toast.makeText(getActivity(),"请先去认证X-Star",Toast.LENGTH_SHORT).show();
                }

                break;

        }
    }


    /**
     * 显示PopupWindow
     */
    private void showPopupWindow(View view) {
        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(getActivity()).inflate(
                R.layout.popupwindow_camera_or_gallery, null);
        // The last argument makes the popup focusable; it wraps its content and is anchored later
        // at the bottom of the given view.
        final PopupWindow popupWindow = new PopupWindow(contentView,
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);

        //相机按钮
        LinearLayout lin_cam = (LinearLayout) contentView.findViewById(R.id.lin_cam);
        lin_cam.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Builds a new timestamped .mp4 path under the kkVideo folder and stores it in
                // fileName so onActivityResult can find the recording.
                fileName = getPhotopath(TYPE_VIDEO, ".mp4", "kkVideo");
                Intent intent = new Intent();
                intent.setAction("android.media.action.VIDEO_CAPTURE");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // 创建文件对象
                File file = new File(fileName); //fileName为文件路径和文件名称

                // An existing file at that path is deleted first so the camera app writes a fresh
                // file.
                if(file.exists())
                {
                    file.delete();
                }

                //传递路径
                uri3 =Uri.fromFile(file);
                // Sends the file URI as the capture output with quality 0 and a duration limit of
                // 5000, then waits for result code 1.
                intent.putExtra(MediaStore.EXTRA_OUTPUT,uri3);
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
                intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 5000);
                startActivityForResult(intent, 1);
                popupWindow.dismiss();
            }
        });
        //相册按钮
        LinearLayout lin_gallery = (LinearLayout) contentView.findViewById(R.id.lin_gallery);
        lin_gallery.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opens the system video picker on external storage; the choice returns with
                // request code 2.
                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                intent.setType("video/*");
                startActivityForResult(intent, 2);
                popupWindow.dismiss();
            }
        });

        popupWindow.setTouchable(true);
        // Returning false lets every touch reach the popup's own views as usual.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

        // 设置好参数之后再show
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.reds));
        popupWindow.setFocusable(true);
        popupWindow.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Shows the popup at the bottom of the window that holds the anchor view, with no offset.
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }



    /**
     * Hands a finished recording or a picked video to UploadingActivity under the "uri" extra; a
     * cancelled result does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 录制完成
        if (resultCode == getActivity().RESULT_OK && requestCode == 1) {
            // For a recording the path comes from fileName, set when the camera was launched, not
            // from the returned intent.
            Intent it = new Intent(getActivity(), UploadingActivity.class);
            it.putExtra("uri", fileName+"");
            startActivity(it);
            // 从相册选择数据回调
        }else if (resultCode == getActivity().RESULT_OK && requestCode == 2) {
            // For a gallery pick the content URI is turned into a file path first; the path is
            // null if it cannot be resolved.
            Intent it = new Intent(getActivity(), UploadingActivity.class);
            String uri_b= getRealFilePath(getActivity(), data.getData());
            it.putExtra("uri", uri_b);
            startActivity(it);
        }
    }

    /**
     * 根据uri获取路径
     * @param context
     * @param uri
     * @return
     */
    public static String getRealFilePath(Context context, Uri uri) {
        String data = null;
        // A null URI returns null.
        if (uri != null) {
            String scheme = uri.getScheme();
            // No scheme or a file scheme means the URI path is already the file path.
            if (scheme == null) data = uri.getPath();
            else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
                data = uri.getPath();
            } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                // A content URI is resolved by querying its DATA column. A missing cursor, an
                // empty result, or a missing column leaves the result null.
                Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);
                if (null != cursor) {
                    if (cursor.moveToFirst()) {
                        int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                        // getColumnIndex returns -1 when the column is absent.
                        if (index > -1) {
                            data = cursor.getString(index);
                        }
                    }
                    cursor.close();
                }
            }
        }
        return data;
    }

    /**
     * Writes the bitmap as JPEG at quality 90 to fileName; a null bitmap writes nothing.
     */
    private void store(Bitmap bitmap, String fileName) {

        try {
            if (bitmap != null) {
                fos = new FileOutputStream(fileName);
                /** Compress the bitmap and save in jpg format */
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            // Closing is tied to the bitmap being non-null, the same case in which the stream was
            // opened.
            if (bitmap != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    // 根据路径获得图片并压缩，返回bitmap用于显示
    public static Bitmap getSmallBitmap(String filePath) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only reads the image size into outWidth and outHeight without
        // allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, 480, 800);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // The second decode loads the real pixels at the reduced scale chosen from a 480x800
        // target.
        return BitmapFactory.decodeFile(filePath, options);
    }

    // 计算图片的缩放值
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        // Returns 1 when the image already fits, otherwise the smaller of the rounded height and
        // width ratios. For example, a 3000 wide by 4000 high image gives round(4000/800)=5 and
        // round(3000/480)=6, so 5.
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height/ (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // Taking the smaller ratio keeps at least one side near or above its requested size
            // instead of shrinking both below it.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    /**
     * 获取缓存路径
     * @param type 类型 Image 图片， Video 视频
     * @param form 文件后缀
     * @param Name   文件夹名称，如 kkVideo　录像
     * @return 返回路径
     */
    private String getPhotopath(String type,String form,String Name) {
        // Builds "/sdcard/<Name>/<yyyyMMdd_hhmmss><form>" and creates the folder if it is missing.
        // For example, Video with ".mp4" and "kkVideo" gives "/sdcard/kkVideo/<timestamp>.mp4".
        String st = "";
        // Types other than Image and Video return the empty string and create no folder.
        if(type.equals(TYPE_IMAGE) || type.equals(TYPE_VIDEO)){
            DateFormat df = new DateFormat();
            CharSequence date = df.format("yyyyMMdd_hhmmss",
                    Calendar.getInstance(Locale.CHINA));
            // 文件命名
            String cropFileName = date + form;
            st = "/sdcard/"+Name+"/"+cropFileName;

            // 创建文件夹
            File file = new File("/sdcard/"+Name+"/");
            // mkdirs also creates any missing parent folders; its result is not checked.
            if (!file.exists()) {
                // 按照指定的路径创建文件夹
                Log.e("TAG", "第一次创建文件夹");
                file.mkdirs();
            }
        }
        return st;
    }
}
