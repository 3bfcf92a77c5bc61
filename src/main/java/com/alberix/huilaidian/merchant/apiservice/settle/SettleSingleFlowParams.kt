package com.alberix.huilaidian.merchant.apiservice.settle

/**
 * Description: 流水查询
 *
 */
data class SettleSingleFlowParams(
    var cashNo: String = "" // 流水号
)
