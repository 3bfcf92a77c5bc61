/*
 * Submits a merchant's face-verification data, then polls the settlement review endpoint until the
 * review reaches a final outcome, and publishes the state through two LiveData fields. Both
 * requests are built the same way: fill in device and user fields, fold any reqBody into reqDetail
 * JSON, then sign the serialized object while signValue is cleared. d0FaceResult receives at most
 * one terminal pair per call, and loading is dismissed at that moment. d0FaceProcess is raised
 * once if about 30 seconds pass with no outcome.
 */
package com.alberix.huilaidian.merchant.viewmodels

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.alberix.huilaidian.merchant.RequestSigner
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.RequestInitializer
import com.alberix.huilaidian.merchant.apiservice.d0face.D0FaceApproveParams
import com.alberix.huilaidian.merchant.apiservice.d0face.D0FaceApproveReq
import com.alberix.huilaidian.merchant.apiservice.d0settle.QueryExameReq
import com.alberix.huilaidian.merchant.apiservice.settle.MrchNo
import com.alberix.huilaidian.merchant.contract.dismissLoading
import com.alberix.huilaidian.merchant.fragments.d0settle.FaceStatus
import com.alberix.huilaidian.merchant.settle.trans.MercFlag
import com.alberix.huilaidian.merchant.settle.trans.TranFlag
import com.alberix.huilaidian.merchant.utils.getDeviceId
import com.alberix.huilaidian.merchant.utils.getIpAddress
import kotlinx.coroutines.delay

class D0FaceLoadingViewModel : BaseViewModel() {

    /**
     * First is true only when both the merchant flag and the transaction flag report success;
     * second carries the failure message, or "" on success.
     */
    val d0FaceResult by lazy { MutableLiveData<Pair<Boolean, String?>>() }
    /**
     * Stays null until polling passes the 30-second mark, then becomes true and is not posted
     * again.
     */
    val d0FaceProcess by lazy { MutableLiveData<Boolean>() }

    /**
     * When faceData is null the approval submission is skipped and polling for mrchNo starts
     * immediately.
     */
    fun submitDataAndQuery(mrchNo: String, faceData: String?) {
        apiLaunch {
            // Taken before the approval call, so the 30-second threshold also counts the
            // submission time.
            val startTime = System.currentTimeMillis()
            faceData?.let {
                val data = D0FaceApproveReq()
                data.ipAddress = getIpAddress() ?: "192.168.1.118"
                data.deviceType = "0"
                val userInfo = UserManager.getAppUserInfo()
                UserManager.withApplication(RequestInitializer(data, userInfo))
                // substringBefore returns the whole string when the delimiter is absent, so this
                // yields 3.0.39.
                data.version = "3.0.39".substringBefore("-debug")
                data.deviceId = getDeviceId()
                if (data.reqBody != null) {
                    data.reqDetail = Gson().toJson(data.reqBody)
                    data.reqBody = null
                }
                if (data.reqDetail.isNullOrEmpty()) {
                    data.reqDetail = "{}"
                }
                data.signType = "03"
                // Cleared before serializing so the signature is computed over the object without
                // any earlier signature in it.
                data.signValue = null
                val jsonTree = Gson().toJsonTree(data)
                data.signValue = RequestSigner.sign(jsonTree, null)
                if (data.reqBody != null) {
                    data.reqDetail = Gson().toJson(data.reqBody)
                    data.reqBody = null
                } else {
                    // The final reqDetail carries faceData and mercNo as JSON, and the signature
                    // below is recomputed over it, replacing the one made with the earlier
                    // reqDetail.
                    val params = D0FaceApproveParams::class.java.newInstance()
                    params.faceData = faceData
                    params.mercNo = mrchNo
                    data.reqDetail = Gson().toJson(params)
                }
                if (data.reqDetail.isNullOrEmpty()) {
                    data.reqDetail = "{}"
                }
                data.signType = "03"
                data.signValue = null
                val bodyJsonTree = Gson().toJsonTree(data)
                data.signValue = RequestSigner.sign(bodyJsonTree, null)
                val resp = service.d0FaceApprove(data)
                // A rejected submission ends the call with the server's message and polling never
                // starts.
                if (!resp.isSuccess) {
                    d0FaceResult.value = false to resp.message()
                    uiEvent.dismissLoading()
                    return@apiLaunch
                }
            }

            // Poll the review result every 5 seconds; after 30 seconds without a result, flag slow processing once
            var needDelay = false
            // Exits only through the success or failure returns; a failed response, a null body or
            // a non-final status all fall through to another round.
            while (true) {
                // The first query goes out at once and later ones are spaced 5 seconds apart, plus
                // the time each request takes.
                if (needDelay) {
                    delay(5000)
                }
                needDelay = true
                val data = QueryExameReq()
                data.ipAddress = getIpAddress() ?: "192.168.1.118"
                data.deviceType = "0"
                val userInfo = UserManager.getAppUserInfo()
                UserManager.withApplication(RequestInitializer(data, userInfo))
                data.version = "3.0.39".substringBefore("-debug")
                data.deviceId = getDeviceId()
                if (data.reqBody != null) {
                    data.reqDetail = Gson().toJson(data.reqBody)
                    data.reqBody = null
                }
                if (data.reqDetail.isNullOrEmpty()) {
                    data.reqDetail = "{}"
                }
                data.signType = "03"
                data.signValue = null
                val jsonTree = Gson().toJsonTree(data)
                data.signValue = RequestSigner.sign(jsonTree, null)
                if (data.reqBody != null) {
                    data.reqDetail = Gson().toJson(data.reqBody)
                    data.reqBody = null
                } else {
                    // The query payload carries only the merchant number.
                    val params = MrchNo::class.java.newInstance()
                    params.mercNo = mrchNo
                    data.reqDetail = Gson().toJson(params)
                }
                if (data.reqDetail.isNullOrEmpty()) {
                    data.reqDetail = "{}"
                }
                data.signType = "03"
                data.signValue = null
                val bodyJsonTree = Gson().toJsonTree(data)
                data.signValue = RequestSigner.sign(bodyJsonTree, null)
                val resp = service.settleQueryExame(data)
                resp.respBody?.let { body ->
                    if (resp.isSuccess) {
                        // Success needs both flags at SUCCESS; one of them alone keeps polling.
                        if (body.mercFlag == MercFlag.SUCCESS.value && body.tranFlag == TranFlag.SUCCESS.value) {
                            d0FaceResult.value = true to ""
                            uiEvent.dismissLoading()
                            return@apiLaunch
                        } else if (body.mercFlag == MercFlag.FAIL.value || body.tranFlag == TranFlag.FAIL.value || body.faceStatus == FaceStatus.FAIL.value) {
                            // respMsg wins when present; otherwise the description of the first
                            // failing status, checked in the order merchant, transaction, face.
                            val msg = when {
                                body.respMsg != null -> body.respMsg ?: ""
                                body.mercFlag == MercFlag.FAIL.value -> MercFlag.FAIL.desc
                                body.tranFlag == TranFlag.FAIL.value -> TranFlag.FAIL.desc
                                body.faceStatus == FaceStatus.FAIL.value -> FaceStatus.FAIL.desc
                                else -> ""
                            }
                            d0FaceResult.value = false to msg
                            uiEvent.dismissLoading()
                            return@apiLaunch
                        }
                    }
                }
                val currentTime = System.currentTimeMillis()
                val processValue = d0FaceProcess.value
                // For example, a round that ends 31,000 ms after startTime raises the flag; the
                // null check keeps later rounds from posting it again.
                if (currentTime - startTime >= 30000 && processValue == null) {
                    d0FaceProcess.value = true
                }
            }
        }
    }

    companion object
}
