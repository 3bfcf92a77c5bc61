package com.alberix.huilaidian.merchant.viewmodels

import com.google.gson.Gson
import com.alberix.huilaidian.merchant.RequestInitializer
import com.alberix.huilaidian.merchant.RequestSigner
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.apiservice.NewPublicReq
import com.alberix.huilaidian.merchant.utils.getIpAddress

/**
 * Fills the common fields of a request as the ViewModels do (address, device type, the user's
 * session, version), puts [body] in reqDetail as JSON ("{}" without one) and signs it.
 */
internal fun <T : NewPublicReq<*>> T.signedWith(body: Any?): T {
    ipAddress = getIpAddress()
    deviceType = "0"
    UserManager.withApplication(RequestInitializer(this, UserManager.getAppUserInfo()))
    version = "3.0.39"
    reqBody = null
    reqDetail = body?.let { Gson().toJson(it) } ?: "{}"
    signType = "03"
    signValue = null
    signValue = RequestSigner.signParams(Gson().toJsonTree(this), null)
    return this
}
