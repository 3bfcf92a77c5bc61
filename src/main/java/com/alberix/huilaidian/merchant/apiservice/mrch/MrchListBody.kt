/*
 * Holds the merchant list reply. totalCount and needSupplement arrive as strings, not as numbers
 * or Booleans.
 */
package com.alberix.huilaidian.merchant.apiservice.mrch

import com.alberix.huilaidian.merchant.apiservice.beans.MrchInfo

data class MrchListBody(
    var mrchInfoList: List<MrchInfo>? = null,
    var totalCount: String? = null,
    var needSupplement: String? = null
)
