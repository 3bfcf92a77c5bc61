/*
 * Carries an appid, a name and a version, each nullable and null by default.
 */
package com.alberix.huilaidian.merchant.uni.module

data class UniAppInfo(
    var appid: String? = null,
    var name: String? = null,
    var version: String? = null
)
