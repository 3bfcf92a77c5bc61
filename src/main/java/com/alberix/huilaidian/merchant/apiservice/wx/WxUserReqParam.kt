/*
 * Holds the request fields for a user call; every field is a nullable string that stays null until
 * the caller sets it.
 */
package com.alberix.huilaidian.merchant.apiservice.wx

class WxUserReqParam {
    var deviceType: String? = null
    var channelAppid: String? = null
    var channelProtocol: String? = null
    var channelUnionId: String? = null
    var userId: String? = null
    var channelUserId: String? = null
    var verifyCode: String? = null
    var bindDroductName: String? = null
    var industryCode: String? = null
}
