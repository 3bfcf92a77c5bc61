/*
 * Holds the merchant number and remark for an unbind request, both optional.
 */
package com.alberix.huilaidian.merchant.apiservice.mrch

/**
 * 解绑商户入参实体
 */
class MerchantUnBindReqParam {
    var mercNo: String? = null // 商户号

    var remark: String? = null // 说明
}
