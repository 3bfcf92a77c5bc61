/*
 * Upload settings from getTmpSecret: credentials, startTime and expiredTime (default 0), region,
 * bucketName and isNewPlatform (default false).
 */
package com.alberix.huilaidian.merchant.apiservice.cos

data class CosSecretRspBody(
    var credentials: CosCredentials? = null,
    var startTime: Long = 0,
    var expiredTime: Long = 0,
    var region: String? = null,
    var bucketName: String? = null,
    var isNewPlatform: Boolean = false
)
