/*
 * Shows either the content view or the empty-state view, based on whether there is data, then runs
 * the matching hook.
 */
package com.alberix.huilaidian.merchant.widget

import android.view.View

/**
 * 是否显示空布局检测监听器
 */
fun commonNoDataHandleListener(
    isNoData: Boolean,
    dataView: View,
    noDataView: View,
    onDataEnable: () -> Unit = {},
    onDataDisable: () -> Unit = {}
) {
    // With no data, the content view is GONE, so it takes no layout space.
    if (isNoData) {
        dataView.visibility = View.GONE
        noDataView.visibility = View.VISIBLE
        onDataDisable()
    } else if (!isNoData) {
        dataView.visibility = View.VISIBLE
        noDataView.visibility = View.GONE
        onDataEnable()
    }
}
