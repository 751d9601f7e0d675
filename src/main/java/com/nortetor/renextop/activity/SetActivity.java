/*
 * Shows the settings screen: it uses the stored login token and the "x_star" intent extra to
 * choose which controls and labels appear, sends taps on each row to other screens, measures and
 * clears a picture folder on external storage, and logs the user out. The cache size is read once,
 * when the listeners are set, by walking the folder recursively and formatting the byte total in
 * units of 1024. Logout sends a GET to the expire endpoint with a header list built from the
 * stored token. A non-empty reply blanks or zeroes the stored profile, order and payment values
 * and then opens the main screen.
 */
package com.nortetor.renextop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbToastUtil;
import com.nortetor.renextop.R;
import com.nortetor.renextop.app.HttpConfig;
import com.nortetor.renextop.util.Delete;
import com.nortetor.renextop.util.PreferenceUtil;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 设置页面
 */
public class SetActivity extends BaseActivity implements View.OnClickListener{

    private ImageView iv_left_applogo;
    private ImageView imageView_goback;
    private TextView tv_title;//不显示
    private TextView tv_title2;

    private LinearLayout lin_alter_data;//修改资料
    private LinearLayout lin_mine_help_feedback;//清除缓存
    private LinearLayout lin_join_xstar;//加入万星
    private LinearLayout lin_more;//更多
    private Button button_exit;//退出
    private TextView tv_mb;//缓存MB
    /**
     * Label on the X-Star row; initView sets its wording from type_star.
     */
    private TextView tv_confirm_x_star;
    /**
     * Value of the "x_star" extra, or -1 when it is absent; only 2 switches the label to the
     * update wording, and it is passed on unchanged to SetJoinXStarActivity.
     */
    private int type_star;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_set);
        initView();
        setListeners();
    }

    private void initView() {
        // Any value other than 2, including the -1 default, gives the apply wording below.
        type_star = getIntent().getIntExtra("x_star", -1);
        setImmerseLayout(findViewById(R.id.layout_commtitle));

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setVisibility(View.INVISIBLE);
        tv_title2 = (TextView) findViewById(R.id.tv_title2);
        tv_title2.setVisibility(View.VISIBLE);
        tv_title2.setText("设置");
        iv_left_applogo = (ImageView) findViewById(R.id.iv_left_applogo);
        iv_left_applogo.setVisibility(View.VISIBLE);

        lin_mine_help_feedback = (LinearLayout) findViewById(R.id.lin_mine_help_feedback);
        lin_alter_data = (LinearLayout) findViewById(R.id.lin_alter_data);
        lin_join_xstar = (LinearLayout) findViewById(R.id.lin_join_xstar);
        lin_more = (LinearLayout) findViewById(R.id.lin_more);
        imageView_goback = (ImageView) findViewById(R.id.imageView_goback);
        button_exit = (Button) findViewById(R.id.button_exit);
        tv_mb = (TextView) findViewById(R.id.tv_mb);
        tv_confirm_x_star = (TextView) findViewById(R.id.tv_confirm_x_star);
        // An empty stored token means nobody is logged in, so the logout button is hidden. This is
        // checked only when the view is built, so a later token change does not update the button
        // while the screen stays open.
        if(PreferenceUtil.getInstance(this).getToken().equals("")){
            button_exit.setVisibility(View.GONE);
        }else{
            button_exit.setVisibility(View.VISIBLE);
        }
        if(type_star!=2){
            tv_confirm_x_star.setText("申请成为X-Star");
        }else{
            tv_confirm_x_star.setText("更新X-Star");

        }
    }


    private void setListeners() {
        lin_alter_data.setOnClickListener(this);
        lin_join_xstar.setOnClickListener(this);
        lin_more.setOnClickListener(this);
        imageView_goback.setOnClickListener(this);
        button_exit.setOnClickListener(this);
        lin_mine_help_feedback.setOnClickListener(this);
        // ExpireHttp uses this helper, so it has to be created here, during onCreate, before any
        // logout tap can reach it; the timeout value of 2000 is handed to the library as given.
        mAbHttpUtil = AbHttpUtil.getInstance(this);
        mAbHttpUtil.setTimeout(2000);
        // This is the same path the clear-cache item empties. If nothing exists there, getFileSize
        // creates it as the folder the pictures go in and counts it as 0.
        tv_mb.setText(getAutoFileOrFilesSize("/sdcard/renextopPicture/"));
    }

    /**
     * Shared request state: list holds the header maps sent with a request, and ExpireHttp
     * rebuilds map and map_1 on each call.
     */
    private AbHttpUtil mAbHttpUtil = null;
    private List<Map> list = new ArrayList<Map>();
    private Map<String,String> map = null;
    private Map<String,String> map_1 = null;

    @Override public void onClick(View v) {
            switch (v.getId()) {
                // Opens MainActivity with the "SET" extra; this activity is not finished here.
                case R.id.imageView_goback://返回
                    Intent intent = new Intent();
                    intent.putExtra("SET", "SET");
                    intent.setClass(this, MainActivity.class);
                    startActivity(intent);
                    break;
                case R.id.lin_alter_data://修改资料
                    // Uses the same empty-token test as initView, so editing the profile needs a
                    // login.
                    if(PreferenceUtil.getInstance(this).getToken().equals("")){
                        Toast.makeText(this,"请先去登录，再进行操作",Toast.LENGTH_SHORT).show();
                    }else {
                        Intent intent1 = new Intent();
                        intent1.setClass(this, SetMyDataActivity.class);
                        startActivity(intent1);
                    }
                    break;
                case R.id.lin_mine_help_feedback://清理缓存
                    // Same folder that setListeners measures. If the path is a plain file or does
                    // not exist, delete is called on it; if it is a folder,
                    // Delete.deleteFilesByDirectory empties it.
                    File file = new File("/sdcard/renextopPicture/");
                    if(!file.isDirectory()){
                        file.delete();
                    }else{
                        Delete.deleteFilesByDirectory(file);
                    }
                    Toast.makeText(this,"缓存已经清除干净",Toast.LENGTH_SHORT).show();
                    // The label is set directly instead of measuring again; "0MB" is the same text
                    // FormetFileSize returns for zero bytes.
                    tv_mb.setText("0MB");

                    break;
                case R.id.lin_join_xstar://加入X——star
                    // Joining X-Star also needs a login. The current type_star goes along as
                    // "join_x_star".
                    if(PreferenceUtil.getInstance(this).getToken().equals("")){
                        Toast.makeText(this,"请先去登录，再进行操作",Toast.LENGTH_SHORT).show();
                    }else {
                        Intent intent2 = new Intent();
                        intent2.setClass(this, SetJoinXStarActivity.class);
                        intent2.putExtra("join_x_star",type_star);
                        startActivity(intent2);
                    }

                    break;
                case R.id.lin_more://更多
                    Intent intent3 = new Intent();
                    intent3.setClass(this, SetMoreActivity.class);
                    startActivity(intent3);
                    break;
                case R.id.button_exit://退出
                    ExpireHttp();
                    break;
            }
    }

    /**
     * Adds up a whole folder recursively, or reads one file's size. If either call throws,
     * blockSize keeps its starting 0, so the screen shows "0MB" and the error is only logged.
     */
    public static String getAutoFileOrFilesSize(String filePath) {
        File file = new File(filePath);
        long blockSize = 0;
        try {
            if (file.isDirectory()) {
                blockSize = getFileSizes(file);
            } else {
                blockSize = getFileSize(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("获取文件大小", "获取失败!");
        }
        return FormetFileSize(blockSize);
    }

    /**
     * Picks the largest unit whose limit the value stays under, using limits of 1024, 1024² and
     * 1024³, and shows two decimals. For example, 1572864 bytes is at least 1048576 and below
     * 1073741824, so it becomes 1572864 / 1048576 = 1.5, shown as "1.50MB", and 512 becomes
     * "512.00B". Zero is not divided at all and gives "0MB".
     */
    private static String FormetFileSize(long fileS) {
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "0MB";
        if (fileS != 0) {
            if (fileS < 1024) {
                fileSizeString = df.format((double) fileS) + "B";
            } else if (fileS < 1048576) {
                fileSizeString = df.format((double) fileS / 1024) + "KB";
            } else if (fileS < 1073741824) {
                fileSizeString = df.format((double) fileS / 1048576) + "MB";
            } else {
                fileSizeString = df.format((double) fileS / 1073741824) + "GB";
            }
        }
        return fileSizeString;
    }

    /**
     * The size comes from available(), which returns an int, so it tops out at Integer.MAX_VALUE
     * per file. A missing path is created as an empty folder and counts as 0.
     */
    private static long getFileSize(File file) throws Exception {
        long size = 0;
        if (file.exists()) {
            FileInputStream fis = new FileInputStream(file);
            try {
                size = fis.available();
            } finally {
                fis.close();
            }
        } else {
            file.mkdirs();
            Log.e("获取文件大小", "文件不存在!");
        }
        return size;
    }

    /**
     * Walks every entry under f, going into subfolders and adding file sizes, so the total covers
     * the whole tree.
     */
    private static long getFileSizes(File f) throws Exception {
        long size = 0;
        File flist[] = f.listFiles();
        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isDirectory()) {
                size = size + getFileSizes(flist[i]);
            } else {
                size = size + getFileSize(flist[i]);
            }
        }
        return size;
    }

    public void ExpireHttp()
    {
        // The token is read at the moment of the call, so the header carries whatever login is
        // stored now.
        String token = PreferenceUtil.getInstance(this).getToken();
        // Clearing first keeps header maps from earlier calls from building up in the shared list.
        list.clear();
        map_1 = new HashMap<String,String>();
        map = new HashMap<String,String>();
        map_1.put("name", "Content-Type");
        map_1.put("value", "application/x-www-form-urlencoded");
        map.put("name", "Authen");
        // The header value is the word "Authen", a space, then the token; an empty token still
        // sends "Authen ".
        map.put("value", "Authen " + token);
        list.add(map);
        // GET with no request parameters; only the header list goes along with it.
        mAbHttpUtil.get(HttpConfig.EXPIRE, null, new AbStringHttpResponseListener() {
            @Override public void onSuccess(int statusCode, String content) {
                // Any non-empty reply counts as a successful logout. The body is not parsed, and
                // an empty reply leaves every stored value untouched.
                if(!content.equals("")){
                    PreferenceUtil.getInstance(SetActivity.this).setToken("");
                    PreferenceUtil.getInstance(SetActivity.this).setString("NICKNAME", "");
                    PreferenceUtil.getInstance(SetActivity.this).setString("level_name","");
                    PreferenceUtil.getInstance(SetActivity.this).setAccountImg("");
                    PreferenceUtil.getInstance(SetActivity.this).setPhone("");
                    PreferenceUtil.getInstance(SetActivity.this).setName("");
                    PreferenceUtil.getInstance(SetActivity.this).setUid("");
                    PreferenceUtil.getInstance(SetActivity.this).setAccountImg("");
                    PreferenceUtil.getInstance(SetActivity.this).setString("ID","");
                    PreferenceUtil.getInstance(SetActivity.this).setInt("ROLE",0);
                    PreferenceUtil.getInstance(SetActivity.this).setInt("XSTAR",0);
                    PreferenceUtil.getInstance(SetActivity.this).setInt("EXP",0);
                    PreferenceUtil.getInstance(SetActivity.this).setInt("LOVES",0);
                    PreferenceUtil.getInstance(SetActivity.this).setInt("MONEY",0);
                    PreferenceUtil.getInstance(SetActivity.this).setInt("GOTMONEY",0);
                    PreferenceUtil.getInstance(SetActivity.this).setString("BANK","");
                    PreferenceUtil.getInstance(SetActivity.this).setString("BANK_NUMBER","");
                    PreferenceUtil.getInstance(SetActivity.this).setString("UP","");
                    PreferenceUtil.getInstance(SetActivity.this).setString("DOWN","");
                    PreferenceUtil.getInstance(SetActivity.this).setOrderRemark("");
                    PreferenceUtil.getInstance(SetActivity.this).setOrderName("");
                    PreferenceUtil.getInstance(SetActivity.this).setOrderPhone("");
                    PreferenceUtil.getInstance(SetActivity.this).setOrderMail("");
                    PreferenceUtil.getInstance(SetActivity.this).setAccountImg("");
                    PreferenceUtil.getInstance(SetActivity.this).setAdpicurl("adpicurl","");
                    PreferenceUtil.getInstance(SetActivity.this).setPayFrom("payfrom",0);
                    PreferenceUtil.getInstance(SetActivity.this).setAppoldversion("");
                    PreferenceUtil.getInstance(SetActivity.this).setWeixinPay(0);
                    PreferenceUtil.getInstance(SetActivity.this).setAlipay(0);
                    // After the reset it opens MainActivity with the "ME" extra.
                    AbToastUtil.showToast(SetActivity.this, "注销成功");
                    Intent intent = new Intent();
                    intent.putExtra("ME", "ME");
                    intent.setClass(SetActivity.this, MainActivity.class);
                    startActivity(intent);
                }
            }

            @Override public void onStart() {
                // The progress dialog opened here is closed by both onFailure and onFinish.
                AbDialogUtil.showProgressDialog(SetActivity.this, 0, "正在加载...");
            }

            @Override public void onFailure(int statusCode, String content, Throwable error) {
                AbDialogUtil.removeDialog(SetActivity.this);
            }

            @Override public void onFinish() {
                AbDialogUtil.removeDialog(SetActivity.this);
            }
        }, list);
    }
}
