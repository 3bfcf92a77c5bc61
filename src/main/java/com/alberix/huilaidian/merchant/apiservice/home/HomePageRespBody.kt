package com.alberix.huilaidian.merchant.apiservice.home

import com.alberix.huilaidian.merchant.apiservice.annotation.IsCardBind

/**
 * 首页：返回数据
 */
data class HomePageRespBody(
    // 交易情况 日交易额
    var dayAmount: String? = null,
    // 交易情况 日交易笔数
    var dayNum: String? = null,
    // 交易情况 周交易额
    var weekAmount: String? = null,
    // 交易情况 周交易笔数
    var weekNum: String? = null,
    // 交易情况 月交易额
    var monthAmount: String? = null,
    // 交易情况 月交易笔数
    var monthNum: String? = null,
    // 是否绑定门店
    var isMercBind: String? = null,
    // 是否结算信息已入网
    var isSettle: String? = null,
    // 是否绑卡
    @IsCardBind
    var isCardBind: String? = null,
    // 退款权限
    var refundPermission: String? = null,
    // 人脸SDK授权日期
    var faceSdkLicenseDate: String? = null
)
