/*
 * Holds a version, a description and a list of UniAppInfo entries, all nullable and null by
 * default.
 */
package com.alberix.huilaidian.merchant.uni.module

data class BuiltInInfo(
    var version: String? = null,
    var description: String? = null,
    var uniApps: List<UniAppInfo>? = null)
