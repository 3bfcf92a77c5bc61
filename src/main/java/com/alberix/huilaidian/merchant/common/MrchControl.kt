/*
 * Holds serializable options that travel through intent extras to the merchant and store pages.
 * MerchantListActivity reads onlySupportPay to decide whether a merchant needs pay access.
 */
package com.alberix.huilaidian.merchant.common

import android.content.Intent
import java.io.Serializable

data class MrchControl(
    var showUnSelectedIcon: Boolean = true,
    var showSelectedIcon: Boolean = false,
    var showNextBtnOnStore: Boolean = false,
    var nextBtnTextOnStore: String = "",
    var onlySupportPay: Boolean = true,
    var autoSelectStore: Boolean = true,
    var fromClazz: Class<*>? = null,
    var resultTargetClazz: Class<*>? = null,
    var flags: Int? = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP,
    var extrasMap: HashMap<String, String>? = null
) : Serializable
