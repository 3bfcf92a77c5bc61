/*
 * Request fields for OCR on a card image, chosen by picture, card type and side.
 */
package com.alberix.huilaidian.merchant.apiservice

data class OcrInfoParams(
    var picId: String? = null, // 三方渠道影像编号
    var cardType: String? = null, // 卡类型
    var cardSide: String? = null, // 卡正反面
    var orgCode: String? = null, // 机构号
    var agentCode: String? = null // 代理商编号
)
