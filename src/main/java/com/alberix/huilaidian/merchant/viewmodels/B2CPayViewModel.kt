/*
 * Runs a scan-to-pay charge from caller-configured ScanPayParams and publishes one final
 * TradeDetail through tradeStatusResult. startPay builds a ScanPayReq, fills the common fields,
 * puts the body into reqDetail as a string, signs the Gson tree, then calls service.scanPay inside
 * apiLaunch. If the trade is still processing, it polls service.tradeStatus with the same
 * outOrderNo every 5 seconds until a query fails or stops reporting processing. payJob holds the
 * running coroutine so that a second startPay is ignored while one is active, and cancelJobs stops
 * it.
 */
package com.alberix.huilaidian.merchant.viewmodels

import com.google.gson.Gson
import com.alberix.huilaidian.merchant.RequestSigner
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.RequestInitializer
import com.alberix.huilaidian.merchant.apiservice.beans.TradeDetail
import com.alberix.huilaidian.merchant.apiservice.pay.ScanPayParams
import com.alberix.huilaidian.merchant.apiservice.pay.ScanPayReq
import com.alberix.huilaidian.merchant.apiservice.transflow.TradeStatusParams
import com.alberix.huilaidian.merchant.apiservice.transflow.TradeStatusReq
import com.alberix.huilaidian.merchant.apiservice.transflow.TradeStatusResp
import com.alberix.huilaidian.merchant.contract.OnceLiveData
import com.alberix.huilaidian.merchant.utils.getDeviceId
import com.alberix.huilaidian.merchant.utils.getIpAddress
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

class B2CPayViewModel : BaseViewModel() {

    val clearInputInfo: OnceLiveData<Boolean> by lazy { OnceLiveData<Boolean>() }

    /**
     * Set once when a pay flow finishes: with the trade result, or with a TradeDetail built from
     * the response code and message on failure.
     */
    val tradeStatusResult: OnceLiveData<TradeDetail> by lazy { OnceLiveData<TradeDetail>() }

    private var queryJob: Job? = null
    private var payJob: Job? = null
    /**
     * 开始支付
     */
    fun startPay(init: ScanPayParams.() -> Unit) {
        // A new payment starts only when no pay coroutine exists or the previous one has ended, so
        // repeated taps during a payment are ignored.
        if (payJob == null || payJob?.isActive != true) {
            showLoading = false
            loadingAllowIntercept = true
            payJob = apiLaunch {
                val request = ScanPayParams()
                // 请求内容设置
                request.init()
                // 设置公共参数并签名
                val payReq = ScanPayReq().apply { reqBody = request }
                payReq.ipAddress = getIpAddress() ?: "192.168.1.118"
                payReq.deviceType = "0"
                val userInfo = UserManager.getAppUserInfo()
                // withApplication is called only for a checked-in user; otherwise this step is
                // skipped.
                if (userInfo?.isCheckedIn == true) UserManager.withApplication(RequestInitializer(payReq, userInfo))
                // There is no "-debug" in "3.0.39", so this yields "3.0.39" unchanged.
                payReq.version = "3.0.39".substringBefore("-debug")
                payReq.deviceId = getDeviceId()
                if (payReq.reqBody != null) {
                    // Gson skips null fields by default, so clearing reqBody leaves the params in
                    // the signed tree only as the reqDetail string.
                    payReq.reqDetail = Gson().toJson(payReq.reqBody)
                    payReq.reqBody = null
                }
                if (payReq.reqDetail.isNullOrEmpty()) {
                    payReq.reqDetail = "{}"
                }
                payReq.signType = "03"
                // signValue is cleared before the tree is built, so the signature never covers an
                // older signature value.
                payReq.signValue = null
                val jsonTree = Gson().toJsonTree(payReq)
                payReq.signValue = RequestSigner.sign(jsonTree, null)
                val payResp = service.scanPay(payReq)
                var tradeDetail = payResp.respBody
                // A successful response whose body is not processing is final. A null body also
                // ends up here, so tradeStatusResult receives null.
                if (payResp.isSuccess && tradeDetail?.isDoing != true) {
                    // 当请求成功且交易状态不是处理中，提示交易成功/失败，
                    tradeStatusResult.value = tradeDetail
                    return@apiLaunch
                }
                // A failed pay call produces a TradeDetail carrying only the response code and
                // message.
                if (!payResp.isSuccess) {
                    tradeStatusResult.value =
                        TradeDetail(
                            code = payResp.code(),
                            msg = payResp.message()
                        )
                    return@apiLaunch
                }
                // 当支付初始状态是处理中时，每5s轮询一次交易状态，直到不再处理中
                var queryResp: TradeStatusResp
                do {
                    // 设置公共参数并签名
                    val statusReq = TradeStatusReq()
                    statusReq.ipAddress = getIpAddress() ?: "192.168.1.118"
                    statusReq.deviceType = "0"
                    val statusUserInfo = UserManager.getAppUserInfo()
                    if (statusUserInfo?.isCheckedIn == true) UserManager.withApplication(RequestInitializer(statusReq, statusUserInfo))
                    statusReq.version = "3.0.39".substringBefore("-debug")
                    statusReq.deviceId = getDeviceId()
                    // A freshly built TradeStatusReq normally reaches the else branch below. This
                    // first pass signs it with reqDetail set to "{}".
                    if (statusReq.reqBody != null) {
                        statusReq.reqDetail = Gson().toJson(statusReq.reqBody)
                        statusReq.reqBody = null
                    }
                    if (statusReq.reqDetail.isNullOrEmpty()) {
                        statusReq.reqDetail = "{}"
                    }
                    statusReq.signType = "03"
                    statusReq.signValue = null
                    val statusJsonTree = Gson().toJsonTree(statusReq)
                    statusReq.signValue = RequestSigner.sign(statusJsonTree, null)
                    // 写入查询参数后重新签名
                    if (statusReq.reqBody != null) {
                        statusReq.reqDetail = Gson().toJson(statusReq.reqBody)
                        statusReq.reqBody = null
                    } else {
                        // The query body holds the outOrderNo set by the caller's init block,
                        // which ties each poll to this payment. The request is then signed again,
                        // so the signature covers this reqDetail.
                        statusReq.reqDetail = Gson().toJson(
                            TradeStatusParams::class.java.newInstance().apply { outOrderNo = request.outOrderNo }
                        )
                    }
                    if (statusReq.reqDetail.isNullOrEmpty()) {
                        statusReq.reqDetail = "{}"
                    }
                    statusReq.signType = "03"
                    statusReq.signValue = null
                    val paramsJsonTree = Gson().toJsonTree(statusReq)
                    statusReq.signValue = RequestSigner.sign(paramsJsonTree, null)
                    queryResp = service.tradeStatus(statusReq)

                    // The delay runs only while the trade is still processing, so the final
                    // response ends the loop without a 5 s wait. For example, a result that
                    // appears on the third query is reached after about 10 s of waiting.
                    if (isTradeDoing(queryResp)) {
                        delay(5000L)
                    }
                } while (isTradeDoing(queryResp))

                // A successful query with a null body, like a failed query, yields a TradeDetail
                // built from the query's code and message.
                tradeDetail =
                    if (queryResp.isSuccess) queryResp.respBody ?: TradeDetail(
                        code = queryResp.code(),
                        msg = queryResp.message()
                    )
                    else TradeDetail(code = queryResp.code(), msg = queryResp.message())
                tradeStatusResult.value = tradeDetail

            }
        }
    }

    /**
     * Each job is cancelled only if it is still active.
     */
    fun cancelJobs() {
        if (queryJob?.isActive == true)
            queryJob?.cancel()
        if (payJob?.isActive == true)
            payJob?.cancel()
    }

    /**
     * True only for a successful response whose body reports processing. A failed query or a
     * missing body ends the polling loop.
     */
    private fun isTradeDoing(queryResp: TradeStatusResp) =
        queryResp.isSuccess && queryResp.respBody?.isDoing == true
}
