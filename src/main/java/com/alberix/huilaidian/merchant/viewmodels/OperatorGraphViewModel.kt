/*
 * Shares state for the operator topology screen: a one-shot refresh signal and the tree nodes to
 * display.
 */
package com.alberix.huilaidian.merchant.viewmodels

import androidx.lifecycle.MutableLiveData
import com.chad.library.adapter.base.entity.node.BaseNode
import com.alberix.huilaidian.merchant.contract.OnceLiveData

/**
 * @des 操作员拓扑图的VM
 */
class OperatorGraphViewModel : BaseViewModel() {

    val refreshOperatorList by lazy { OnceLiveData<Boolean>() }
    val storeInfos by lazy { MutableLiveData<List<BaseNode>>() } // 存放拓扑结构树数据

}
