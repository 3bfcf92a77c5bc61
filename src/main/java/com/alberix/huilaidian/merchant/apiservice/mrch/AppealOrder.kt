package com.alberix.huilaidian.merchant.apiservice.mrch

/**
 * Des: 申诉解除风控码实体表
 */
class AppealOrder {
    var appealInfo : String? = null    //申诉信息
    var riskMrchStatus: String? = null       //风控码
    var appealOrderNo : String? = null      //申诉单号
    var appealFlowNo : String? = null       //申诉事件号
    //申诉失败原因/备注/申诉成功提示信息
    var appealFailMsg : String? = null
    /**
     * Nullable, so callers may see either null or an empty list when there are no files.
     */
    var appealFiles: List<AppealFile>? = null    //申诉资料
}
