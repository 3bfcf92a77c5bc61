/*
 * Result body of a settlement change, where isSuccess holds only for respCode "000000", so the
 * default empty code reads as failure.
 */
package com.alberix.huilaidian.merchant.settle.trans

import androidx.annotation.Keep

@Keep
data class ModifySettleResult(
        var respCode: String = "",
        val respMsg: String = "") {
    val isSuccess: Boolean
        get() = "000000" == respCode
}
