/*
 * Queries one settlement flow by cash number and publishes the result through LiveData.
 * querySingleFlow fills a SettleSingleFlowReq with device, user and version fields, signs it, puts
 * the cashNo parameters into reqDetail, then signs again before calling the service inside
 * apiLaunch. Observers read the result through getSettleFlowDetail.
 */
package com.alberix.huilaidian.merchant.viewmodels

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.alberix.huilaidian.merchant.RequestSigner
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.RequestInitializer
import com.alberix.huilaidian.merchant.apiservice.d0settle.SettleSingleFlowBody
import com.alberix.huilaidian.merchant.apiservice.d0settle.SettleSingleFlowParams
import com.alberix.huilaidian.merchant.apiservice.d0settle.SettleSingleFlowReq
import com.alberix.huilaidian.merchant.utils.getDeviceId
import com.alberix.huilaidian.merchant.utils.getIpAddress

class SettleDetailViewModel : BaseViewModel() {

    private val settleFlowDetail by lazy { MutableLiveData<SettleSingleFlowBody>() }

    fun querySingleFlow(cashNo: String) {
        apiLaunch {
            val req = SettleSingleFlowReq()
            req.ipAddress = getIpAddress() ?: "192.168.1.118"
            req.deviceType = "0"
            val userInfo = UserManager.getAppUserInfo()
            UserManager.withApplication(RequestInitializer(req, userInfo))
            // substringBefore returns the whole string when "-debug" is absent.
            req.version = "3.0.39".substringBefore("-debug")
            req.deviceId = getDeviceId()

            // Sign the common request fields first
            if (req.reqBody != null) {
                req.reqDetail = Gson().toJson(req.reqBody)
                req.reqBody = null
            }
            // The signed JSON always carries a reqDetail, with "{}" used when nothing was
            // serialized.
            if (req.reqDetail.isNullOrEmpty()) {
                req.reqDetail = "{}"
            }
            req.signType = "03"
            // signValue is cleared first so the default Gson tree, which omits nulls, leaves the
            // old signature out of what gets signed.
            req.signValue = null
            val jsonTree = Gson().toJsonTree(req)
            req.signValue = RequestSigner.sign(jsonTree, null)

            // Attach the query parameters and sign again
            if (req.reqBody != null) {
                req.reqDetail = Gson().toJson(req.reqBody)
                req.reqBody = null
            } else {
                // newInstance needs a public no-argument constructor; the parameter object is then
                // filled by apply.
                val params = SettleSingleFlowParams::class.java.newInstance().apply {
                    this.cashNo = cashNo
                }
                req.reqDetail = Gson().toJson(params)
            }
            if (req.reqDetail.isNullOrEmpty()) {
                req.reqDetail = "{}"
            }
            req.signType = "03"
            req.signValue = null
            val signedTree = Gson().toJsonTree(req)
            req.signValue = RequestSigner.sign(signedTree, null)

            val flow = service.querySingleFlow(req)

            flow.dispatchApiEvent {
                // A null body becomes an empty SettleSingleFlowBody, so observers never receive
                // null.
                settleFlowDetail.value = it ?: SettleSingleFlowBody()
            }
        }
    }

    /**
     * Java callers see this getter as settleFlowDetailLive, and it hands out the mutable LiveData
     * itself.
     */
    @JvmName("settleFlowDetailLive")
    fun getSettleFlowDetail() = settleFlowDetail
}
