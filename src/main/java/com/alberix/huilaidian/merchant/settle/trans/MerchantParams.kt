/*
 * Request body carrying one merchant number, shared by both settlement queries.
 */
package com.alberix.huilaidian.merchant.settle.trans

import androidx.annotation.Keep

@Keep
data class MerchantParams(
        val mercNo:String = ""
)
