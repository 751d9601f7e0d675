// Stand-in for AndBase's AbPullToRefreshView: a vertical LinearLayout around the list/grid it holds,
// with header-refresh and footer-load listeners (headerRefresh()/footerLoad() stand for the pull gestures).
package com.ab.view.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AbPullToRefreshView extends LinearLayout {
    private OnHeaderRefreshListener headerListener;
    private OnFooterLoadListener footerListener;
    private boolean refreshing;
    private boolean loading;

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(AbPullToRefreshView view);
    }

    public interface OnFooterLoadListener {
        void onFooterLoad(AbPullToRefreshView view);
    }

    public AbPullToRefreshView(Context context) {
        this(context, null);
    }

    public AbPullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        headerListener = listener;
    }

    public void setOnFooterLoadListener(OnFooterLoadListener listener) {
        footerListener = listener;
    }

    /** A pull down past the header: starts a refresh unless one is running. */
    public void headerRefresh() {
        if (headerListener != null && !refreshing && !loading) {
            refreshing = true;
            headerListener.onHeaderRefresh(this);
        }
    }

    /** A pull up past the footer: starts a load unless one is running. */
    public void footerLoad() {
        if (footerListener != null && !refreshing && !loading) {
            loading = true;
            footerListener.onFooterLoad(this);
        }
    }

    public void onHeaderRefreshFinish() {
        refreshing = false;
    }

    public void onFooterLoadFinish() {
        loading = false;
    }
}
