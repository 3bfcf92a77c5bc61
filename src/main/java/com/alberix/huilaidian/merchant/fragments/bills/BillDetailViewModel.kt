/*
 * Loads a bill's detail and, for a month view, its line-chart data, posting each result to its own
 * LiveData. Both requests go through signApiBody, which fills the shared request fields, turns the
 * params into a JSON string and signs the request only after every other field is set.
 */
package com.alberix.huilaidian.merchant.fragments.bills

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.alberix.huilaidian.merchant.RequestInitializer
import com.alberix.huilaidian.merchant.RequestSigner
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.apiservice.NewPublicReq
import com.alberix.huilaidian.merchant.apiservice.bills.BillDetailBody
import com.alberix.huilaidian.merchant.apiservice.bills.BillDetailParams
import com.alberix.huilaidian.merchant.apiservice.bills.BillDetailReq
import com.alberix.huilaidian.merchant.apiservice.bills.BillLineChartReq
import com.alberix.huilaidian.merchant.apiservice.bills.LineItem
import com.alberix.huilaidian.merchant.utils.getDeviceId
import com.alberix.huilaidian.merchant.utils.getIpAddress
import com.alberix.huilaidian.merchant.viewmodels.BaseViewModel

class BillDetailViewModel : BaseViewModel() {
    val billDetail by lazy { MutableLiveData<BillDetailBody>() }
    val lineList by lazy { MutableLiveData<List<LineItem>>() }

    fun queryBillDetail(isMonth: Boolean = false, params: BillDetailParams) {
        apiLaunch {
            val detailResp = async { service.billDetail(signApiBody(BillDetailReq(), params)) }.await()
            // Each call is awaited before the next starts, so the detail response arrives before
            // the chart request is sent. With isMonth false, lineReq stays null and lineList is
            // not updated.
            val lineReq = if (isMonth) async { service.billLineChart(signApiBody(BillLineChartReq(), params)) }.await() else null
            detailResp.dispatchApiEvent { billDetail.postValue(it) }
            lineReq?.dispatchApiEvent { lineList.postValue(it?.lineList) }
        }
    }
}

/** Fills in the common request fields, serializes the body into reqDetail and signs the request. */
private fun <T : NewPublicReq<BillDetailParams>> signApiBody(req: T, params: BillDetailParams): T {
    req.reqBody = params
    req.ipAddress = getIpAddress() ?: "192.168.1.118"
    req.deviceType = "0"
    val userInfo = UserManager.getAppUserInfo()
    UserManager.withApplication(RequestInitializer(req, userInfo))
    // The string has no "-debug" suffix, so the whole "3.0.39" is kept.
    req.version = "3.0.39".substringBefore("-debug", "3.0.39")
    req.deviceId = getDeviceId()
    if (req.reqBody != null) {
        req.reqDetail = Gson().toJson(req.reqBody)
        // Clearing reqBody leaves the params in the serialized request only as the reqDetail JSON
        // string.
        req.reqBody = null
    }
    if (req.reqDetail.isNullOrEmpty()) {
        req.reqDetail = "{}"
    }
    req.signType = "03"
    // This is nulled before the tree is built so that an earlier signature is not signed again.
    // Gson leaves out null fields by default.
    req.signValue = null
    val jsonTree = Gson().toJsonTree(req)
    req.signValue = RequestSigner.sign(jsonTree, null)
    return req
}
