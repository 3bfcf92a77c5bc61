/*
 * Loads the processing status of a billing notice batch and exposes it as LiveData.
 * getBillingNoticeList fills the shared device and user fields, signs the request, puts the
 * batchNo payload into reqDetail, signs again and sends it inside apiLaunch; dispatchApiEvent then
 * writes the body, or null on failure, into one private LiveData.
 */
package com.alberix.huilaidian.merchant.viewmodels

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.alberix.huilaidian.merchant.RequestSigner
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.RequestInitializer
import com.alberix.huilaidian.merchant.apiservice.message.BillingNoticeDetailReq
import com.alberix.huilaidian.merchant.apiservice.message.BillingNoticeDetailReqParam
import com.alberix.huilaidian.merchant.apiservice.message.BillingNoticeDetailRespBody
import com.alberix.huilaidian.merchant.utils.getDeviceId
import com.alberix.huilaidian.merchant.utils.getIpAddress

/**
 * 账单通知处理详情
 */
class BillingNoticeViewModel : BaseViewModel() {

    /**账单通知处理状态详情*/
    private val billingNoticeDetailRespBody by lazy {
        // One instance per ViewModel: each call writes into it, so observers of an earlier
        // returned value also see later results, and null means the load failed.
        MutableLiveData<BillingNoticeDetailRespBody>()
    }

    /**
     * 获取通知列表
     */
    fun getBillingNoticeList(batchNo: String): MutableLiveData<BillingNoticeDetailRespBody> {
        apiLaunch {

            service.run {
                val req = BillingNoticeDetailReq()
                val signKey: String? = null
                // 公共参数
                req.ipAddress = getIpAddress() ?: "192.168.1.118"
                req.deviceType = "0"
                val userInfo = UserManager.getAppUserInfo()
                UserManager.withApplication(RequestInitializer(req, userInfo))
                req.version = "3.0.39".substringBefore("-debug")
                req.deviceId = getDeviceId()
                if (req.reqBody != null) {
                    req.reqDetail = Gson().toJson(req.reqBody)
                    req.reqBody = null
                }
                if (req.reqDetail.isNullOrEmpty()) {
                    req.reqDetail = "{}"
                }
                req.signType = "03"
                // With signKey null, Gson leaves signValue out of the serialized tree, so no
                // earlier signature is signed over.
                req.signValue = signKey
                val jsonTree: JsonElement = Gson().toJsonTree(req)
                req.signValue = RequestSigner.sign(jsonTree, null)
                // 写入业务参数后重新签名
                if (req.reqBody != null) {
                    req.reqDetail = Gson().toJson(req.reqBody)
                    req.reqBody = null
                } else {
                    req.reqDetail = Gson().toJson(BillingNoticeDetailReqParam::class.java.newInstance().apply {
                        this.batchNo = batchNo
                    })
                }
                if (req.reqDetail.isNullOrEmpty()) {
                    req.reqDetail = "{}"
                }
                req.signType = "03"
                req.signValue = signKey
                val bodyJsonTree: JsonElement = Gson().toJsonTree(req)
                req.signValue = RequestSigner.sign(bodyJsonTree, signKey)
                // Resolves to the service's request method, since run's receiver is service; this
                // ViewModel's overload takes a String.
                getBillingNoticeList(req)
            }.dispatchApiEvent(
                onFail = { errCode, errMsg ->
                    billingNoticeDetailRespBody.value = null
                },
                onSuccess = {
                    billingNoticeDetailRespBody.value = it
                }
            )
        }
        // Returned before the request finishes; the value arrives later through the callbacks.
        return billingNoticeDetailRespBody
    }
}
