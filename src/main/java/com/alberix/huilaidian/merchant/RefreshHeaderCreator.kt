/*
 * Supplies the default SmartRefreshLayout header, registered in MyApplication. It is a
 * CommonRefreshHeader that plays one raw animation while pulling and another while refreshing.
 */
package com.alberix.huilaidian.merchant

import android.content.Context
import com.alberix.huilaidian.merchant.widget.refresh.CommonRefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator

internal object RefreshHeaderCreator : DefaultRefreshHeaderCreator {
    override fun createRefreshHeader(context: Context, refreshLayout: RefreshLayout): RefreshHeader {
        return CommonRefreshHeader(context).apply {
            setPullAnimation(R.raw.refresh_new_gray_pull)
            setRefreshAnimation(R.raw.refresh_new_gray)
        }
    }
}
