/*
 * Serializable settlement type, name and description, each defaulting to an empty string.
 */
package com.alberix.huilaidian.merchant.settle.trans

import java.io.Serializable

data class SettleInfo (
    var settleType : String = "",
    var settleName : String = "",
    var settleDesc : String = ""
): Serializable
