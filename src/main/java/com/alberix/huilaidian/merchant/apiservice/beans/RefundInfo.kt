/*
 * Carries one refund record as strings, read by Gson under the annotated JSON keys; every field
 * starts as an empty string rather than null.
 */
package com.alberix.huilaidian.merchant.apiservice.beans

import com.google.gson.annotations.SerializedName

data class RefundInfo (
    /**
     * 退款单号
     */
    @SerializedName("refundNo")
    var refundNo: String?="",
    /**
     * 退款类型
     */
    @SerializedName("refundType")
    var refundType: String?="",
    /**
     * 退款金额
     */
    @SerializedName("refundAmt")
    var refundAmt: String?="",
    /**
     * 退款时间
     */
    @SerializedName("refundTime")
    var refundTime: String?=""

)
