/*
 * Builds signed trade requests, sends them through service, and publishes the outcomes through
 * LiveData for the transaction detail and refund screens. Each request is assembled in two signed
 * passes inside an also block. First the common device and user fields are filled in and signed.
 * Then the call's own parameters are serialized into reqDetail and the request is signed again, so
 * only the second signValue is sent. queryTransStatus and both queryDetail paths feed the shared
 * tradeDetail, while applyRefund chains a refund with a follow-up detail query by order number and
 * then records a tracking event.
 */
package com.alberix.huilaidian.merchant.viewmodels

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.alberix.huilaidian.merchant.Constants
import com.alberix.huilaidian.merchant.RequestSigner
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.RequestInitializer
import com.alberix.huilaidian.merchant.apiservice.beans.TradeDetail
import com.alberix.huilaidian.merchant.apiservice.transflow.TradeDetailParams
import com.alberix.huilaidian.merchant.apiservice.transflow.TradeDetailReq
import com.alberix.huilaidian.merchant.apiservice.transflow.TradeDetailResp
import com.alberix.huilaidian.merchant.apiservice.transflow.TradeStatusParams
import com.alberix.huilaidian.merchant.apiservice.transflow.TradeStatusReq
import com.alberix.huilaidian.merchant.apiservice.transflow.TransRefundParams
import com.alberix.huilaidian.merchant.apiservice.transflow.TransRefundReq
import com.alberix.huilaidian.merchant.contract.OnceLiveData
import com.alberix.huilaidian.merchant.contract.dismissLoading
import com.alberix.huilaidian.merchant.fragments.refund.isRefundable
import com.alberix.huilaidian.merchant.utils.getDeviceId
import com.alberix.huilaidian.merchant.utils.getIpAddress
import com.alberix.huilaidian.merchant.utils.trackEvent
import org.json.JSONObject

class TransFlowDetailViewModel : BaseViewModel() {

    val customerRefresh by lazy { MutableLiveData<Boolean>() }

    /**
     * Asks for the status of payNo. When the body handler runs, it writes only transStatus into
     * the passed detail object, changing it in place, and then posts that same object to
     * tradeDetail.
     */
    fun queryTransStatus(payNo: String, detail: TradeDetail) {
        apiLaunch {

            val data = TradeStatusReq().also { req ->
                // common request fields, signed once
                req.ipAddress = getIpAddress() ?: "192.168.1.118"
                req.deviceType = "0"
                val userInfo = UserManager.getAppUserInfo()
                UserManager.withApplication(RequestInitializer(req, userInfo))
                // "3.0.39" contains no "-debug", so substringBefore returns the whole string and
                // version stays "3.0.39".
                req.version = "3.0.39".substringBefore("-debug")
                req.deviceId = getDeviceId()
                // Folds any body already on the request into the JSON reqDetail string and clears
                // reqBody, so the signed tree carries the body only once, as text.
                if (req.reqBody != null) {
                    req.reqDetail = Gson().toJson(req.reqBody)
                    req.reqBody = null
                }
                // A null or empty detail becomes the literal "{}", so the first signature always
                // covers a JSON object.
                if (req.reqDetail.isNullOrEmpty()) {
                    req.reqDetail = "{}"
                }
                req.signType = "03"
                // signValue is cleared before the tree is built; default Gson drops null fields,
                // so no earlier signature ends up inside the data being signed.
                req.signValue = null
                val jsonTree = Gson().toJsonTree(req)
                req.signValue = RequestSigner.sign(jsonTree, null)

                // request parameters, signed again
                if (req.reqBody != null) {
                    req.reqDetail = Gson().toJson(req.reqBody)
                    req.reqBody = null
                } else {
                    // Reflective newInstance needs TradeStatusParams to have an accessible
                    // no-argument constructor; otherwise it throws inside apiLaunch.
                    req.reqDetail = Gson().toJson(TradeStatusParams::class.java.newInstance().also { param ->
                        param.payNo = payNo
                    })
                }
                if (req.reqDetail.isNullOrEmpty()) {
                    req.reqDetail = "{}"
                }
                req.signType = "03"
                req.signValue = null
                val signTree = Gson().toJsonTree(req)
                // This second signature replaces the first one and is the one sent, computed over
                // the final reqDetail that holds the parameters.
                req.signValue = RequestSigner.sign(signTree, null)
            }

            val resp = service.tradeStatus(data)
            // Set straight from isSuccess before dispatching, so observers get false as well as
            // true, whether or not the body handler runs.
            tradeStatusResult.value = resp.isSuccess
            dispatchApiEvent(resp) { statusDetail ->
                tradeDetail.value = detail.also { it.transStatus = statusDetail?.transStatus }
            }
        }
    }

    /** The refund screen's query: by merchant order number (isMerchantNo) or trade number, checking the refund permission. */
    fun queryDetail(queryNo: String, isMerchantNo: Boolean) =
        if (isMerchantNo) queryDetail(orderNo = queryNo, checkRefundPermission = true) else queryDetail(payNo = queryNo, checkRefundPermission = true)

    /**
     * Detail query by trade number, merchant order number or both; with the default arguments a
     * plain call skips the refund permission check.
     */
    fun queryDetail(payNo: String? = null, orderNo: String? = null, checkRefundPermission: Boolean = false) {

        // Rejects the call before any network work when both numbers are null or empty, posting an
        // ArgumentError whose message says one of them is required.
        if (payNo.isNullOrEmpty() && orderNo.isNullOrEmpty()) {
            apiEvent.value = ArgumentError("payNo 和 orderNo 必传一个")
            return
        }

        apiLaunch {

            // Built with the same two signed passes as the status request; only the parameter
            // object differs.
            val data = TradeDetailReq().also { req ->
                // common request fields, signed once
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
                req.signValue = null
                val jsonTree = Gson().toJsonTree(req)
                req.signValue = RequestSigner.sign(jsonTree, null)

                // request parameters, signed again
                if (req.reqBody != null) {
                    req.reqDetail = Gson().toJson(req.reqBody)
                    req.reqBody = null
                } else {
                    req.reqDetail = Gson().toJson(TradeDetailParams::class.java.newInstance().also { param ->
                        param.payNo = payNo
                        // Either number may be null; default Gson leaves null fields out of the
                        // JSON, so only the given numbers are sent.
                        param.orderNo = orderNo
                        // The flag is set only when checking; otherwise the field keeps whatever
                        // value TradeDetailParams starts with.
                        if (checkRefundPermission) {
                            param.checkRefundPerm = "1"
                        }
                    })
                }
                if (req.reqDetail.isNullOrEmpty()) {
                    req.reqDetail = "{}"
                }
                req.signType = "03"
                req.signValue = null
                val signTree = Gson().toJsonTree(req)
                req.signValue = RequestSigner.sign(signTree, null)
            }

            val resp = service.tradeDetail(data)
            handleDetailResult(resp, checkRefundPermission)
            // Runs after the reply has been handled, on success and on failure alike.
            uiEvent.dismissLoading()
        }
    }

    /**
     * Refunds refundAmt for orderNo using password, then re-reads the order so tradeDetail shows
     * its new state.
     */
    fun applyRefund(orderNo: String, payNo: String?, password: String, refundAmt: String) {
        apiLaunch {
            val data = TransRefundReq().also { req ->
                // common request fields, signed once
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
                req.signValue = null
                val jsonTree = Gson().toJsonTree(req)
                req.signValue = RequestSigner.sign(jsonTree, null)

                // request parameters, signed again
                if (req.reqBody != null) {
                    req.reqDetail = Gson().toJson(req.reqBody)
                    req.reqBody = null
                } else {
                    req.reqDetail = Gson().toJson(TransRefundParams::class.java.newInstance().also { param ->
                        param.orderNo = orderNo
                        param.payNo = payNo
                        param.password = password
                        param.refundAmt = refundAmt
                    })
                }
                if (req.reqDetail.isNullOrEmpty()) {
                    req.reqDetail = "{}"
                }
                req.signType = "03"
                req.signValue = null
                val signTree = Gson().toJsonTree(req)
                req.signValue = RequestSigner.sign(signTree, null)
            }

            val resp = service.transRefund(data)
            // On failure, false is posted from the dispatchApiEvent callback, and the return skips
            // the detail query, the tracking event and the dismissLoading call at the end.
            if (!resp.isSuccess) {
                dispatchApiEvent(resp) { tradeRefundResult.value = false }
                return@apiLaunch
            }
            tradeRefundResult.value = true
            // The follow-up query uses orderNo alone (payNo is not passed) and always asks for the
            // refund permission check.
            val detailData = TradeDetailReq().also { req ->
                // common request fields, signed once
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
                req.signValue = null
                val jsonTree = Gson().toJsonTree(req)
                req.signValue = RequestSigner.sign(jsonTree, null)

                // request parameters, signed again
                if (req.reqBody != null) {
                    req.reqDetail = Gson().toJson(req.reqBody)
                    req.reqBody = null
                } else {
                    req.reqDetail = Gson().toJson(TradeDetailParams::class.java.newInstance().also { param ->
                        param.orderNo = orderNo
                        param.checkRefundPerm = "1"
                    })
                }
                if (req.reqDetail.isNullOrEmpty()) {
                    req.reqDetail = "{}"
                }
                req.signType = "03"
                req.signValue = null
                val signTree = Gson().toJsonTree(req)
                req.signValue = RequestSigner.sign(signTree, null)
            }
            val detailResp = service.tradeDetail(detailData)
            // Passing true means a failed, non-refundable reply also sets
            // tradeDetailInvalidPermission.
            handleDetailResult(detailResp, true)
            // RESULT is always true, because this point is reached only after a successful refund.
            // DEST is the refreshed transStatus, or -1 when the detail body is null; for example,
            // a failed detail reply with no body records -1.
            trackEvent("refundEvent") {
                putString(
                    Constants.TRACK_DATA_DEST,
                    detailResp.respBody?.transStatus ?: - 1
                )
                putString(Constants.TRACK_DATA_RESULT, true)
                putString(Constants.TRACK_DATA_MESSAGE, detailResp.message())
            }
            uiEvent.dismissLoading()
        }
    }

    /**
     * Shared by queryDetail and applyRefund to send a detail reply to the matching LiveData.
     */
    private fun handleDetailResult(resp: TradeDetailResp, checkRefundPermission: Boolean) {
        if (resp.isSuccess) {
            // A success with a null body still posts a fresh empty TradeDetail, so observers still
            // receive a value.
            tradeDetail.value = (resp.respBody ?: TradeDetail())
        } else {
            // Example: with checkRefundPermission true and isRefundable false, observers get
            // Pair(true, message) and then the normal error dispatch; with checkRefundPermission
            // false, only the dispatch happens.
            if (checkRefundPermission && !resp.isRefundable()) {
                tradeDetailInvalidPermission.value = Pair(true, resp.message())
            }
            dispatchApiEvent(resp)
        }
    }

    /**
     * Written by the status query, both detail paths and the refund flow, so whichever reply
     * arrives last is what observers see.
     */
    val tradeDetail by lazy { MutableLiveData<TradeDetail>() }

    val tradeDetailInvalidPermission by lazy { MutableLiveData<Pair<Boolean, String>>() }

    /**
     * Receives true after a successful refund and false from the failure callback.
     */
    val tradeRefundResult by lazy { OnceLiveData<Boolean>() }

    /**
     * Carries the raw isSuccess of each status query.
     */
    val tradeStatusResult by lazy { OnceLiveData<Boolean>() }
}

/** A tracking property (the event's JSON object). */
private fun JSONObject.putString(key: String, value: Any?): JSONObject = put(key, value)
