package com.alberix.huilaidian.merchant.viewmodels

import com.alberix.huilaidian.merchant.apiservice.beans.MrchInfo
import java.util.Calendar

/**
 * 结算流水筛选条件
 */
data class FlowFilterData(
    var settleTypeIndex: Int = 0, //结算类型索引
    var settleType: String = "", //结算类型
    var mrchNo: String? = null, //商户编号
    var mrchIndex: Int? = null,
    var mrchInfo: MrchInfo? = null,
    var month: Calendar = Calendar.getInstance()
)
