/*
 * Holds the version check's returned data: versions, download path, release log and upgrade flags.
 */
package com.alberix.huilaidian.merchant.apiservice

/**
 * Every property has a default, so it can be built with no arguments.
 */
data class VersionBody(
    var appVersionId: String? = null,
    var appName: String? = null,
    var appVer: String? = null,
    var minAppVer: String? = null,
    var needForceUpgrade: Int = 0, //0是不强制升级 1是强制升级
    var appType: String? = null,
    var appDownloadPath: String? = null,
    var appLog: String? = null,
    var platformCode: String? = null,
    var createTime: String? = null,
    var updateTime: String? = null,
    var appSize: String? = null,
    var isNeedForceUpgrade: Boolean = false
)
