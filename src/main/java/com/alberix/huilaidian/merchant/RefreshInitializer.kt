/*
 * Default sizing applied to SmartRefreshLayout: header and footer are both 80 high, and drag rates
 * of 2 and 1.5 let them stretch to 160 and 120.
 */
package com.alberix.huilaidian.merchant

import android.content.Context
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.DefaultRefreshInitializer

internal object RefreshInitializer : DefaultRefreshInitializer {
    override fun initialize(context: Context, refreshLayout: RefreshLayout) {
        //关闭彩蛋
        refreshLayout.layout.setTag("close egg")
        refreshLayout.setHeaderMaxDragRate(2f)
        refreshLayout.setHeaderHeight(80f)
        refreshLayout.setFooterMaxDragRate(1.5f)
        refreshLayout.setFooterHeight(80f)
    }
}
