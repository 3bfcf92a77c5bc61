/*
 * Sends a merchant unbind request and posts the result to unbindResult as a pair of a success flag
 * and a message. The request is filled and signed twice: first over the common fields, then again
 * after the unbind parameters are placed in reqDetail, and only the second signature is kept. A
 * risk-control response code ends with a failure pair. Any other response waits three seconds and
 * lets dispatchApiEvent decide whether to post success.
 */
package com.alberix.huilaidian.merchant.fragments.mrchcenter

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.alberix.huilaidian.merchant.RequestSigner
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.RequestInitializer
import com.alberix.huilaidian.merchant.apiservice.mrch.MerchantUnBindReq
import com.alberix.huilaidian.merchant.apiservice.mrch.MerchantUnBindReqParam
import com.alberix.huilaidian.merchant.contract.dismissLoading
import com.alberix.huilaidian.merchant.utils.getDeviceId
import com.alberix.huilaidian.merchant.utils.getIpAddress
import com.alberix.huilaidian.merchant.viewmodels.BaseViewModel
import kotlinx.coroutines.delay
import kotlin.text.substringBefore

class MrchUnbindViewModel : BaseViewModel() {

    /**
     * Holds false with a message in the risk case, or true with an empty message on success.
     */
    val unbindResult: MutableLiveData<Pair<Boolean, String>> by lazy { MutableLiveData<Pair<Boolean, String>>() }

    fun unbindMrch(mrchNo: String, remark: String? = null) {
        apiLaunch {
            val resp = service.mercUnbind(MerchantUnBindReq().apply {
                val signKey: String? = null

                //构造签名之前的公共参数
                ipAddress = getIpAddress() ?: "192.168.1.118"
                deviceType = "0"
                val userInfo = UserManager.getAppUserInfo()
                UserManager.withApplication(RequestInitializer(this, userInfo))
                // The literal has no "-debug" in it, so the whole string is used.
                version = "3.0.39".substringBefore("-debug", "3.0.39")
                deviceId = getDeviceId()

                // Any pending reqBody is moved into reqDetail as JSON and then cleared, and an
                // empty detail becomes "{}".
                if (reqBody != null) {
                    reqDetail = Gson().toJson(reqBody)
                    reqBody = null
                }
                if (reqDetail.isNullOrEmpty()) {
                    reqDetail = "{}"
                }
                signType = "03"
                signValue = signKey
                signValue = RequestSigner.sign(Gson().toJsonTree(this), null)

                //构造接口参数
                if (reqBody != null) {
                    reqDetail = Gson().toJson(reqBody)
                    reqBody = null
                } else {
                    reqDetail = Gson().toJson(MerchantUnBindReqParam::class.java.newInstance().apply {
                        mercNo = mrchNo
                        this.remark = remark
                    })
                }
                if (reqDetail.isNullOrEmpty()) {
                    reqDetail = "{}"
                }

                //签名
                signType = "03"
                // Clearing signValue before signing keeps the earlier signature out of the JSON
                // being signed.
                signValue = signKey
                signValue = RequestSigner.sign(Gson().toJsonTree(this), signKey)
            })

            // risk-controlled merchants cannot be unbound
            if (resp.code() == "300280"){
                // The early return skips dispatchApiEvent, so the loading indicator has to be
                // closed here.
                uiEvent.dismissLoading()
                unbindResult.value = false to "风险商户无法解绑"
                return@apiLaunch
            }

            delay(3000)
            resp.dispatchApiEvent {
                unbindResult.value = true to ""
            }
        }
    }
}
