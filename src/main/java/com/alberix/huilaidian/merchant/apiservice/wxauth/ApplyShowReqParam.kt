package com.alberix.huilaidian.merchant.apiservice.wxauth

/**
 * desc : 申请信息请求参数
 *
 */

data class ApplyShowReqParam(
        /* 展示位置 */
        var position: String? = null,
)
