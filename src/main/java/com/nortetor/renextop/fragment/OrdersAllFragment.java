/*
 * Shows the full orders list by inflating a ListView and attaching an OrdersAdapter built with the
 * activity context and the handler field.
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

public class OrdersAllFragment extends BaseFragment implements View.OnClickListener,
        AbPullToRefreshView.OnHeaderRefreshListener,  AbPullToRefreshView.OnFooterLoadListener {

    private Context context;
    private View root;

    /** 初始化组件-list_item */
    private ListView lv_orders_list;

    /** 订单列表适配器 */
    private OrdersAdapter mOrdersAdapter;

    /**
     * Nothing in this class assigns the handler, so the adapter is given whatever value it holds
     * when initView runs.
     */
    private Handler handler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)  {
        View v = inflater.inflate(R.layout.fragment_orders_all, container,false);
        // The context must be set before initView, because the adapter is built with it there.
        context = getActivity();
        initView(v);
        return v;
    }

    private void initView(View v) {
        lv_orders_list = (ListView) v.findViewById(R.id.lv_orders_list);
        mOrdersAdapter = new OrdersAdapter(context,handler);
        lv_orders_list.setAdapter(mOrdersAdapter);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * The refresh and load callbacks are empty, so pull events have no effect, and this class
     * never registers them on a view.
     */
    @Override
    public void onFooterLoad(AbPullToRefreshView view) {

    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {

    }
}
