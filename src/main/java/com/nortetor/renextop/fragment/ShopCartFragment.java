/*
 * Shows the shopping cart as an expandable list and runs checkout through a chain of popup windows
 * anchored to the bottom of the screen. Tapping the settle button opens the order-info popup. From
 * there the address row opens the address chooser, which can open the address editor; the details
 * row opens the amount breakdown; and the commit button opens the payment confirmation. Each popup
 * method inflates its content view once and caches it in a field, but builds a fresh PopupWindow
 * and rebinds its listeners on every call. Cart data is requested on a worker thread that reports
 * back through the fragment's handler.
 */
package com.nortetor.renextop.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.nortetor.renextop.R;
import com.nortetor.renextop.adapter.ShopAmountDetailsAddrAdapter;
import com.nortetor.renextop.adapter.ShopCartDestAddrAdapter;
import com.nortetor.renextop.adapter.ShopCartExpendAdapter;
import com.nortetor.renextop.runnable.GetShopCartListRunnable;
import com.nortetor.renextop.util.ThreadUtil;
import com.nortetor.renextop.view.IconTextView;

/**
 * Both pull-to-refresh callbacks at the end of the class have empty bodies, so refresh and load
 * gestures change nothing here.
 */
public class ShopCartFragment extends BaseFragment implements View.OnClickListener,
AbPullToRefreshView.OnHeaderRefreshListener,AbPullToRefreshView.OnFooterLoadListener{


	//titlebar
	private IconTextView itv_left_titlebtn;
	private TextView tv_tosettle;

	//全选
	private IconTextView itv_selectall_icon;
	private TextView tv_selectalldesc;
	private TextView tv_total_amount;
	private TextView tv_total_desc;

	//elv
	private ExpandableListView elv_shopcart;
	/**
	 * Created in initView before the list is bound, so the adapter exists from the first layout
	 * pass.
	 */
	private ShopCartExpendAdapter shopCartAdapter;

	//PopupWindow 结算订单
	private PopupWindow orderinfopopwindow;
	/**
	 * Inflated on the first call to orderInfoPopupWindow and reused afterwards; only the
	 * PopupWindow wrapping it is rebuilt.
	 */
	private View orderinfoview;

	//PopupWindow 选择收货地址
	private PopupWindow chooseaddrpopwindow;
	private View destaddrView;
	private ListView lv_addr;
	private RelativeLayout layout_toaddaddr;
	private IconTextView itv_backtoforward;

	//PopupWindow 编辑收货地址
	private PopupWindow editaddrpopwindow;
	private View editaddrView;
	private IconTextView itv_backtoaddr;

	//PopupWindow 付款金额
	private PopupWindow amountdetailpopwindow;
	private View totaldetailsView;
	private ListView lv_amountdetails;

	/**
	 * Reassigned on each confirmpayPopupWindow call; the pay button's listener reads this field at
	 * click time, so it always acts on the most recently built window.
	 */
	private PopupWindow confirmpaypopwindow;
	private View confirmpayView;
	private TextView tv_topay;
	//提交订单
	private TextView tv_commitorder;

	//PopupWindow 返回按钮
	private IconTextView itv_backtoorder;


	/**
	 * Views and the adapter are bound before initData starts the worker, so they exist by the time
	 * any result can arrive.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_shop_cart, container, false);
		initView(v);
		initData();
		return v;
	}

	private void initView(View v) {

		setImmerseLayout(v.findViewById(R.id.layout_comtitle_shop));

		//titlebar
		itv_left_titlebtn = (IconTextView)v.findViewById(R.id.itv_left_titlebtn);
		itv_left_titlebtn.setText("<");

		tv_tosettle = (TextView)v.findViewById(R.id.tv_tosettle);

		//全选
		itv_selectall_icon = (IconTextView)v.findViewById(R.id.itv_selectall_icon);
		tv_selectalldesc = (TextView)v.findViewById(R.id.tv_selectalldesc);
		tv_total_amount = (TextView)v.findViewById(R.id.tv_total_amount);
		tv_total_desc = (TextView)v.findViewById(R.id.tv_total_desc);

		//点击事件
		itv_selectall_icon.setOnClickListener(this);
		tv_selectalldesc.setOnClickListener(this);
		tv_tosettle.setOnClickListener(this);

		//elv
		shopCartAdapter = new ShopCartExpendAdapter(getActivity());
		elv_shopcart = (ExpandableListView)v.findViewById(R.id.elv_shopcart);
		// Passing null removes the default expand/collapse arrow from the group rows.
		elv_shopcart.setGroupIndicator(null);
		elv_shopcart.setAdapter(shopCartAdapter);

		// Expands only the groups the adapter holds at construction time; groups that appear later
		// start collapsed unless they are expanded again.
		for(int i = 0; i < shopCartAdapter.getGroupCount(); i++){
			elv_shopcart.expandGroup(i);
		}

	}

	private void initData() {
		// The runnable runs through ThreadUtil and gets the handler as its only way to report back
		// to this fragment.
		ThreadUtil.execute(new GetShopCartListRunnable(handler));
	}


	/**
	 * Bound to the Looper of the thread that constructs the fragment; it has no case for any
	 * message code, so every message falls to default and is ignored.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			default:
				break;
			}
		};
	};



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the settle button is handled; the select-all icon and text also use this listener
		// but reach default and do nothing.
		case R.id.tv_tosettle://去结算
			orderInfoPopupWindow();
			break;
		default:
			break;
		}
	}

	/**
	 * Opens the order summary that links to the address, amount-detail and pay popups; calling it
	 * again stacks a new window over any one already shown.
	 */
	private void orderInfoPopupWindow(){

		if(orderinfoview == null){
			// Inflated with no parent, so the root's own layout params are dropped and the
			// PopupWindow width and height below set its size.
			orderinfoview = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_orderinfo, null);//找到PopupWindow
		}
		RelativeLayout layout_destaddr = (RelativeLayout)orderinfoview.findViewById(R.id.layout_destaddr);
		RelativeLayout layout_toviewdetails = (RelativeLayout)orderinfoview.findViewById(R.id.layout_toviewdetails);
		tv_commitorder = (TextView)orderinfoview.findViewById(R.id.tv_commitorder);

		tv_commitorder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				confirmpayPopupWindow();

			}
		});

		layout_destaddr.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				destAddrPopupWindow();

			}
		});

		layout_toviewdetails.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				amountdetailsPopupWindow();

			}
		});

		// The constructor's last argument already makes the window focusable, so it can receive
		// key events such as Back.
		orderinfopopwindow = new PopupWindow(orderinfoview,ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		orderinfopopwindow.setTouchable(true);
		orderinfopopwindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false hands every touch on to the popup's normal handling.
				return false;
			}
		});
		// 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
		orderinfopopwindow.setFocusable(true);
		orderinfopopwindow.setOutsideTouchable(true);
		// An empty BitmapDrawable gives the window a non-null background without drawing anything
		// visible.
		orderinfopopwindow.setBackgroundDrawable(new BitmapDrawable());
		orderinfopopwindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
		// Each setSoftInputMode call stores one mode, so this later value is the one the window
		// uses.
		orderinfopopwindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Placed against the bottom edge of the window that holds the fragment's root view, with
		// no offset; getView() is set here because this runs only from clicks after onCreateView.
		orderinfopopwindow.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);


	}


	/**
	 * 选择收货地址PopupWindow
	 */
	private void destAddrPopupWindow(){

		if(destaddrView == null){
			destaddrView = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_destaddr, null);//找到PopupWindow
		}
		itv_backtoforward = (IconTextView)destaddrView.findViewById(R.id.itv_backtoforward);
		itv_backtoforward.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The field is read when the button is clicked, so this closes whichever chooser
				// window was built last.
				if(chooseaddrpopwindow.isShowing()){
					chooseaddrpopwindow.dismiss();
				}

			}
		});

		lv_addr = (ListView)destaddrView.findViewById(R.id.lv_addr);
		// A new adapter is attached each time the chooser opens, so the list is rebuilt from
		// scratch on every opening.
		lv_addr.setAdapter(new ShopCartDestAddrAdapter(getActivity()));

		layout_toaddaddr = (RelativeLayout)destaddrView.findViewById(R.id.layout_toaddaddr);
		layout_toaddaddr.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The editor opens on top of the chooser; closing it with its back button leaves
				// the chooser showing.
				editaddrPopupWindow();

			}
		});
		chooseaddrpopwindow = new PopupWindow(destaddrView,ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		chooseaddrpopwindow.setTouchable(true);
		chooseaddrpopwindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		// 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
		chooseaddrpopwindow.setFocusable(true);
		chooseaddrpopwindow.setOutsideTouchable(true);
		chooseaddrpopwindow.setBackgroundDrawable(new BitmapDrawable());
		chooseaddrpopwindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
		chooseaddrpopwindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		chooseaddrpopwindow.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);

	}

	/**
	 * 付款金额 PopupWindow
	 */
	private void amountdetailsPopupWindow(){

		if(totaldetailsView == null){
			totaldetailsView = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_totaldetails, null);//找到PopupWindow
		}

		itv_backtoorder = (IconTextView)totaldetailsView.findViewById(R.id.itv_backtoorder);
		itv_backtoorder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Dismisses only the amount-detail window; the order-info popup beneath it stays
				// open.
				if(amountdetailpopwindow.isShowing()){
					amountdetailpopwindow.dismiss();
				}

			}
		});

		lv_amountdetails = (ListView)totaldetailsView.findViewById(R.id.lv_amountdetails);
		// A fresh adapter on every opening rebuilds the breakdown rows each time.
		lv_amountdetails.setAdapter(new ShopAmountDetailsAddrAdapter(getActivity()));


		amountdetailpopwindow = new PopupWindow(totaldetailsView,ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		amountdetailpopwindow.setTouchable(true);
		amountdetailpopwindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		// 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
		amountdetailpopwindow.setFocusable(true);
		amountdetailpopwindow.setOutsideTouchable(true);
		amountdetailpopwindow.setBackgroundDrawable(new BitmapDrawable());
		amountdetailpopwindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
		amountdetailpopwindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		amountdetailpopwindow.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);


	}


	/**
	 * 编辑收货地址 PopupWindow
	 */
	private void editaddrPopupWindow(){

		if(editaddrView == null){
			editaddrView = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_editaddr, null);//找到PopupWindow
		}
		itv_backtoaddr = (IconTextView)editaddrView.findViewById(R.id.itv_backtoaddr);
		itv_backtoaddr.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Closes only the editor, returning the user to the address chooser below it.
				if(editaddrpopwindow.isShowing()){
					editaddrpopwindow.dismiss();
				}

			}
		});


		editaddrpopwindow = new PopupWindow(editaddrView,ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		editaddrpopwindow.setTouchable(true);
		editaddrpopwindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		// 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
		editaddrpopwindow.setFocusable(true);
		editaddrpopwindow.setOutsideTouchable(true);
		editaddrpopwindow.setBackgroundDrawable(new BitmapDrawable());
		editaddrpopwindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
		editaddrpopwindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		editaddrpopwindow.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);

	}


	/**
	 * 确认支付
	 */
	private void confirmpayPopupWindow(){

		if(confirmpayView == null){
			confirmpayView = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_topay, null);//找到PopupWindow
		}

		tv_topay = (TextView)confirmpayView.findViewById(R.id.tv_topay);
		tv_topay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The pay button only dismisses this confirmation window; the order-info popup
				// under it is left showing.
				if(confirmpaypopwindow.isShowing()){
					confirmpaypopwindow.dismiss();
				}

			}
		});


		confirmpaypopwindow = new PopupWindow(confirmpayView,ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		confirmpaypopwindow.setTouchable(true);
		confirmpaypopwindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		// 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
		confirmpaypopwindow.setFocusable(true);
		confirmpaypopwindow.setOutsideTouchable(true);
		confirmpaypopwindow.setBackgroundDrawable(new BitmapDrawable());
		confirmpaypopwindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
		confirmpaypopwindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		confirmpaypopwindow.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);

	}


	@Override
	public void onFooterLoad(AbPullToRefreshView view) {

	}


	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {

	}

}
