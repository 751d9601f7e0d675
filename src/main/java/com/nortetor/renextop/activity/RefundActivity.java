/*
 * Shows the refund application screen, whose reason field opens a bottom-anchored dialog with a
 * wheel picker. The wheel is filled from the fixed refundreasons array. Confirm copies the entry
 * at the wheel's current index back into the field and closes the dialog.
 */
package com.nortetor.renextop.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.nortetor.renextop.R;
import com.nortetor.renextop.adapter.ArrayWheelAdapter;
import com.nortetor.renextop.entity.TypeBean;
import com.nortetor.renextop.wheeltool.WheelView;

import java.util.ArrayList;

public class RefundActivity extends BaseActivity {
    private TextView tv_title,tv_back,tv_refund_reason;

    private ArrayList<TypeBean> mList = new ArrayList<>();
    private WheelView Wv_refundreason;
    private Button mBtnConfirm,mBtnCancel;

    /**
     * Wheel positions map to indexes in this array, and confirm looks the text up here, so the
     * adapter and the lookup must use the same array.
     */
    private String[] refundreasons = new String[]{"退款原因1","退款原因2","退款原因3","退款原因3","退款原因4","退款原因5","退款原因6","退款原因7"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund);
        initView();
    }
    private void initView() {
        setImmerseLayout(findViewById(R.id.layout_comm_title));
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_refund_reason = (TextView) findViewById(R.id.tv_refund_reason);


        tv_title.setText("申请退款");
        tv_back.setText("返回");

        tv_back.setOnClickListener(this);
        tv_refund_reason.setOnClickListener(this);
        // Runs for i from 0 to 6 inclusive, adding seven TypeBean entries with ids 0 to 6.
        for (int i=0;i<=6;i++){
            TypeBean bean = new TypeBean(i,"退货原因"+i);
            mList.add(bean);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_refund_reason:
                refundreasonDailog();
                break;
            case R.id.tv_back:
                finish();
                break;
        }
    }
    private void refundreasonDailog() {
        // The view is inflated with no parent because the dialog window is sized explicitly below.
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.refundresult_picker, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog mAlertDialog = builder.create();
        // The dialog is shown before setContentView, so the picker layout replaces the content the
        // AlertDialog sets up when first shown rather than being overwritten by it.
        mAlertDialog.show();
        mAlertDialog.getWindow().setContentView(view);
        mAlertDialog.getWindow().setGravity(Gravity.BOTTOM);
        //取屏幕宽度
        WindowManager m = mAlertDialog.getWindow().getWindowManager();
        Display defaultDisplay = m.getDefaultDisplay();
        int width = defaultDisplay.getWidth();
        int height = defaultDisplay.getHeight();
        // The dialog spans the full display width with a fixed height of 550 pixels.
        mAlertDialog.getWindow().setLayout(width,550);
        // These lookups work only after the window's content was set to the picker layout. The
        // fields are reassigned each time the dialog opens.
        Wv_refundreason = (WheelView) mAlertDialog.findViewById(R.id.Wv_refundreason);
        mBtnConfirm = (Button) mAlertDialog.findViewById(R.id.btn_confirm);
        mBtnCancel = (Button) mAlertDialog.findViewById(R.id.btn_cancel);
        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getCurrentItem is the wheel's index into refundreasons.
                tv_refund_reason.setText(refundreasons[Wv_refundreason.getCurrentItem()]);
                mAlertDialog.dismiss();
            }
        });
        setUpData();
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
            }
        });
        setUpData();
    }
    private void setUpData() {
        initProvinceDatas();

        // The adapter is built from the same refundreasons array that confirm indexes, with five
        // rows visible at a time.
        Wv_refundreason.setViewAdapter(new ArrayWheelAdapter<String>(this, refundreasons));
        // 设置可见条目数量
        Wv_refundreason.setVisibleItems(5);
    }
}
