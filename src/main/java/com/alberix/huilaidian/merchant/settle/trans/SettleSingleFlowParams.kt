/*
 * Single-field parameter holder for cashNo, empty by default, kept through code shrinking.
 */
package com.alberix.huilaidian.merchant.settle.trans

import androidx.annotation.Keep

@Keep
data class SettleSingleFlowParams(
    var cashNo: String = ""
) //提款单号
