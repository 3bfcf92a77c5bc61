// Stand-in for SmartRefreshLayout 1 (com.scwang.smartrefresh), not served: the version 1 name of
// the footer interface, on the served version 2.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends com.scwang.smart.refresh.layout.api.RefreshFooter {
}
