package com.alberix.huilaidian.merchant

import android.content.Context
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.DefaultRefreshInitializer

internal object RefreshInitializer : DefaultRefreshInitializer {
    /**
     * Installed as the default, so these settings apply to every SmartRefreshLayout created after
     * initSmartRefresh.
     */
    override fun initialize(context: Context, refreshLayout: RefreshLayout) {
        //关闭彩蛋
        refreshLayout.layout.setTag("close egg")
        refreshLayout.f(2f)
        refreshLayout.d(80f)
        refreshLayout.g(1.5f)
        refreshLayout.e(80f)
    }
}
