/*
 * Queries and submits a merchant's subsidy appeal through the single endpoint operMercAppeal2. The
 * two actions are told apart by the operType of the MercAppealReq2Param serialized into reqDetail,
 * "query" or "commit". Each call builds a MercAppealReq2, fills device, user and version fields,
 * signs the whole request and sends it inside apiLaunch. Query results land in
 * mercAppealResp2Param, and a successful commit posts true once through appealCommitResult.
 */
package com.alberix.huilaidian.merchant.viewmodels

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.alberix.huilaidian.merchant.RequestInitializer
import com.alberix.huilaidian.merchant.RequestSigner
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.apiservice.mrch.MercAppealReq2
import com.alberix.huilaidian.merchant.apiservice.mrch.MercAppealReq2Param
import com.alberix.huilaidian.merchant.apiservice.mrch.MercAppealResp2Param
import com.alberix.huilaidian.merchant.contract.OnceLiveData
import com.alberix.huilaidian.merchant.contract.dismissLoading
import com.alberix.huilaidian.merchant.utils.getDeviceId
import com.alberix.huilaidian.merchant.utils.getIpAddress

class SubsidiesAppealViewModel : BaseViewModel() {

    private val mercAppealInfo by lazy { MutableLiveData<String>() }

    val mercAppealResp2Param by lazy { MutableLiveData<MercAppealResp2Param>() }

    val appealCommitResult by lazy { OnceLiveData<Boolean>() }

    /**
     * Fetches the appeal for mercNo. The request is first prepared and signed with an empty body.
     * Then reqDetail is replaced by the query parameter and the request is signed again, so the
     * signature that is sent covers the final reqDetail.
     */
    fun queryMercAppealInfo2(mercNo: String) {
        apiLaunch {
            val apiService = getService()
            val reqInfo = MercAppealReq2()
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
            if (reqInfo.reqBody != null) {
                reqInfo.reqDetail = Gson().toJson(reqInfo.reqBody)
                reqInfo.reqBody = null
            }
            if (reqInfo.reqDetail.isNullOrEmpty()) {
                reqInfo.reqDetail = "{}"
            }
            reqInfo.signType = "03"
            // the signature is computed over the request with no signValue set
            reqInfo.signValue = null
            reqInfo.signValue = RequestSigner.signParams(Gson().toJsonTree(reqInfo), null)
            // reqBody is null by this point because the earlier block cleared it, so reqDetail
            // becomes a query parameter that carries operType "query" and mercNo.
            if (reqInfo.reqBody != null) {
                reqInfo.reqDetail = Gson().toJson(reqInfo.reqBody)
                reqInfo.reqBody = null
            } else {
                reqInfo.reqDetail = Gson().toJson(MercAppealReq2Param().also {
                    it.operType = "query"
                    it.mercNo = mercNo
                })
            }
            if (reqInfo.reqDetail.isNullOrEmpty()) {
                reqInfo.reqDetail = "{}"
            }
            reqInfo.signType = "03"
            // The second signing is required because reqDetail changed after the first one.
            // signValue is nulled first so the earlier signature does not become part of the
            // signed tree.
            reqInfo.signValue = null
            reqInfo.signValue = RequestSigner.signParams(Gson().toJsonTree(reqInfo), null)
            val resp = apiService.operMercAppeal2(reqInfo)
            dispatchApiEvent(resp) {
                uiEvent.dismissLoading()
                // A null payload is replaced by an empty MercAppealResp2Param, so this path never
                // posts null to observers.
                mercAppealResp2Param.value = it ?: MercAppealResp2Param()
            }
        }
    }

    /**
     * Submits the edited appeal and mutates the caller's info in place. Its operType becomes
     * "commit", and every attached file loses its fileUri. By default Gson leaves null fields out
     * of its JSON, so those URIs are not sent.
     */
    fun commitMercAppealInfo2(info: MercAppealReq2Param) {
        info.operType = "commit"
        info.appealFiles?.forEach { it.fileUri = null }
        apiLaunch {
            val apiService = getService()
            val reqInfo = MercAppealReq2()
            // Setting reqBody here makes the block below serialize info into reqDetail before
            // signing, which differs from the query path.
            reqInfo.reqBody = info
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
            if (reqInfo.reqBody != null) {
                reqInfo.reqDetail = Gson().toJson(reqInfo.reqBody)
                reqInfo.reqBody = null
            }
            if (reqInfo.reqDetail.isNullOrEmpty()) {
                reqInfo.reqDetail = "{}"
            }
            reqInfo.signType = "03"
            // the signature is computed over the request with no signValue set
            reqInfo.signValue = null
            reqInfo.signValue = RequestSigner.signParams(Gson().toJsonTree(reqInfo), null)
            val resp = apiService.operMercAppeal2(reqInfo)
            dispatchApiEvent(resp) {
                // Only a success flag is emitted, and nothing from the response payload is kept.
                appealCommitResult.value = true
            }
        }
    }

}
