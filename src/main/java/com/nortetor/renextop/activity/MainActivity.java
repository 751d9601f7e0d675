/*
 * Hosts the five-tab main screen: bottom tab views switch which fragment is shown in
 * fragment_container, and background runnables fetch an ad picture URL and update information,
 * both of which come back through one main-thread handler. Every click first runs resetImg, which
 * repaints all tabs in their idle style and rebuilds fragmentArrayList, then changeTab paints the
 * chosen tab, hides the current fragment and shows or adds the new one. An update reply whose
 * can_use is not 1 opens confirm_dialog, whose confirm button downloads the apk from newappurl.
 * Two back presses within two seconds finish every activity in activityList and end the process.
 */
package com.nortetor.renextop.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.AbToastUtil;
import com.nortetor.renextop.R;
import com.nortetor.renextop.dialog.ConfirmDialog;
import com.nortetor.renextop.entity.VersionCheckBean;
import com.nortetor.renextop.fragment.EventFragment;
import com.nortetor.renextop.fragment.LiveFragment;
import com.nortetor.renextop.fragment.MeFragment;
import com.nortetor.renextop.fragment.VideoFragment;
import com.nortetor.renextop.fragment.XStarFragment;
import com.nortetor.renextop.runnable.GetAdPicRunnable;
import com.nortetor.renextop.runnable.GetUpdateInfoRunnable;
import com.nortetor.renextop.util.AppUtil;
import com.nortetor.renextop.util.JsonUtil;
import com.nortetor.renextop.util.PreferenceUtil;
import com.nortetor.renextop.util.ThreadUtil;
import com.nortetor.renextop.view.IconTextView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity  implements View.OnClickListener{
    private LinearLayout lin_main_tab1;
    private ImageButton img_main_tab2;
    private LinearLayout lin_main_tab3;
    private ImageButton img_main_tab4;
    private ImageButton img_main_tab5;


    private Fragment videofragment;
    private Fragment xstarfragment;
    private Fragment livefragment;
    private Fragment eventfragment;
    private Fragment mefragment;

    private int localvercode; //本地APP版本码
    private String newappurl; //新版本apk的下载url
    /**
     * Five new fragments in tab order (video, xstar, live, event, me), rebuilt on every resetImg;
     * changeTab uses an entry only when no fragment with that class name is already in the
     * fragment manager.
     */
    private ArrayList<Fragment> fragmentArrayList;
    /**
     * Fragment now shown in fragment_container; changeTab hides it before showing the next one,
     * and it is null until the first changeTab.
     */
    private Fragment mCurrentFrgment;
    //首页的索引值
    private int currentIndex;
    // 上次点击时间
    private long exitTime = 0;

    private IconTextView itv_video;
    private TextView textView1;
    private IconTextView itv_live;
    private TextView textView3;

    private String app_versionname;
    private ConfirmDialog confirm_dialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        lin_main_tab1 = (LinearLayout) findViewById(R.id.lin_main_tab1);
        img_main_tab2 = (ImageButton) findViewById(R.id.img_main_tab2);
        lin_main_tab3 = (LinearLayout) findViewById(R.id.lin_main_tab3);
        img_main_tab4 = (ImageButton) findViewById(R.id.img_main_tab4);
        img_main_tab5 = (ImageButton) findViewById(R.id.img_main_tab5);

        lin_main_tab1.setTag(0);
        img_main_tab2.setTag(0);
        lin_main_tab3.setTag(0);
        img_main_tab4.setTag(0);
        img_main_tab5.setTag(0);

        lin_main_tab1.setOnClickListener(this);
        img_main_tab2.setOnClickListener(this);
        lin_main_tab3.setOnClickListener(this);
        img_main_tab4.setOnClickListener(this);
        img_main_tab5.setOnClickListener(this);

        itv_video=(IconTextView)findViewById(R.id.itv_video);
        itv_video.setOnClickListener(this);
        textView1=(TextView)findViewById(R.id.textView1);
        itv_live=(IconTextView)findViewById(R.id.itv_live);
        itv_live.setOnClickListener(this);
        textView3=(TextView)findViewById(R.id.textView3);


        /**
         * 设置底部菜单点亮
         */
        resetImg();

        // resetImg must run before changeTab because it creates fragmentArrayList, which changeTab
        // reads; any of the extras ME, 登录成功 or SET opens on tab 4, otherwise tab 0.
        if(!getIntent().hasExtra("ME")&&!getIntent().hasExtra("登录成功")&&!getIntent().hasExtra("SET")) {//ME
            changeTab(0);
        }else{
            changeTab(4);
        }

        //获取广告的图片
        initadpicurl();

       //获取app版本
        app_versionname =AppUtil.getAppVersionName(this);
        //获取更新app的信息
        ThreadUtil.execute(new GetUpdateInfoRunnable(app_versionname, Build.VERSION.RELEASE, handler));
        //升级APP确认对话框
        confirm_dialog = new ConfirmDialog(this);
        // The dialog is built after the update request has started, yet case 1 of handler can
        // still use it: the reply is handled on the main thread, which cannot process it until
        // onCreate returns.
        confirm_dialog.setContent(getString(R.string.a_new_version));
        confirm_dialog.setCancelBtnText(getString(R.string.not_prompt));
        confirm_dialog.setBtnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(confirm_dialog.isShowing()){
                    confirm_dialog.dismiss();
                }
                //下载APP新版本
                AppUtil.downloadAppNewVersion(MainActivity.this, newappurl);
            }
        });
        // Cancel only closes the dialog; nothing is stored here, so a later update check can show
        // it again.
        confirm_dialog.setBtnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(confirm_dialog.isShowing()){
                    confirm_dialog.dismiss();
                }
            }
        });
    }

    private void initadpicurl() {
        // The ad URL is fetched only when AppUtil reports a network; otherwise a toast is shown
        // and any adpicurl already in preferences stays as it was.
        if(AppUtil.isNetworkConnected()){
            ThreadUtil.execute(new GetAdPicRunnable(handler));
        }else{
            AppUtil.showToast(this,"未检测网络");
        }
    }

    /**
     * 初始化Fragment
     */
    private void initFragment(){

        // Capacity 5 matches the five tabs; list indices equal changeTab positions.
        fragmentArrayList=new ArrayList<Fragment>(5);
        fragmentArrayList.add(new VideoFragment());
        fragmentArrayList.add(new XStarFragment());
        fragmentArrayList.add(new LiveFragment());
        fragmentArrayList.add(new EventFragment());
        fragmentArrayList.add(new MeFragment());

        // changeTab sets the selected state of every tab afterwards, so this holds only until
        // then.
        lin_main_tab1.setSelected(true);

    }

    /**
     * 变换当前显示的tab
     * @param position
     */
    private void changeTab(int position){

        // Only the chosen tab is painted here (white icon or text on reds); resetImg must already
        // have put the other tabs back in their idle style.
        switch (position){
            case 0:
                itv_video.setTextColor(Color.WHITE);
                textView1.setTextColor(Color.WHITE);
                lin_main_tab1.setBackgroundResource(R.color.reds);
                break;
            case 1:
                xstarfragment = new XStarFragment();
                img_main_tab2.setImageResource(R.mipmap.menu_xstar_white_ico2x);
                img_main_tab2.setBackgroundResource(R.color.reds);
                break;
            case 2:
                lin_main_tab3.setBackgroundResource(R.color.reds);
                textView3.setTextColor(Color.WHITE);
                itv_live.setTextColor(Color.WHITE);
                break;
            case 3:
                img_main_tab4.setImageResource(R.mipmap.menu_event_white_ico2x);
                img_main_tab4.setBackgroundResource(R.color.reds);
                break;
            case 4:
                img_main_tab5.setImageResource(R.mipmap.menu_me_white_ico2x);
                img_main_tab5.setBackgroundResource(R.color.reds);
                break;
            default:
                break;
        }
        currentIndex=position;
        lin_main_tab1.setSelected(position == 0);
        img_main_tab2.setSelected(position == 1);
        lin_main_tab3.setSelected(position == 2);
        img_main_tab4.setSelected(position == 3);
        img_main_tab5.setSelected(position == 4);
        // Fragments are hidden and shown rather than replaced, so each tab's fragment keeps its
        // state while another tab is open.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        if (mCurrentFrgment != null) {
            ft.hide(mCurrentFrgment);
        }
        // Tags are fragment class names, so this finds the instance added on an earlier visit; the
        // fresh list entry is used only when the tab has never been added. Example: the first tap
        // on tab 2 adds the new LiveFragment under its class name, and a later tap finds that same
        // instance and shows it.
        Fragment fragment = getFragmentManager().findFragmentByTag(fragmentArrayList.get(currentIndex).getClass().getName());
        if (fragment == null) {
            fragment = fragmentArrayList.get(position);
        }
        mCurrentFrgment = fragment;
        if (!fragment.isAdded()) {
            ft.add(R.id.fragment_container, fragment, fragment.getClass().getName());
        }else{
                ft.show(fragment);
        }
        ft.commit();

    }


    @Override
    public void onClick(View v) {
        // resetImg runs for every click, even for ids not in the switch, so all tabs return to the
        // idle style before one is highlighted again.
        resetImg();
        switch (v.getId()) {
            case R.id.textView1:
            case R.id.lin_main_tab1:
            case R.id.itv_video:
                changeTab(0);
                break;

            case R.id.img_main_tab2:
                changeTab(1);
                break;

            case R.id.lin_main_tab3:
            case R.id.itv_live:
            case R.id.textView3:
                changeTab(2);
                break;

            case R.id.img_main_tab4:
                changeTab(3);
                break;

            case R.id.img_main_tab5:
                changeTab(4);
                break;

        }
    }

    /**
     * Idle style is red text and icons on half-transparent backgrounds for all five tabs; it ends
     * by rebuilding fragmentArrayList, which changeTab depends on.
     */
    private void resetImg(){
        textView3.setTextColor(this.getResources().getColor(R.color.reds));
        textView1.setTextColor(this.getResources().getColor(R.color.reds));
        itv_video.setTextColor(this.getResources().getColor(R.color.reds));
        itv_live.setTextColor(this.getResources().getColor(R.color.reds));
        lin_main_tab1.setBackgroundResource(R.color.halftransparent1);
        img_main_tab2.setImageResource(R.mipmap.menu_xstar_red_ico2x);
        lin_main_tab3.setBackgroundResource(R.color.halftransparent1);
        img_main_tab4.setImageResource(R.mipmap.menu_event_red_ico2x);
        img_main_tab5.setImageResource(R.mipmap.menu_me_red_ico2x);
        img_main_tab2.setBackgroundResource(R.color.halftransparent);
        img_main_tab4.setBackgroundResource(R.color.halftransparent);
        img_main_tab5.setBackgroundResource(R.color.halftransparent);
        initFragment();
    }

    //子线程不能更新UI，用handler让主线程更新UI
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:  //获取广告
                    // msg.obj is a JSON string with a url field whose value is saved under the key
                    // adpicurl; a malformed string or a missing url only prints the stack trace
                    // and leaves the stored value unchanged.
                    String picurl=(String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(picurl);
                        String adpicurl = jsonObject.getString("url");
                        PreferenceUtil.getInstance(MainActivity.this).setAdpicurl("adpicurl", adpicurl);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    String versionstr = (String) msg.obj;
                    VersionCheckBean versionCheckBean = JsonUtil.Json2T(versionstr, VersionCheckBean.class);
                    // Any can_use other than 1 prompts for the update, unless main is gone by
                    // now. newappurl is set in the same message, before a click on confirm can run.
                    if (versionCheckBean.getCan_use()!= 1 && !isDestroyed()){
                        confirm_dialog.show();
                        newappurl=versionCheckBean.getNew_url();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed. A press more than 2000 ms after exitTime shows a hint and
        // records the time, and a press within 2000 ms ends the app. Example: presses at 10000 and
        // 11500 ms differ by 1500 and exit, while presses at 10000 and 12500 differ by 2500 and
        // only show the hint again. exitTime starts at 0, so the first press always shows the
        // hint.
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                AbToastUtil.showToast(MainActivity.this, "再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                // Each non-null activity in activityList is finished before System.exit(0) ends
                // the process.
                for (int i = 0; i < activityList.size(); i++) {
                    if (activityList.get(i) != null) {
                        activityList.get(i).finish();
                    }
                }
                System.exit(0);
            }
            handled = true;
        }
        else if(keyCode==KeyEvent.KEYCODE_HOME){
            // A Home key event that reaches this method is consumed and shows a hint.
            AbToastUtil.showToast(MainActivity.this, "请双击返回键退出");
            handled = true;
        }
        else {
            // Other keys get the default handling.
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    protected void onDestroy() {
        // Closes the update dialog if it is still open when the activity is destroyed.
        if(confirm_dialog.isShowing()||confirm_dialog==null){
            confirm_dialog.dismiss();
        }
        super.onDestroy();
    }
}
