/*
 * Presents the awaiting-shipment order tab as a list. onCreateView inflates the layout, records
 * the host activity as the context, and then calls initView. initView looks up the ListView and
 * gives it an OrdersAdapter built from that context and the handler field.
 */
package com.nortetor.renextop.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.nortetor.renextop.R;
import com.nortetor.renextop.adapter.OrdersAdapter;

/**
 * 等待卖家发货界面的Fragment
 */
public class OrdersWaitShipFragment extends BaseFragment implements View.OnClickListener,AbPullToRefreshView.OnHeaderRefreshListener,AbPullToRefreshView.OnFooterLoadListener{

private View    root;
private OrdersAdapter mOrdersAdapter;
private ListView lv_orders_list;
private Context context;

private Handler handler;


@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	   View v = inflater.inflate(R.layout.fragment_orders_wait_ship, container, false);
	   // Has to be assigned before initView, where the adapter receives this context.
	   context= getActivity();
	   
	   	 initView(v);
	   
	return v;
	   }
  
  private void initView(View v){
	 
  	lv_orders_list=(ListView)v.findViewById(R.id.lv_orders_list);
  	// A new adapter is created per created view rather than reused across view recreation.
  	mOrdersAdapter=new OrdersAdapter(context,handler);
  	lv_orders_list.setAdapter(mOrdersAdapter);
  	
  }

@Override
public void onFooterLoad(AbPullToRefreshView view) {
	
}

@Override
public void onHeaderRefresh(AbPullToRefreshView view) {
	
}

@Override
public void onClick(View v) {
	
}



}
