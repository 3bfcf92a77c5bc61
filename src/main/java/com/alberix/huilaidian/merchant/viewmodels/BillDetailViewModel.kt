/*
 * Fetches one bill's detail by cash number and publishes the outcome through billDetailRsp.
 * getDetail fills the shared device and user fields and signs once with an empty body, then writes
 * the cashNo payload and signs again before calling getCashDetail inside apiLaunch;
 * dispatchApiEvent's callbacks set the LiveData.
 */
package com.alberix.huilaidian.merchant.viewmodels

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.alberix.huilaidian.merchant.RequestSigner
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.RequestInitializer
import com.alberix.huilaidian.merchant.apiservice.balance.BillDetailReq
import com.alberix.huilaidian.merchant.apiservice.balance.BillDetailRsp
import com.alberix.huilaidian.merchant.apiservice.balance.CashDetailReq
import com.alberix.huilaidian.merchant.contract.OnceLiveData
import com.alberix.huilaidian.merchant.utils.getDeviceId
import com.alberix.huilaidian.merchant.utils.getIpAddress

class BillDetailViewModel : BaseViewModel() {
    /**
     * Holds the response paired with a success flag: (response, true) after success, (null, false)
     * after any failure.
     */
    val billDetailRsp by lazy {
        MutableLiveData<Pair<BillDetailRsp?, Boolean>>()
    }
    val isRefresh by lazy {
        OnceLiveData<Boolean>()
    }


    /*
     * 获取账单信息
     * @param mCashNo 账单号
     */
    fun getDetail(mCashNo: String) {
        apiLaunch {
            //获取账单详情
            service.run {
                val req = CashDetailReq()
                val signKey: String? = null
                // 公共参数
                req.ipAddress = getIpAddress() ?: "192.168.1.118"
                req.deviceType = "0"
                val userInfo = UserManager.getAppUserInfo()
                UserManager.withApplication(RequestInitializer(req, userInfo))
                // The literal has no "-debug" suffix, so substringBefore returns it whole:
                // "3.0.39".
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
                // signKey is null here, and Gson skips null fields by default, so no stale
                // signature ends up in the tree being signed.
                req.signValue = signKey
                val jsonTree: JsonElement = Gson().toJsonTree(req)
                req.signValue = RequestSigner.sign(jsonTree, null)
                // 写入业务参数后重新签名
                if (req.reqBody != null) {
                    req.reqDetail = Gson().toJson(req.reqBody)
                    req.reqBody = null
                } else {
                    req.reqDetail = Gson().toJson(BillDetailReq::class.java.newInstance().apply {
                        cashNo = mCashNo
                    })
                }
                if (req.reqDetail.isNullOrEmpty()) {
                    req.reqDetail = "{}"
                }
                req.signType = "03"
                req.signValue = signKey
                val bodyJsonTree: JsonElement = Gson().toJsonTree(req)
                // This signature covers the business payload and overwrites the first, so it has
                // to stay the last change before sending.
                req.signValue = RequestSigner.sign(bodyJsonTree, signKey)
                getCashDetail(req)
            }.dispatchApiEvent(
                onFail =  { _, _ ->
                    billDetailRsp.value = Pair(null, false)
                },
                onSuccess = {
                    billDetailRsp.value = Pair(it, true)
                }
            )
        }
    }
}
