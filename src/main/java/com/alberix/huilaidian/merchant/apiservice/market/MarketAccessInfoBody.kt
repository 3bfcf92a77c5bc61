package com.alberix.huilaidian.merchant.apiservice.market

import com.alberix.huilaidian.merchant.apiservice.PublicResp

/**
 * @Desc   : 进件详情
 */
data class MarketAccessInfoBody(
        var partnerId: String?="",//进件编号
        var accessData: String? = ""//进件内容
) : PublicResp()
