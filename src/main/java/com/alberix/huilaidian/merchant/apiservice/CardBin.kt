/*
 * One card BIN result; Gson reads the JSON key binValues into binValue, so renaming the field
 * keeps that mapping.
 */
package com.alberix.huilaidian.merchant.apiservice

import com.google.gson.annotations.SerializedName

data class CardBin (
        /**银行名称*/
        var bankName: String? = null,

        /**银行Id*/
        var bankId: String? = null,

        /**卡类型*/
        var binType: String? = null,

        /**卡bin值列表*/
        @SerializedName("binValues")
        var binValue: String? = null
)
