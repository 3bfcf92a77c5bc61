package com.alberix.huilaidian.merchant.viewmodels

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.alberix.huilaidian.merchant.RequestInitializer
import com.alberix.huilaidian.merchant.RequestSigner
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.apiservice.beans.MrchInfo
import com.alberix.huilaidian.merchant.settle.trans.ModifySettleParams
import com.alberix.huilaidian.merchant.apiservice.d0settle.ModifySettleReq
import com.alberix.huilaidian.merchant.apiservice.d0settle.QueryExameReq
import com.alberix.huilaidian.merchant.apiservice.d0settle.QueryExameResp
import com.alberix.huilaidian.merchant.apiservice.d0settle.QuerySetSettleTipsStatusReq
import com.alberix.huilaidian.merchant.apiservice.d0settle.QueryTypeBody
import com.alberix.huilaidian.merchant.apiservice.d0settle.QueryTypeReq
import com.alberix.huilaidian.merchant.apiservice.mrch.DetailStoreInfoReq
import com.alberix.huilaidian.merchant.apiservice.mrch.MrchInfoParams
import com.alberix.huilaidian.merchant.apiservice.mrch.MrchListParams
import com.alberix.huilaidian.merchant.apiservice.mrch.MrchListReq
import com.alberix.huilaidian.merchant.apiservice.settle.LogNo
import com.alberix.huilaidian.merchant.apiservice.settle.MrchNo
import com.alberix.huilaidian.merchant.authorize.AuthorizeConfig
import com.alberix.huilaidian.merchant.contract.OnceLiveData
import com.alberix.huilaidian.merchant.contract.dismissLoading
import com.alberix.huilaidian.merchant.utils.getDeviceId
import com.alberix.huilaidian.merchant.utils.getIpAddress
import com.alberix.huilaidian.merchant.utils.trackEvent
import kotlinx.coroutines.Job
import org.json.JSONObject

/**
 * Backs the settle settings screen. Each request here gets app info, device fields and a signed
 * reqDetail before it is sent.
 */
class SettleSettingsViewModel : BaseViewModel() {

    val mrchList by lazy { MutableLiveData<List<MrchInfo>>() }

    val notifySettleSettingsEmpty by lazy { MutableLiveData<Any>() }

    /**
     * Holds the type body with the exame response; the exame part may be a failed response.
     */
    val typeAndExameResult by lazy { MutableLiveData<Pair<QueryTypeBody?, QueryExameResp>>() }

    /**
     * Holds a success flag and a message; the message is "" on success.
     */
    val modifySettleResult by lazy { OnceLiveData<Pair<Boolean, String>>() }

    val d0RequestFace by lazy { OnceLiveData<Boolean>() }

    val settleNameLive by lazy { MutableLiveData<String>() }

    private var loadJob: Job? = null
    /**
     * This is false before the first load and after the latest job completes or is cancelled.
     */
    val isLoadMrchListActive get() = loadJob?.isActive == true

    /**
     * This is a public, lazily created object shared by every modifySettle call, so its contents
     * carry over between calls.
     */
    val settleTaObj by lazy {
        JSONObject()
    }

    fun loadMrchList() {
        // Each call replaces loadJob without cancelling an earlier job, so isLoadMrchListActive
        // follows only the latest load.
        loadJob = apiLaunch {

            val response = service.mrchList(
                MrchListReq().apply {

                    // When getIpAddress returns null, this fixed address is sent instead.
                    ipAddress = getIpAddress() ?: "192.168.1.118"
                    deviceType = "0"

                    // apply app info initializer to this request
                    UserManager.withApplication(RequestInitializer(this, UserManager.getAppUserInfo()))

                    // substringBefore returns its second argument when "-debug" is absent, so
                    // "3.0.39" gives "3.0.39"; "3.0.39-debug" would also give "3.0.39".
                    version = "3.0.39".substringBefore("-debug", "3.0.39")
                    deviceId = getDeviceId()

                    // If request body object is set, format it into reqDetail string and remove body
                    if (reqBody != null) {
                        reqDetail = Gson().toJson(reqBody)
                        reqBody = null
                    }

                    // If no reqDetail field, apply it with a new object json
                    if (reqDetail.isNullOrEmpty()) reqDetail = "{}"

                    // placeholder sign type and value
                    signType = "03"
                    // signValue is nulled before building the tree, so no earlier signature goes
                    // into the signed data; Gson leaves null fields out by default.
                    signValue = null

                    // make tree form for signing
                    val tree = Gson().toJsonTree(this)

                    // sign the request
                    signValue = RequestSigner.signParams(tree, null)

                    // Encode reqBody
                    if (reqBody != null) {
                        // This block runs after the first signature and sets the request
                        // parameters into reqDetail.
                        reqDetail = Gson().toJson(reqBody)
                        reqBody = null
                    } else {
                        // build request body with defaults
                        val reqBody = MrchListParams().apply {
                            // mercBelong is "1" only when authorization is available; otherwise it
                            // stays null and Gson leaves it out of reqDetail.
                            mercBelong = if (AuthorizeConfig.isAuthorizeAvailable()) "1" else null
                        }
                        // This replaces the "{}" from the first pass, so the signature made above
                        // no longer covers reqDetail, and signing runs again below.
                        reqDetail = Gson().toJson(reqBody)
                    }

                    if (reqDetail.isNullOrEmpty()) reqDetail = // set a new object json as reqDetail
                        "{}"

                    // placeholder sign type and value
                    signType = "03"
                    signValue = null

                    // make tree form for signing
                    val signTree = Gson().toJsonTree(this)

                    // sign the request
                    signValue = RequestSigner.signParams(signTree, null)

                }
           )

            // dispatch the response and handle its body
            dispatchApiEvent(response, onSuccess = { it ->
                val mrchInfoList = it?.mrchInfoList.orEmpty()

                if (mrchInfoList.isEmpty()) {
                    // This fires before mrchList is set, so empty-list observers hear first; the
                    // "" value is only a signal.
                    notifySettleSettingsEmpty.value = ""
                }

                mrchList.value = mrchInfoList
            })
        }
    }

    fun queryTypeAndExame(mrchNo: String) {
        apiLaunch {
            // exameResp is awaited before the type query starts, so the two requests run one after
            // the other, not in parallel.
            val exameResp = async {
                service.settleQueryExame(
                    QueryExameReq().apply {

                        ipAddress = getIpAddress() ?: "192.168.1.118"
                        deviceType = "0"

                        // apply app info initializer to this request
                        UserManager.withApplication(RequestInitializer(this, UserManager.getAppUserInfo()))

                        version = "3.0.39".substringBefore("-debug", "3.0.39")
                        deviceId = getDeviceId()

                        // If request body object is set, format it into reqDetail string and remove body
                        if (reqBody != null) {
                            reqDetail = Gson().toJson(reqBody)
                            reqBody = null
                        }

                        // If no reqDetail field, apply it with a new object json
                        if (reqDetail.isNullOrEmpty()) reqDetail = "{}"

                        // placeholder sign type and value
                        signType = "03"
                        signValue = null

                        // make tree form for signing
                        val tree = Gson().toJsonTree(this)

                        // sign the request
                        signValue = RequestSigner.signParams(tree, null)

                        // Encode reqBody
                        if (reqBody != null) {
                            reqDetail = Gson().toJson(reqBody)
                            reqBody = null
                        } else {
                            // build request body with defaults
                            val reqBody = MrchNo().apply {
                                this.mercNo = mrchNo
                            }
                            reqDetail = Gson().toJson(reqBody)
                        }

                        // Keeps reqDetail a JSON object string, so the signature is never computed
                        // over null or empty text.
                        if (reqDetail.isNullOrEmpty()) reqDetail = // set a new object json as reqDetail
                            "{}"

                        // placeholder sign type and value
                        signType = "03"
                        signValue = null

                        // make tree form for signing
                        val signTree = Gson().toJsonTree(this)

                        // sign the request
                        signValue = RequestSigner.signParams(signTree, null)

                    }
                )
            }

            // Awaiting here means exameResult is ready before the type request is sent.
            val exameResult = exameResp.await()

            // This async is awaited at once, so it runs like a plain sequential call.
            val typeResp = async {
                service.settleQueryType(
                    QueryTypeReq().apply {

                        ipAddress = getIpAddress() ?: "192.168.1.118"
                        deviceType = "0"

                        // apply app info initializer to this request
                        UserManager.withApplication(RequestInitializer(this, UserManager.getAppUserInfo()))

                        version = "3.0.39".substringBefore("-debug", "3.0.39")
                        deviceId = getDeviceId()

                        // If request body object is set, format it into reqDetail string and remove body
                        if (reqBody != null) {
                            reqDetail = Gson().toJson(reqBody)
                            reqBody = null
                        }

                        // If no reqDetail field, apply it with a new object json
                        if (reqDetail.isNullOrEmpty()) reqDetail = "{}"

                        // placeholder sign type and value
                        signType = "03"
                        signValue = null

                        // make tree form for signing
                        val tree = Gson().toJsonTree(this)

                        // sign the request
                        signValue = RequestSigner.signParams(tree, null)

                        // Encode reqBody
                        if (reqBody != null) {
                            reqDetail = Gson().toJson(reqBody)
                            reqBody = null
                        } else {
                            // build request body with defaults
                            val reqBody = MrchNo().apply {
                                this.mercNo = mrchNo
                            }
                            reqDetail = Gson().toJson(reqBody)
                        }

                        if (reqDetail.isNullOrEmpty()) reqDetail = // set a new object json as reqDetail
                            "{}"

                        // placeholder sign type and value
                        signType = "03"
                        signValue = null

                        // make tree form for signing
                        val signTree = Gson().toJsonTree(this)

                        // sign the request
                        signValue = RequestSigner.signParams(signTree, null)
                    }
                )
            }.await()

            // a failed typeResp is dispatched and ends the query;
            // a failed exameResult is reported but still passed on with the type body
            if (!typeResp.isSuccess) {
                // dispatch the failure event of this typeResp
                dispatchApiEvent(typeResp)
                // Returning here skips both typeAndExameResult and the dismissLoading call below.
                return@apiLaunch
            }

            // A face-request result is not reported as an error, but it is still passed on with
            // the type body.
            if (!exameResult.isSuccess && !exameResult.isRequestFace()) {

                // report the exame failure message through apiEvent
                apiEvent.value = ArgumentError(exameResult.message())

            }

            // dispatch event with value
            typeAndExameResult.value = typeResp.respBody to exameResult

            // dispatch a dismissLoading ui event to stop loading
            uiEvent.dismissLoading()

        }
    }

    /**
     * Request for submit settle settings
     * */
    fun modifySettle(params: ModifySettleParams) {
        apiLaunch {

            val modifySettleResp = service.settleModifySettle(
                ModifySettleReq().apply {

                    // Setting reqBody first lets the pass below move params into reqDetail and
                    // clear reqBody, so this request is signed in a single pass.
                    this.reqBody = params

                    ipAddress = getIpAddress() ?: "192.168.1.118"
                    deviceType = "0"

                    // apply app info initializer to this request
                    UserManager.withApplication(RequestInitializer(this, UserManager.getAppUserInfo()))

                    version = "3.0.39".substringBefore("-debug", "3.0.39")
                    deviceId = getDeviceId()

                    // If request body object is set, format it into reqDetail string and remove body
                    if (reqBody != null) {
                        reqDetail = Gson().toJson(reqBody)
                        reqBody = null
                    }

                    // If no reqDetail field, apply it with a new object json
                    if (reqDetail.isNullOrEmpty()) reqDetail = "{}"

                    // placeholder sign type and value
                    signType = "03"
                    signValue = null

                    // make tree form for signing
                    val tree = Gson().toJsonTree(this)

                    // sign the request
                    signValue = RequestSigner.signParams(tree, null)

                }
            )

            // settleTaObj is reused across calls, so put overwrites these keys and any keys added
            // elsewhere are sent along. fail_reason is written even on success.
            settleTaObj.put("action_result", if (modifySettleResp.isSuccess) "申请成功" else "申请失败")
            settleTaObj.put("fail_reason", modifySettleResp.message())
            // The event is sent before the live data is updated, so it is tracked whatever the
            // outcome.
            trackEvent("settlementEvent", settleTaObj)

            // Success is checked first. A d0face failure only sets d0RequestFace and leaves
            // modifySettleResult untouched.
            if (modifySettleResp.isSuccess) {
                modifySettleResult.value = true to ""
            } else if (modifySettleResp.d0face()) {
                d0RequestFace.value = true
            } else {
                // send result to result live data
                modifySettleResult.value = false to modifySettleResp.message()

            }

            // dispatch a dismissLoading ui event to stop loading
            uiEvent.dismissLoading()
        }
    }

    fun queryMrchInfo(mercNo: String) {
        apiLaunch {

            val response = service.storeInfoDetail(
                DetailStoreInfoReq().apply {

                    ipAddress = getIpAddress() ?: "192.168.1.118"
                    deviceType = "0"

                    // apply app info initializer to this request
                    UserManager.withApplication(RequestInitializer(this, UserManager.getAppUserInfo()))

                    version = "3.0.39".substringBefore("-debug", "3.0.39")
                    deviceId = getDeviceId()

                    // If request body object is set, format it into reqDetail string and remove body
                    if (reqBody != null) {
                        reqDetail = Gson().toJson(reqBody)
                        reqBody = null
                    }

                    // If no reqDetail field, apply it with a new object json
                    if (reqDetail.isNullOrEmpty()) reqDetail = "{}"

                    // placeholder sign type and value
                    signType = "03"
                    signValue = null

                    // make tree form for signing
                    val tree = Gson().toJsonTree(this)

                    // sign the request
                    signValue = RequestSigner.signParams(tree, null)

                    // Encode reqBody
                    if (reqBody != null) {
                        reqDetail = Gson().toJson(reqBody)
                        reqBody = null
                    } else {
                        // build request body with defaults
                        val reqBody = MrchInfoParams().apply {
                            // mercNo comes straight from the caller; an empty value is sent as it
                            // is.
                            this.mercNo = mercNo
                        }
                        reqDetail = Gson().toJson(reqBody)
                    }

                    if (reqDetail.isNullOrEmpty()) reqDetail = // set a new object json as reqDetail
                        "{}"

                    // placeholder sign type and value
                    signType = "03"
                    signValue = null

                    // make tree form for signing
                    val signTree = Gson().toJsonTree(this)

                    // sign the request
                    signValue = RequestSigner.signParams(signTree, null)
                }
            )

            // A null body or a null settleName posts null to settleNameLive.
            dispatchApiEvent(response, onSuccess = {
                settleNameLive.value = it?.settleAccount
            })

        }
    }

    /**
     * 设置结算提示状态
     */
    fun setSettleTipsStatus(logNo: String){
        apiLaunch {
            // The response is not read or dispatched, so success and failure look the same to
            // callers.
            service.setSettleTipsStatus(
                QuerySetSettleTipsStatusReq().apply {

                    ipAddress = getIpAddress() ?: "192.168.1.118"
                    deviceType = "0"

                    // apply app info initializer to this request
                    UserManager.withApplication(RequestInitializer(this, UserManager.getAppUserInfo()))

                    version = "3.0.39".substringBefore("-debug", "3.0.39")
                    deviceId = getDeviceId()

                    // If request body object is set, format it into reqDetail string and remove body
                    if (reqBody != null) {
                        reqDetail = Gson().toJson(reqBody)
                        reqBody = null
                    }

                    // If no reqDetail field, apply it with a new object json
                    if (reqDetail.isNullOrEmpty()) reqDetail = "{}"

                    // placeholder sign type and value
                    signType = "03"
                    signValue = null

                    // make tree form for signing
                    val tree = Gson().toJsonTree(this)

                    // sign the request
                    signValue = RequestSigner.signParams(tree, null)

                    // Encode reqBody
                    if (reqBody != null) {
                        reqDetail = Gson().toJson(reqBody)
                        reqBody = null
                    } else {
                        // build request body with defaults
                        val reqBody = LogNo().apply {
                            this.logNo = logNo
                            // The status is always 1 here; no other value is sent by this method.
                            this.settleTipsStatus = 1
                        }
                        reqDetail = Gson().toJson(reqBody)
                    }

                    if (reqDetail.isNullOrEmpty()) reqDetail = // set a new object json as reqDetail
                        "{}"

                    // placeholder sign type and value
                    signType = "03"
                    signValue = null

                    // make tree form for signing
                    val signTree = Gson().toJsonTree(this)

                    // sign the request
                    signValue = RequestSigner.signParams(signTree, null)
                }
            )
        }
    }

}
