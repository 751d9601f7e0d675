/*
 * Shows the new shipping address form under a status-bar-padded title. Its two clickable views,
 * back and save, only call finish, so nothing typed in the form is read or kept.
 */
package com.nortetor.renextop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.nortetor.renextop.R;
import com.nortetor.renextop.view.IconTextView;

/**
 * 新增收货地址. Like the shop's edit-address popup, the form is sent nowhere: back and save both
 * close it and return to AddressHarvestActivity.
 */
public class AddNewAddressActivity extends BaseActivity {
    private IconTextView itv_backtoaddr;
    private Button button_save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_address);
        initView();
    }

    private void initView() {
        // Pads the title bar by the status bar height so it sits below the status bar, which is
        // made translucent on KitKat and later.
        setImmerseLayout(findViewById(R.id.layout_comm_title));
        itv_backtoaddr = (IconTextView) findViewById(R.id.itv_backtoaddr);
        button_save = (Button) findViewById(R.id.button_save);
        itv_backtoaddr.setOnClickListener(this);
        button_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.itv_backtoaddr:
            // Save falls through to the back case on purpose, so both end the screen the same way.
            case R.id.button_save:
                finish();
                break;
            default: break;
        }
    }
}
