// Stand-in for SmartRefreshLayout 1 (com.scwang.smartrefresh), not served: the version 1 listener
// of every refresh event, on version 2's SimpleMultiListener. Version 2 calls reach the version 1
// methods, which subclasses override.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class SimpleMultiPurposeListener extends SimpleMultiListener {

    public void onFooterFinish(RefreshFooter footer, boolean success) {
    }

    public void onLoadmore(RefreshLayout refreshlayout) {
    }

    public void onRefresh(RefreshLayout refreshlayout) {
    }

    @Override
    public void onFooterFinish(com.scwang.smart.refresh.layout.api.RefreshFooter footer, boolean success) {
        onFooterFinish(footer instanceof RefreshFooter ? (RefreshFooter) footer : null, success);
    }

    @Override
    public void onLoadMore(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        onLoadmore(refreshLayout instanceof RefreshLayout ? (RefreshLayout) refreshLayout : null);
    }

    @Override
    public void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        onRefresh(refreshLayout instanceof RefreshLayout ? (RefreshLayout) refreshLayout : null);
    }
}
