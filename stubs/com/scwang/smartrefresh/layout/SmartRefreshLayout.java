// Stand-in for SmartRefreshLayout 1 (com.scwang.smartrefresh), not served: the version 1 class
// name and its "Loadmore" method names, on the served version 2 SmartRefreshLayout.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnMultiListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class SmartRefreshLayout extends com.scwang.smart.refresh.layout.SmartRefreshLayout implements RefreshLayout {

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshLayout setEnableLoadmore(boolean enabled) {
        setEnableLoadMore(enabled);
        return this;
    }

    public RefreshLayout setOnLoadmoreListener(OnLoadMoreListener listener) {
        setOnLoadMoreListener(listener);
        return this;
    }

    public RefreshLayout setOnMultiPurposeListener(OnMultiListener listener) {
        setOnMultiListener(listener);
        return this;
    }

    public RefreshLayout finishRefresh(int delayed, boolean success) {
        finishRefresh(delayed, success, null);
        return this;
    }

    public RefreshLayout finishLoadmore() {
        finishLoadMore();
        return this;
    }

    public RefreshLayout finishLoadmore(int delayed, boolean success) {
        finishLoadMore(delayed, success, false);
        return this;
    }

    public RefreshLayout finishLoadmore(int delayed, boolean success, boolean noMoreData) {
        finishLoadMore(delayed, success, noMoreData);
        return this;
    }

    public RefreshLayout finishLoadmoreWithNoMoreData() {
        finishLoadMoreWithNoMoreData();
        return this;
    }

    /** Ends loading as failed; the footer shows its own failure text. */
    public RefreshLayout setLoadmoreFinishedFailed(String message) {
        finishLoadMore(false);
        return this;
    }

    /** Marks whether all data is loaded (no more to load). */
    public RefreshLayout setLoadmoreFinished(boolean finished) {
        setNoMoreData(finished);
        return this;
    }

    public boolean isLoadmoreFinished() {
        return mFooterNoMoreData;
    }
}
