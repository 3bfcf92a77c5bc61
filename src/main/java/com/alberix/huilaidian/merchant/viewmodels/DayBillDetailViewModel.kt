/*
 * Fetches the bill detail for one day and exposes the response body as LiveData. getDayBillDetail
 * runs inside apiLaunch: it fills the shared device and user fields of a DayBillDetailReq and
 * signs it once. It then writes the date into reqDetail, signs again and calls getDayBillDetail on
 * the service. The reply reaches dayBillDetailRespBody through dispatchApiEvent.
 */
package com.alberix.huilaidian.merchant.viewmodels

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.alberix.huilaidian.merchant.RequestSigner
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.RequestInitializer
import com.alberix.huilaidian.merchant.apiservice.balance.DayBillDetailReq
import com.alberix.huilaidian.merchant.apiservice.balance.DayBillDetailReqParam
import com.alberix.huilaidian.merchant.apiservice.balance.DayBillDetailRespBody
import com.alberix.huilaidian.merchant.utils.getDeviceId
import com.alberix.huilaidian.merchant.utils.getIpAddress

class DayBillDetailViewModel : BaseViewModel() {

    /**
     * Created on first access and set to whatever response dispatchApiEvent delivers.
     */
    val dayBillDetailRespBody by lazy { MutableLiveData<DayBillDetailRespBody>() }

    /**
     * A null date goes into billDate unchanged, and Gson drops null fields by default, so billDate
     * is then missing from reqDetail.
     */
    fun getDayBillDetail(date: String?) {
        apiLaunch {
            val req = DayBillDetailReq()
            val signValue: String? = null
            // common request fields
            req.ipAddress = getIpAddress() ?: "192.168.1.118"
            req.deviceType = "0"
            val userInfo = UserManager.getAppUserInfo()
            UserManager.withApplication(RequestInitializer(req, userInfo))
            req.version = "3.0.39".substringBefore("-debug", "3.0.39")
            req.deviceId = getDeviceId()
            if (req.reqBody != null) {
                req.reqDetail = Gson().toJson(req.reqBody)
                req.reqBody = null
            }
            // An empty or null reqDetail becomes "{}", so the field is always present when the
            // request is signed.
            if (req.reqDetail.isNullOrEmpty()) {
                req.reqDetail = "{}"
            }
            req.signType = "03"
            req.signValue = signValue
            val jsonTree = Gson().toJsonTree(req)
            // The first signature is taken while signValue is null, so no old signature appears in
            // the signed JSON.
            req.signValue = RequestSigner.sign(jsonTree, null)
            // request parameters, then sign again
            if (req.reqBody != null) {
                // A body present at this point takes the place of the date parameters, so in that
                // case the date is not sent.
                req.reqDetail = Gson().toJson(req.reqBody)
                req.reqBody = null
            } else {
                req.reqDetail = Gson().toJson(DayBillDetailReqParam::class.java.newInstance().apply {
                    this.billDate = date
                })
            }
            if (req.reqDetail.isNullOrEmpty()) {
                req.reqDetail = "{}"
            }
            req.signType = "03"
            // Resetting to null keeps the first signature out of the tree that the second
            // signature covers.
            req.signValue = signValue
            val signedTree = Gson().toJsonTree(req)
            req.signValue = RequestSigner.sign(signedTree, signValue)
            service.getDayBillDetail(req).dispatchApiEvent {
                dayBillDetailRespBody.value = it
            }
        }
    }

}
