/*
 * Fetches one merchant's activity detail and publishes the response through activityMercDetail.
 * Inside apiLaunch, queryActivityMercDetail builds the body, fills common request fields, moves
 * the body into a JSON string, then signs the serialized request and sends it.
 */
package com.alberix.huilaidian.merchant.viewmodels

import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.alberix.huilaidian.merchant.RequestSigner
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.RequestInitializer
import com.alberix.huilaidian.merchant.apiservice.QueryActivityMercDetailReq
import com.alberix.huilaidian.merchant.apiservice.QueryActivityMercDetailReqParam
import com.alberix.huilaidian.merchant.apiservice.QueryActivityMercDetailRespParam
import com.alberix.huilaidian.merchant.utils.getDeviceId
import com.alberix.huilaidian.merchant.utils.getIpAddress

class ActivityMercDetailViewModel : BaseViewModel() {
    val activityMercDetail by lazy { MutableLiveData<QueryActivityMercDetailRespParam>() }

    fun queryActivityMercDetail(merchantNo: String, mRefresh: Int = 0) {
        apiLaunch {
            val param = QueryActivityMercDetailReqParam().apply {
                mercNo = merchantNo
                refresh = mRefresh
            }

            val api = service
            val req = QueryActivityMercDetailReq().apply { reqBody = param }

            // 填充公共请求字段，并对请求签名
            req.ipAddress = getIpAddress() ?: "192.168.1.118"
            req.deviceType = "0"
            val userInfo = UserManager.getAppUserInfo()
            UserManager.withApplication(RequestInitializer(req, userInfo))
            req.version = "3.0.39".substringBefore("-debug")
            req.deviceId = getDeviceId()
            // The body is carried only as the JSON string in reqDetail. If there is no body, or it
            // serializes to an empty string, reqDetail falls back to an empty JSON object.
            if (req.reqBody != null) {
                req.reqDetail = Gson().toJson(req.reqBody)
                req.reqBody = null
            }
            if (req.reqDetail.isNullOrEmpty()) {
                req.reqDetail = "{}"
            }
            req.signType = "03"
            // Gson leaves out null fields by default, so the signature covers the serialized
            // request without any earlier signValue.
            req.signValue = null
            val jsonTree = Gson().toJsonTree(req)
            req.signValue = RequestSigner.sign(jsonTree, null)

            api.queryActivityMercDetail(req).dispatchApiEvent {
                activityMercDetail.value = it
            }
        }
    }

}
