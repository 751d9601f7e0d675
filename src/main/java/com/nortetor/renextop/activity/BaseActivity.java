package com.nortetor.renextop.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;

import com.nortetor.renextop.app.AppManager;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Every screen's base: registers itself with AppManager while it lives, handles clicks in onClick,
 * and offers the translucent status bar layout.
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener {

    /** The open activities, as AppManager keeps them. */
    protected static final List<Activity> activityList = AppManager.getInstance().activities;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        AppManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
    }

    /** Province data for the address pickers; no screen reads it yet. */
    protected void initProvinceDatas() {
    }

    public int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object obj = clazz.newInstance();
            Field field = clazz.getField("status_bar_height");
            int temp = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(temp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    protected void setImmerseLayout(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            view.setPadding(0, getStatusBarHeight(this), 0, 0);
        }
    }
}
