/*
 * Builds the shop profile page and turns taps on its entries into activity launches. onCreateView
 * inflates a fresh layout on each call, and initView looks up the entry views and makes this
 * fragment the click listener for all of them. onClick switches on the tapped view's id and starts
 * the matching activity with an explicit Intent. The five order entries all open MyOrdersActivity
 * and differ only in the ordersType extra they pass. The pull-to-refresh callbacks do nothing.
 */
package com.nortetor.renextop.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ab.view.pullview.AbPullToRefreshView;
import com.nortetor.renextop.R;
import com.nortetor.renextop.activity.AddressHarvestActivity;
import com.nortetor.renextop.activity.MyOrdersActivity;
import com.nortetor.renextop.activity.ShopMineAttentionActivity;
import com.nortetor.renextop.activity.ShopMineCollectionActivity;
import com.nortetor.renextop.activity.ShopMineEnergyActivity;
import com.nortetor.renextop.activity.ShopMineNewsCenterActivity;
import com.nortetor.renextop.activity.ShopMineServiceActivity;
import com.nortetor.renextop.view.IconTextView;
import com.nortetor.renextop.view.RoundImageView;

/**
 * 商城-我的页面
 *
 */

public class ShopMineFragment extends BaseFragment implements View.OnClickListener,
		AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
	/**
	 * Four order-status shortcuts; each opens MyOrdersActivity with its own ordersType, from 1 for
	 * waiting payment to 4 for waiting evaluation.
	 */
	private LinearLayout ll_wait_pay;
	private LinearLayout ll_wait_ship;
	private LinearLayout ll_wait_receive;
	private LinearLayout ll_wait_evaluate;
	/**
	 * Collection, attention and energy entries each open their own activity with no extras.
	 */
	private LinearLayout ll_collection;
	private LinearLayout ll_attention;
	private LinearLayout ll_energy;

	private RelativeLayout rl_address;
	/**
	 * Opens the full order list, passing ordersType 0.
	 */
	private RelativeLayout rl_my_orders;
	private RelativeLayout rl_service;
	private RoundImageView iv_shop_head;

	/**
	 * Opens the message center when tapped.
	 */
	private IconTextView itv_message;
	/**
	 * Receives its text in initView but no click listener, so taps on it never reach onClick.
	 */
	private IconTextView itv_left_titlebtn;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// No view caching here, unlike the collection fragments: each call inflates and wires a
		// new tree, and since nothing is registered outside these views there is nothing to
		// release on teardown.
		View v = inflater.inflate(R.layout.fragment_shop_mine, container, false);
		initView(v);
		return v;
	}

	private void initView(View v) {
		setImmerseLayout(v.findViewById(R.id.layout_comtitle_shop));
		itv_left_titlebtn = (IconTextView) v.findViewById(R.id.itv_left_titlebtn);
		// Only the label is set; no listener is attached to this view anywhere in this class.
		itv_left_titlebtn.setText("<");

		iv_shop_head = (RoundImageView) v.findViewById(R.id.iv_shop_head);

		ll_wait_pay = (LinearLayout) v.findViewById(R.id.ll_wait_pay);
		ll_wait_ship = (LinearLayout) v.findViewById(R.id.ll_wait_ship);
		ll_wait_receive = (LinearLayout) v.findViewById(R.id.ll_wait_receive);
		ll_wait_evaluate = (LinearLayout) v.findViewById(R.id.ll_wait_evaluate);

		rl_address = (RelativeLayout) v.findViewById(R.id.rl_address);
		rl_my_orders = (RelativeLayout) v.findViewById(R.id.rl_my_orders);

		ll_collection = (LinearLayout) v.findViewById(R.id.ll_collection);
		ll_attention = (LinearLayout) v.findViewById(R.id.ll_attention);
		ll_energy = (LinearLayout) v.findViewById(R.id.ll_energy);
		rl_service = (RelativeLayout) v.findViewById(R.id.rl_service);
		itv_message = (IconTextView) v.findViewById(R.id.itv_message);

		// Every listener is this fragment, so onClick has to tell the sources apart by view id
		// alone.
		rl_address.setOnClickListener(this);
		rl_my_orders.setOnClickListener(this);
		ll_wait_pay.setOnClickListener(this);
		ll_wait_ship.setOnClickListener(this);
		ll_wait_receive.setOnClickListener(this);
		ll_wait_evaluate.setOnClickListener(this);

		ll_collection.setOnClickListener(this);
		ll_attention.setOnClickListener(this);
		ll_energy.setOnClickListener(this);
		iv_shop_head.setOnClickListener(this);
		rl_service.setOnClickListener(this);
		itv_message.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Each branch builds an explicit Intent against the host activity, so no action string or
		// intent filter is involved; cases launch a new activity and never change this page.
		switch (v.getId()) {
			case R.id.itv_message: // 消息中心
				Intent newsCenterIntent = new Intent();
				newsCenterIntent.setClass(getActivity(), ShopMineNewsCenterActivity.class);
				startActivity(newsCenterIntent);
				break;
			case R.id.ll_energy: // 能量值
				Intent energyIntent = new Intent();
				energyIntent.setClass(getActivity(), ShopMineEnergyActivity.class);
				startActivity(energyIntent);
				break;
			case R.id.ll_attention: // 关注
				Intent attentionIntent = new Intent();
				attentionIntent.setClass(getActivity(), ShopMineAttentionActivity.class);
				startActivity(attentionIntent);
				break;
			case R.id.ll_collection: // 收藏
				Intent collectionIntent = new Intent();
				collectionIntent.setClass(getActivity(), ShopMineCollectionActivity.class);
				startActivity(collectionIntent);
				break;
			case R.id.rl_my_orders: // 我的订单
				Intent ordersIntent = new Intent();
				ordersIntent.setClass(getActivity(), MyOrdersActivity.class);
				// ordersType 0 stands for the whole order list, and the status shortcuts below
				// pass 1 to 4; for example, tapping ll_wait_ship sends 2. This extra is the only
				// thing that distinguishes these five launches of the same activity.
				ordersIntent.putExtra("ordersType", 0);
				startActivity(ordersIntent);
				break;
			case R.id.ll_wait_pay: // 待付款
				Intent ordersWaitPayIntent = new Intent();
				ordersWaitPayIntent.setClass(getActivity(), MyOrdersActivity.class);
				// 1 for the waiting-payment shortcut.
				ordersWaitPayIntent.putExtra("ordersType", 1);
				startActivity(ordersWaitPayIntent);
				break;
			case R.id.ll_wait_ship: // 待发货
				Intent ordersWaitShipIntent = new Intent();
				ordersWaitShipIntent.setClass(getActivity(), MyOrdersActivity.class);
				ordersWaitShipIntent.putExtra("ordersType", 2);
				startActivity(ordersWaitShipIntent);
				break;
			case R.id.ll_wait_receive: // 待收货
				Intent ordersWaitReceiveIntent = new Intent();
				ordersWaitReceiveIntent.setClass(getActivity(), MyOrdersActivity.class);
				// 3 for the waiting-receipt shortcut.
				ordersWaitReceiveIntent.putExtra("ordersType", 3);
				startActivity(ordersWaitReceiveIntent);
				break;
			case R.id.ll_wait_evaluate: // 待评价
				Intent ordersWaitEvaluateIntent = new Intent();
				ordersWaitEvaluateIntent.setClass(getActivity(), MyOrdersActivity.class);
				// 4 for the waiting-evaluation shortcut, the highest value sent.
				ordersWaitEvaluateIntent.putExtra("ordersType", 4);
				startActivity(ordersWaitEvaluateIntent);
				break;
			case R.id.rl_address: // 收货地址
				Intent addressIntent = new Intent();
				addressIntent.setClass(getActivity(), AddressHarvestActivity.class);
				startActivity(addressIntent);
				break;
			case R.id.rl_service: // 客户服务
				Intent serviceIntent = new Intent();
				serviceIntent.setClass(getActivity(), ShopMineServiceActivity.class);
				startActivity(serviceIntent);
				break;
			// Any view id without a case falls here and the tap is ignored.
			default:
				break;
		}
	}

	/**
	 * Required by the pull-to-refresh listener interface; the callback loads nothing, and nothing
	 * here registers this fragment with an AbPullToRefreshView.
	 */
	@Override
	public void onHeaderRefresh(AbPullToRefreshView mAbPullToRefreshView) {
	}

	/**
	 * Also empty, so reaching the footer never fetches more rows.
	 */
	@Override
	public void onFooterLoad(AbPullToRefreshView mAbPullToRefreshView) {
	}

}
