// Stand-in for SmartRefreshLayout 1 (com.scwang.smartrefresh), not served: the version 1 name of
// the refresh layout interface, on the served version 2 (io.github.scwang90).
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout extends com.scwang.smart.refresh.layout.api.RefreshLayout {
}
