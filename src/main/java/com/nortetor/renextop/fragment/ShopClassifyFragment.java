/*
 * Shows the store's category page: a search box, two grids and a list, with the first grid filled
 * from site-wide category data fetched in the background. onCreateView stores the activity
 * context, binds views and adapters, then starts two worker runnables if the network is up. Both
 * runnables report to one handler, which acts only on message 0: it parses the JSON string into
 * AllCategoryBean objects and refills the list shared with the first grid's adapter.
 */
package com.nortetor.renextop.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import com.ab.view.pullview.AbPullToRefreshView;
import com.nortetor.renextop.R;
import com.nortetor.renextop.adapter.StoreClassifyGridSecondAdapter;
import com.nortetor.renextop.adapter.StoreClassifyGridfirstAdapter;
import com.nortetor.renextop.adapter.StoreClassifyListViewAdapter;
import com.nortetor.renextop.entity.AllCategoryBean;
import com.nortetor.renextop.runnable.GetShopCassifyAllRunnable;
import com.nortetor.renextop.runnable.GetShopOrderDetailRunnable;
import com.nortetor.renextop.util.AppUtil;
import com.nortetor.renextop.util.JsonUtil;
import com.nortetor.renextop.util.ThreadUtil;
import com.nortetor.renextop.view.IconTextView;
import com.nortetor.renextop.view.ListViewForScrollView;
import com.nortetor.renextop.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class ShopClassifyFragment extends BaseFragment implements View.OnClickListener,
AbPullToRefreshView.OnHeaderRefreshListener,AbPullToRefreshView.OnFooterLoadListener{

	private Context context;
	private IconTextView itv_left_titlebtn;
	private EditText et_shopseek;  //搜索框
	private MyGridView my_grid_view_first; //第一宫格
	private StoreClassifyGridfirstAdapter mStoreClassifyGridfirstAdapter;//第一宫格Adapter
	/**
	 * The first grid's adapter is given this same list instance, so the handler must refill it in
	 * place; assigning a new list here would leave the adapter showing the old one.
	 */
	private List<AllCategoryBean> allcategorylist = new ArrayList<AllCategoryBean>(); //返回的数据

	private MyGridView my_grid_view_second; //第二宫格
	private StoreClassifyGridSecondAdapter mStoreClassifyGridSecondAdapter;//第二宫格Adapter

	private ListViewForScrollView my_list_view_classify; //不限分类
	private StoreClassifyListViewAdapter mStoreClassifyListViewAdapter;//不限分类Adapter
	/**
	 * Display width in pixels minus 40, computed in initView; for example a 1080-pixel-wide
	 * display gives 1040.
	 */
	private int imagewidth;//图片宽度
	private WindowManager wm;


	private String categorystr;//获取全站分类
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_shop_classify, container, false);
		// Must be set before initView, which uses it for the WindowManager lookup and every
		// adapter.
		context = this.getActivity();
		initView(v);
		initData ();
		return v;
	}
	private void initData () {
		// With no network neither request starts and only a toast is shown, so the grids keep
		// their empty initial data.
		if(AppUtil.isNetworkConnected()){
			//获取全站分类
			ThreadUtil.execute(new GetShopCassifyAllRunnable(handler));
			//获取订单详情
			ThreadUtil.execute(new GetShopOrderDetailRunnable(handler));
		}else{
			AppUtil.showToast(this.getActivity(), "\u672a\u68c0\u6d4b\u5230\u7f51\u7edc");
		}
	}
	private void initView (View v) {
		wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		// getDefaultDisplay().getWidth() returns the width in pixels of the display this window
		// uses.
		imagewidth = wm.getDefaultDisplay().getWidth() - 40;
		setImmerseLayout( v.findViewById(R.id.layout_comtitle_shop));
		itv_left_titlebtn = (IconTextView)v.findViewById(R.id.itv_left_titlebtn);
		itv_left_titlebtn.setText("<");
		et_shopseek = (EditText)v.findViewById(R.id.et_shopseek);
		et_shopseek.setVisibility(View.VISIBLE);
		// The search box starts disabled and only becomes editable through the click branch in
		// onClick.
		et_shopseek.setEnabled(false);
		et_shopseek.setOnClickListener(this);
		//第一宫格
		my_grid_view_first = (MyGridView)v.findViewById(R.id.my_grid_view_first);
		mStoreClassifyGridfirstAdapter = new StoreClassifyGridfirstAdapter(context,allcategorylist);
		my_grid_view_first.setAdapter(mStoreClassifyGridfirstAdapter);
		//第二宫格
		my_grid_view_second = (MyGridView)v.findViewById(R.id.my_grid_view_second);
		mStoreClassifyGridSecondAdapter = new StoreClassifyGridSecondAdapter(context, handler);
		my_grid_view_second.setAdapter(mStoreClassifyGridSecondAdapter);
		//不限分类
		my_list_view_classify = (ListViewForScrollView)v.findViewById(R.id.my_list_view_classify);
		mStoreClassifyListViewAdapter = new StoreClassifyListViewAdapter(context,handler);
		my_list_view_classify.setAdapter(mStoreClassifyListViewAdapter);
	}

	/**
	 * Bound to the Looper of the thread that constructs the fragment, so adapter updates happen on
	 * that thread; any message code other than 0 is ignored.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: //全站分类数据返回
				// The raw JSON is kept in the field as well as being parsed into the list below.
				categorystr=(String) msg.obj;
				// JsonUtil turns the JSON into a list of AllCategoryBean, which refills the list
				// the grid's adapter holds.
				allcategorylist.clear();
				allcategorylist.addAll(JsonUtil.Json2Lists(categorystr, AllCategoryBean.class));
				// Needed after the in-place refill so the grid re-reads the shared list's new size
				// and items.
				mStoreClassifyGridfirstAdapter.notifyDataSetChanged();
				break;
			}
		};
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.et_shopseek:
			// Enabling the field and requesting focus lets the user type into the search box after
			// tapping it.
			et_shopseek.setEnabled(true);//可编辑
			et_shopseek.requestFocus();
			break;
		default:
			break;
		}
	}
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {

	}
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
