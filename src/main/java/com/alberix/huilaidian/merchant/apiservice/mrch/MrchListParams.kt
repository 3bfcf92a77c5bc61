/*
 * Carries only mercBelong, the filter for the merchant list query.
 */
package com.alberix.huilaidian.merchant.apiservice.mrch

data class MrchListParams(
    var mercBelong: String? = null
)
