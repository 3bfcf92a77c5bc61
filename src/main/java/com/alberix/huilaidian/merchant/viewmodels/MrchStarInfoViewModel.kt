/*
 * Looks up a merchant's star information by merchant number and posts the returned StarMercInfo to
 * one-shot live data. queryMerchantStar wraps the number in request params and fills the common
 * request fields. It serialises the params into reqDetail, signs the request's JSON tree and calls
 * the service inside apiLaunch, and only the success lambda given to dispatchApiEvent updates
 * mStarMercInfo.
 */
package com.alberix.huilaidian.merchant.viewmodels

import com.google.gson.Gson
import com.alberix.huilaidian.merchant.RequestInitializer
import com.alberix.huilaidian.merchant.RequestSigner
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.apiservice.StarMercInfo
import com.alberix.huilaidian.merchant.apiservice.StarMercInfoReq
import com.alberix.huilaidian.merchant.apiservice.StarMercInfoReqParams
import com.alberix.huilaidian.merchant.contract.OnceLiveData
import com.alberix.huilaidian.merchant.utils.deviceId
import com.alberix.huilaidian.merchant.utils.ipAddress

class MrchStarInfoViewModel : BaseViewModel() {
    /**
     * Only the success path posts a value, so a failed query leaves it unchanged and observers get
     * nothing.
     */
    val mStarMercInfo by lazy { OnceLiveData<StarMercInfo>() }

    fun queryMerchantStar(merchantNo: String) {
        apiLaunch {
            val starMercInfoReqParams = StarMercInfoReqParams()
            starMercInfoReqParams.mercNo = merchantNo
            val starMercInfoReq = StarMercInfoReq()
            starMercInfoReq.reqBody = starMercInfoReqParams
            // When no address can be read, a fixed literal address is sent instead.
            starMercInfoReq.ipAddress = ipAddress ?: "192.168.1.118"
            starMercInfoReq.deviceType = "0"
            val userInfo = UserManager.getAppUserInfo()
            UserManager.withApplication(RequestInitializer(starMercInfoReq, userInfo))
            starMercInfoReq.version = "3.0.39".substringBefore("-debug", "3.0.39")
            starMercInfoReq.deviceId = deviceId
            // reqBody was set just above, so this branch runs; the params become JSON in reqDetail
            // and the body is cleared, so only the string form is signed.
            if (starMercInfoReq.reqBody != null) {
                starMercInfoReq.reqDetail = Gson().toJson(starMercInfoReq.reqBody)
                starMercInfoReq.reqBody = null
            }
            if (starMercInfoReq.reqDetail.isNullOrEmpty()) {
                starMercInfoReq.reqDetail = "{}"
            }
            starMercInfoReq.signType = "03"
            // The signature is cleared first so it is not included in the tree that gets signed.
            starMercInfoReq.signValue = null
            val sortedJsonTree = Gson().toJsonTree(starMercInfoReq)
            starMercInfoReq.signValue = RequestSigner.signParams(sortedJsonTree, null)

            val response = service.starMercInfo(starMercInfoReq)
            dispatchApiEvent(response) {
                // it is the payload that dispatchApiEvent passes to the success lambda.
                mStarMercInfo.value = it
            }
        }
    }
}
