/*
 * Shows a screen with a title bar, a list of saved delivery addresses and a button for adding a
 * new one. The list is backed by an AddressAdapter, and taps on the add button and the back text
 * come through the activity's own onClick.
 */
package com.nortetor.renextop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.nortetor.renextop.R;
import com.nortetor.renextop.adapter.AddressAdapter;
import com.nortetor.renextop.view.IconTextView;

public class AddressHarvestActivity extends BaseActivity {
    private TextView tv_right_action;
    private TextView tv_back;
    private Context context;
    private TextView tv_title;
    private ListView lv_concern_list;
    private AddressAdapter mAddressAdapter;
    private IconTextView itv_message;
    private Handler handler;
    private Button button_add_new_address;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_harvest);
        context=this;
        initView();
    }

    /**
     * The adapter gets the activity context and the handler field and is attached to the list
     * before the title views are set up. Passing this to setOnClickListener compiles only because
     * the class is a View.OnClickListener through BaseActivity.
     */
    private void initView() {
        setImmerseLayout(findViewById(R.id.layout_comm_title));
        lv_concern_list = (ListView) findViewById(R.id.lv_concern_list);
        mAddressAdapter=new AddressAdapter(context,handler);
        lv_concern_list.setAdapter(mAddressAdapter);
        itv_message=(IconTextView)findViewById(R.id.itv_message) ;
        button_add_new_address=(Button)findViewById(R.id.button_add_new_address);
        button_add_new_address.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_back = (TextView) findViewById(R.id.tv_back);
        itv_message.setVisibility(View.GONE);
        tv_title.setText("收货地址");
        tv_back.setText("返回");
        tv_back.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        // Adding an address starts a new activity and leaves this one on the back stack. Back
        // closes this screen.
        switch (view.getId()){
            case R.id.button_add_new_address:
                Intent it=new Intent(this,AddNewAddressActivity.class);
                startActivity(it);
                break;
            case R.id.tv_back:
                finish();
                break;
            default: break;
        }
    }
}
