/*
 * Loads the settlement merchant list. updateSettleInfo builds a SettleHomePageReq and fills its
 * device, user and version fields. It turns any request body into the JSON string reqDetail, signs
 * the whole request and calls settleHomePage inside apiLaunch. On success it publishes the
 * returned list through settleMrchList.
 */
package com.alberix.huilaidian.merchant.viewmodels

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.alberix.huilaidian.merchant.RequestInitializer
import com.alberix.huilaidian.merchant.RequestSigner
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.apiservice.d0settle.SettleHomePageReq
import com.alberix.huilaidian.merchant.apiservice.d0settle.SettleMrchInfo
import com.alberix.huilaidian.merchant.contract.OnceLiveData
import com.alberix.huilaidian.merchant.utils.getDeviceId
import com.alberix.huilaidian.merchant.utils.getIpAddress
import java.util.Calendar

class SettleMrchListViewModel : BaseViewModel() {

    val listRefreshLive by lazy { OnceLiveData<Boolean>() }

    val settleTimeLimit by lazy { MutableLiveData<Pair<Calendar, Calendar>>() }

    val settleMrchList by lazy { MutableLiveData<List<SettleMrchInfo>>() }

    fun updateSettleInfo() {
        apiLaunch {
            val apiService = getService()
            val reqInfo = SettleHomePageReq()
            reqInfo.ipAddress = getIpAddress() ?: "192.168.1.118"
            reqInfo.deviceType = "0"
            UserManager.withApplication(
                RequestInitializer(
                    reqInfo,
                    UserManager.getAppUserInfo()
                )
            )
            reqInfo.version = "3.0.39".substringBefore("-debug")
            reqInfo.deviceId = getDeviceId()
            // If reqBody is set, it is serialized into reqDetail and then cleared. The body then
            // travels only as that JSON string and is not nested a second time when the whole
            // request is turned into a tree for signing.
            if (reqInfo.reqBody != null) {
                reqInfo.reqDetail = Gson().toJson(reqInfo.reqBody)
                reqInfo.reqBody = null
            }
            // A null or empty reqDetail becomes an empty JSON object, so the detail field always
            // holds parseable JSON before signing.
            if (reqInfo.reqDetail.isNullOrEmpty()) {
                reqInfo.reqDetail = "{}"
            }
            reqInfo.signType = "03"
            // the signature is computed over the request with no signValue set
            reqInfo.signValue = null
            // The signature is taken over the Gson tree of the entire request, so every field must
            // already hold its final value here. A field changed after this line would not be
            // covered by signValue.
            reqInfo.signValue = RequestSigner.signParams(Gson().toJsonTree(reqInfo), null)
            val resp = apiService.settleHomePage(reqInfo)
            dispatchApiEvent(resp) {
                // A null payload or a null list yields an empty list, so observers of
                // settleMrchList always receive a non-null list.
                settleMrchList.value = it?.settleHomePageList ?: emptyList()
            }
        }
    }

    companion object

}
