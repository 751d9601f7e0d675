/*
 * Profile page with two tabs, home page and supporters, shown in the fragment_my container.
 * Tapping a tab header replaces the fragment with a new instance and moves the indicator image
 * under that header. The screen opens on the home tab. Fragments go through the platform
 * getFragmentManager, not the support manager that FragmentActivity also provides.
 */
package com.nortetor.renextop.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nortetor.renextop.R;
import com.nortetor.renextop.fragment.HomePageFragment;
import com.nortetor.renextop.fragment.SupporterFragment;

/**
 * An X-Star's profile page. The caller puts the X-Star's user _id as extra "ID"; the two hosted
 * fragments read it from this activity's intent.
 */
public class MyActivity extends BaseActivity {

	private ImageView imageView_goback;
	/**
	 * Tab indicators: jiao1 sits under the home header and jiao2 under supporters. A tab click
	 * shows one and hides the other.
	 */
	private ImageView imageView_jiao1, imageView_jiao2;
	// 跳转主页、支持者的控件
	private RelativeLayout layout_zhuye, layout_zhichizhe;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my);
		initView();
	}

	private void initView() {
		setImmerseLayout(findViewById(R.id.layout_commtitle));
		imageView_goback = (ImageView) findViewById(R.id.imageView_goback);
		imageView_jiao1 = (ImageView) findViewById(R.id.imageView_jiao1);
		imageView_jiao2 = (ImageView) findViewById(R.id.imageView_jiao2);
		layout_zhuye = (RelativeLayout) findViewById(R.id.layout_zhuye);
		layout_zhichizhe = (RelativeLayout) findViewById(R.id.layout_zhichizhe);
		imageView_goback.setOnClickListener(this);
		layout_zhichizhe.setOnClickListener(this);
		layout_zhuye.setOnClickListener(this);
		// Shows the home tab without touching the indicators, so their starting visibility comes
		// from the layout.
		setSelect(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_goback:
			finish();
			break;
		case R.id.layout_zhichizhe:
			setSelect(1);
			imageView_jiao1.setVisibility(View.INVISIBLE);
			imageView_jiao2.setVisibility(View.VISIBLE);
			break;
		case R.id.layout_zhuye:
			setSelect(0);
			imageView_jiao2.setVisibility(View.INVISIBLE);
			imageView_jiao1.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * 0 selects home and 1 selects supporters; any other value commits an empty transaction. Each
	 * call builds a fresh fragment, so tapping the current tab again reloads it.
	 */
	private void setSelect(int i) {
		FragmentManager fm = getFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		switch (i) {
		case 0:
			transaction.replace(R.id.fragment_my, new HomePageFragment());
			break;
		case 1:
			transaction.replace(R.id.fragment_my, new SupporterFragment());
			break;
		default:
			break;
		}
		transaction.commit();
	}
}
