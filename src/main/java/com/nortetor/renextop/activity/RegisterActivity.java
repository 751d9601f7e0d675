/*
 * Shows the account registration screen, where a radio group swaps the form in the
 * fragment_register container. One choice shows the phone-number form and the other shows the
 * email form. The phone form is shown on start, and the back image closes the screen.
 */
package com.nortetor.renextop.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nortetor.renextop.R;
import com.nortetor.renextop.fragment.RegisterEmailFragment;
import com.nortetor.renextop.fragment.RegisterPhonenumberFragment;

/**
 * 注册页面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {


    private ImageView imageView_goback;
    private RadioGroup lin_1;
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();
        imageView_goback.setOnClickListener(this);
        lin_1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The phone button maps to 1 and the email button to 0, which are the values
                // setSelect expects.
                switch (checkedId){
                    case R.id.textView_phone:
                        setSelect(1);
                        break;
                    case R.id.textView_email:
                        setSelect(0);
                        break;
                }

            }
        });
        // Shows the phone form on start without waiting for a radio check event.
        setSelect(1);
    }

    private void initView() {
        setImmerseLayout(findViewById(R.id.layout_commtitle));
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("注册账号");
        imageView_goback = (ImageView) findViewById(R.id.imageView_goback);
        lin_1 = (RadioGroup) findViewById(R.id.lin_1);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_goback:
                finish();
                break;
        }
    }
    /**
     * 设置当前的Tab页
     *
     * @param i 0 邮箱注册，1 手机号注册
     */
    private void setSelect(int i) {
        // Each call builds a new fragment and replaces whatever is in the container, so data typed
        // into the previous form is dropped on every switch. Any value other than 0 or 1 commits
        // an empty transaction. commit queues the change, so it is applied after this method
        // returns.
        FragmentManager fm = getFragmentManager();
        // 开启事务
        FragmentTransaction transaction = fm.beginTransaction();

        switch (i) {
            case 0:
                RegisterEmailFragment emailFragment = new RegisterEmailFragment();
                transaction.replace(R.id.fragment_register, emailFragment);
                break;

            case 1:
                RegisterPhonenumberFragment phoneFragment = new RegisterPhonenumberFragment();
                transaction.replace(R.id.fragment_register, phoneFragment);
                break;
        }
        transaction.commit();
    }

}
