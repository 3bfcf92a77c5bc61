package com.alberix.huilaidian.merchant.apiservice.home

/**
 * @Desc   : 流水详情信息请求参数
 */
data class WaterDetailReqParam(
    var tradeWaterId: String?=null,//交易流水id
    var channelWaterId: String?=null,//渠道流水号
    var checkRefundPerm: String?=null,//是否检查退货权限
)
