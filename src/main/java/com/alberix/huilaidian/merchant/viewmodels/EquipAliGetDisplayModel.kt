/*
 * Requests display data and publishes one field of the reply through displayResp. requestDisplay
 * fills the device, user and version fields, moves any reqBody into reqDetail as JSON, and
 * defaults reqDetail to "{}". It then signs the request once before sending it.
 */
package com.alberix.huilaidian.merchant.viewmodels

import com.google.gson.Gson
import com.alberix.huilaidian.merchant.RequestInitializer
import com.alberix.huilaidian.merchant.RequestSigner
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.apiservice.home.HomeGetDisplayReq
import com.alberix.huilaidian.merchant.contract.OnceLiveData
import com.alberix.huilaidian.merchant.utils.getDeviceId
import com.alberix.huilaidian.merchant.utils.getIpAddress

class EquipAliGetDisplayModel : BaseViewModel() {
    val displayResp : OnceLiveData<String> by lazy { OnceLiveData() }

    fun requestDisplay() {
        apiLaunch {
            service.getDisplay(HomeGetDisplayReq().let {
                it.ipAddress = getIpAddress() ?: "192.168.1.118"
                it.deviceType = "0"
                UserManager.withApplication(RequestInitializer(it, UserManager.getAppUserInfo()))

                it.version = "3.0.39".substringBefore("-debug", "3.0.39")
                it.deviceId = getDeviceId()

                // A non-null reqBody is serialized into reqDetail and then cleared, so the body is
                // sent only as that JSON string.
                if (it.reqBody != null) {
                    it.reqDetail = Gson().toJson(it.reqBody)
                    it.reqBody = null
                }
                //防止reqDetail为空json
                if (it.reqDetail.isNullOrEmpty()) {
                    it.reqDetail = "{}"
                }
                it.signType = "03"

                // Cleared first so the signed JSON tree leaves out any earlier signature.
                it.signValue = null
                it.signValue = RequestSigner.signParams(Gson().toJsonTree(it), null)
                return@let it
            }).dispatchApiEvent {
                com.elvishew.xlog.XLog.w(it)
                // Only the isShow field is published, and a null response publishes null.
                displayResp.setValue(it?.isShow)
            }
        }
    }
}
