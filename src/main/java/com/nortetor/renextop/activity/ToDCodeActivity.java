/*
 * Shows an order's QR codes as ViewPager pages and links to the ticket and event detail screens.
 * onCreate runs initView, which reads the extras and wires the listeners, then initData, which
 * shows a progress dialog and runs Get2DCodeInfoRunnable on a worker thread with the stored token.
 * handler receives the result and writes each code string to a QR image file under getFileRoot.
 * For every image written it inflates one page into viewList, and only then sets MyPageAdapter,
 * which serves pages straight from viewList. The page-change listener and instantiateItem show or
 * hide the arrow icons based on how many pages viewList holds.
 */
package com.nortetor.renextop.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.AbDialogUtil;
import com.nortetor.renextop.R;
import com.nortetor.renextop.app.AppManager;
import com.nortetor.renextop.runnable.Get2DCodeInfoRunnable;
import com.nortetor.renextop.util.AppUtil;
import com.nortetor.renextop.util.PreferenceUtil;
import com.nortetor.renextop.util.QRCodeUtil;
import com.nortetor.renextop.util.ScreenUtil;
import com.nortetor.renextop.util.ThreadUtil;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查看二维码
 */
public class ToDCodeActivity extends BaseActivity implements View.OnClickListener {

    private Button  button_ticket_more;
    private ViewPager   viewpager;
    private MyPageAdapter   viewpageAdapter;
    /**
     * Pages in the order of the response's codes; it is filled before the adapter is attached, and
     * the adapter reads it directly.
     */
    private ArrayList<View> viewList = new ArrayList<View>();
    private ImageView img_twocode,iv_back,iv_iconviewevent,iv_left_arrow,iv_right_arrow;
    private TextView tv_titlename,text_event_more;
    /**
     * filePath holds the path of the most recently written QR image.
     */
    private String  indentid,filePath,eventid,eventtitle;//filePath为二维码图片路径
    private LinearLayout layout_eventdetails;


    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){

                case 0: //获取数据成功
                    // Dismisses the progress dialog that initData showed, on the success path.
                    AbDialogUtil.removeDialog(ToDCodeActivity.this);
                    String  codeliststr = (String) msg.obj;
                    try {
                        // The response must be an object with a "codes" array; each entry's
                        // toString() becomes the content of one QR image.
                        JSONArray jsonArray = new JSONObject(codeliststr).getJSONArray("codes");//原始二维码链接
                        for (int i = 0;i<jsonArray.length();i++){
                            String qrcontent = jsonArray.get(i).toString();
                            // The file name comes from the current time in milliseconds. Each
                            // image is decoded right after it is written, so a later code reusing
                            // the same path does not change an earlier page.
                            filePath = getFileRoot(ToDCodeActivity.this)+ File.separator
                                    + "qr_" +System.currentTimeMillis() + ".jpg";
                            // The image is 240dp square in pixels, with the logo bitmap passed
                            // along. A false result skips that code, so there can be fewer pages
                            // than codes.
                            boolean isSuccess = QRCodeUtil.createQRImage(qrcontent
                                    , ScreenUtil.dip2px(ToDCodeActivity.this,240)
                                    , ScreenUtil.dip2px(ToDCodeActivity.this,240)
                                    , BitmapFactory.decodeResource(getResources(), R.mipmap.loginlogobig2x)
                                    , filePath);
                            if (isSuccess) {
                                LinearLayout view = (LinearLayout) View.inflate(getApplicationContext(),R.layout.item_qrcode_layout,null);
                                ImageView   imageView = (ImageView) view.findViewById(R.id.iv_qrcodeimage);
                                imageView.setImageBitmap(BitmapFactory.decodeFile(filePath));
                                viewList.add(view);
                            }
                        }

                        //数据下载结束添加数据适配器
                        viewpageAdapter = new MyPageAdapter();
                        viewpager.setAdapter(viewpageAdapter);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 1: //刷新界面显示二维码
                    img_twocode.setImageBitmap(BitmapFactory.decodeFile(filePath));
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_twocode);
        initView();
        initData();
    }

    private void initData() {
        // Offline, no dialog is shown and the pager stays empty.
        if (AppUtil.isNetworkConnected()){
            AbDialogUtil.showProgressDialog(this, 0, "正在加载...");
            ThreadUtil.execute(new Get2DCodeInfoRunnable(indentid
                    ,PreferenceUtil.getInstance(this).getToken()
                    ,handler));
        }else{
            AppUtil.showToast(this,"未检测到网络");
        }

    }

    public void initView(){
        setImmerseLayout(findViewById(R.id.layout_commtitle));
        tv_titlename = (TextView) findViewById(R.id.tv_titlename);
        tv_titlename.setText("票券二维码");
        // These keys match the extras TicketDetailsActivity puts when it opens this screen.
        indentid = getIntent().getStringExtra("indentid");
        eventid = getIntent().getStringExtra("eventid");
        eventtitle = getIntent().getStringExtra("eventtitle");
        //活动详情
        text_event_more = (TextView) findViewById(R.id.text_event_more);
        text_event_more.setOnClickListener(this);
        //票券详情
        button_ticket_more = (Button) findViewById(R.id.button_ticket_more);
        button_ticket_more.setOnClickListener(this);
        //返回
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        iv_left_arrow = (ImageView) findViewById(R.id.iv_left_arrow);
        iv_right_arrow = (ImageView) findViewById(R.id.iv_right_arrow);

        iv_iconviewevent = (ImageView) findViewById(R.id.iv_iconviewevent);

        text_event_more = (TextView) findViewById(R.id.text_event_more);

        layout_eventdetails = (LinearLayout) findViewById(R.id.layout_eventdetails);
        layout_eventdetails.setOnClickListener(this);

        viewpager = (ViewPager) findViewById(R.id.viewpager);
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Example with three pages: position 0 shows only the right arrow, position 2
                // shows only the left arrow, and position 1 shows both.
                if (viewList.size() == 1){
                    iv_left_arrow.setVisibility(View.INVISIBLE);
                    iv_right_arrow.setVisibility(View.INVISIBLE);
                }else if(position == 0 && viewList.size()>1){
                    iv_left_arrow.setVisibility(View.INVISIBLE);
                    iv_right_arrow.setVisibility(View.VISIBLE);
                }else if (viewList.size()>1 && position == viewList.size()-1){
                    iv_left_arrow.setVisibility(View.VISIBLE);
                    iv_right_arrow.setVisibility(View.INVISIBLE);
                }else{
                    iv_left_arrow.setVisibility(View.VISIBLE);
                    iv_right_arrow.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.button_ticket_more: //查看票券详情
                // Finishes any open TicketDetailsActivity, then starts a fresh one with the
                // "indent_id" key that it reads.
                AppManager.getInstance().finishActivity(TicketDetailsActivity.class);
                Intent  intent1 = new Intent(ToDCodeActivity.this,TicketDetailsActivity.class);
                intent1.putExtra("indent_id",indentid);
                startActivity(intent1);
                finish();
                break;
            case R.id.text_event_more://查看活动详情
            case R.id.iv_iconviewevent:
            case R.id.layout_eventdetails:
                AppManager.getInstance().finishActivity(EventWebviewActivity.class);
                Intent  intent = new Intent(ToDCodeActivity.this,EventWebviewActivity.class);
                intent.putExtra("EVENT_ID",eventid);
                intent.putExtra("EVENT_TITLE",eventtitle);
                startActivity(intent);
                finish();
                break;
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }



    /**
     * 获取本应用的专属根路径
     * 外部存储已挂载时使用应用的外部文件目录，否则使用内部文件目录
     * @param context
     * @return
     */
    private String getFileRoot(Context context){
        // getExternalFilesDir can return null even when storage reports mounted, so both cases
        // fall back to the internal files directory.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            File external = context.getExternalFilesDir(null);
            if (external != null){
                return external.getAbsolutePath();
            }
        }
        return context.getFilesDir().getAbsolutePath() ;
    }

    class MyPageAdapter extends PagerAdapter{

        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key is the view itself, since instantiateItem returns the view it adds.
            return view == object;
        }

        /**
         *   移除一个给定位置的页面。适配器有责任从容器中删除这个视图。
         这是为了确保在finishUpdate(viewGroup)返回时视图能够被移除
         * @param container  容器，即ViewPager本身
         * @param position
         * @param object
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            // The view is taken from viewList by position, so the same view object is added back
            // if that page is instantiated again.
            container.removeView(viewList.get(position));

        }

        /**
         * 在指定位置创建页面，适配器有责任增加该页面到容器中，这是为了确保在finishUpdate(viewGroup)返回
         * 时视图能够被增加到容器中。
         * @param container
         * @param position
         * @return 返回一个代表新增页面的Object(key),通常都是页面本身
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            container.addView(viewList.get(position));

            // With more than one page, the right arrow is made visible when pages are
            // instantiated, which gives page 0 its right arrow on first display.
            if (viewList.size()>1){
                iv_right_arrow.setVisibility(View.VISIBLE);
            }
            return viewList.get(position);
        }
    }
}
