/*
 * Requests an activity URL and publishes the reply through activityUrlResp. requestActivityUrl
 * fills the device, user and version fields on a HomeGetActivityUrlReq and signs it once. It then
 * replaces reqDetail with a serialized HomeGetActivityUrlReqParam of type URL01 and signs again,
 * so the second signature is the one sent. The response is logged and then handed to
 * activityUrlResp.
 */
package com.alberix.huilaidian.merchant.viewmodels

import com.google.gson.Gson
import com.alberix.huilaidian.merchant.RequestInitializer
import com.alberix.huilaidian.merchant.RequestSigner
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.apiservice.home.HomeGetActivityUrlReq
import com.alberix.huilaidian.merchant.apiservice.home.HomeGetActivityUrlReqParam
import com.alberix.huilaidian.merchant.apiservice.home.HomeGetActivityUrlRespParam
import com.alberix.huilaidian.merchant.contract.OnceLiveData
import com.alberix.huilaidian.merchant.utils.getDeviceId
import com.alberix.huilaidian.merchant.utils.getIpAddress

class EquipAliGetActivityUrlModel : BaseViewModel() {
    /**
     * Created on first access, so observers and requestActivityUrl share one instance.
     */
    val activityUrlResp : OnceLiveData<HomeGetActivityUrlRespParam> by lazy { OnceLiveData() }

    fun requestActivityUrl() {
        apiLaunch {
            service.getActivityUrl(HomeGetActivityUrlReq().let {
                // Falls back to a fixed literal address when getIpAddress returns null.
                it.ipAddress = getIpAddress() ?: "192.168.1.118"
                it.deviceType = "0"
                UserManager.withApplication(RequestInitializer(it, UserManager.getAppUserInfo()))

                // The literal has no "-debug" suffix, so substringBefore returns its
                // missing-delimiter argument and version becomes "3.0.39".
                it.version = "3.0.39".substringBefore("-debug", "3.0.39")
                it.deviceId = getDeviceId()

                if (it.reqBody != null) {
                    it.reqDetail = Gson().toJson(it.reqBody)
                    it.reqBody = null
                }
                //防止reqDetail为空json
                if (it.reqDetail.isNullOrEmpty()) {
                    it.reqDetail = "{}"
                }
                it.signType = "03"

                // Cleared before serializing so an earlier signature is left out of the tree being
                // signed, since Gson skips null fields by default.
                it.signValue = null
                it.signValue = RequestSigner.signParams(Gson().toJsonTree(it), null)

                // reqBody is always null at this point, because the first pass either found it
                // null or cleared it, so the else branch builds reqDetail from a new parameter
                // object.
                if (it.reqBody != null) {
                    it.reqDetail = Gson().toJson(it.reqBody)
                    it.reqBody = null
                } else {
                    it.reqDetail = Gson().toJson(HomeGetActivityUrlReqParam().apply {
                        type = "URL01"
                    })
                }
                //防止reqDetail为空json
                if (it.reqDetail.isNullOrEmpty()) {
                    it.reqDetail = "{}"
                }
                it.signType = "03"

                it.signValue = null
                // Overwrites the first signature, so the signature sent covers the final
                // reqDetail.
                it.signValue = RequestSigner.signParams(Gson().toJsonTree(it), null)
                return@let it
            }).dispatchApiEvent {
                // Logs the response at warn level before publishing it.
                com.elvishew.xlog.XLog.w(it)
                activityUrlResp.setValue(it)
            }
        }
    }
}
