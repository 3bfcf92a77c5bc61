// Stand-in for SmartRefreshLayout 1 (com.scwang.smartrefresh), not served: a version 1 refresh
// listener, usable wherever version 2 takes one.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener extends com.scwang.smart.refresh.layout.listener.OnRefreshListener {
    void onRefresh(RefreshLayout refreshlayout);

    @Override
    default void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        onRefresh(refreshLayout instanceof RefreshLayout ? (RefreshLayout) refreshLayout : null);
    }
}
