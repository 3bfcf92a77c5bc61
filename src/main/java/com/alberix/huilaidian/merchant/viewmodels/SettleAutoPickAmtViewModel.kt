/*
 * Builds, signs and sends three merchant settlement requests: a settlement info query, an
 * auto-withdrawal setting and a withdrawal switch. Each method runs inside apiLaunch and fills a
 * request with IP address, device type, user info, version and device id. It then serializes its
 * parameters into reqDetail with Gson and signs the whole request tree with RequestSigner before
 * calling service. Results are posted to the LiveData fields for callers to observe, while offline
 * and authority-change responses from autoCashSet and cashSwitchSet go to dispatchApiEvent
 * instead.
 */
package com.alberix.huilaidian.merchant.viewmodels

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.alberix.huilaidian.merchant.RequestSigner
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.RequestInitializer
import com.alberix.huilaidian.merchant.apiservice.annotation.AutoCashFlag
import com.alberix.huilaidian.merchant.apiservice.d0settle.AutoCashSetBody
import com.alberix.huilaidian.merchant.apiservice.d0settle.AutoCashSetParams
import com.alberix.huilaidian.merchant.apiservice.d0settle.AutoCashSetReq
import com.alberix.huilaidian.merchant.apiservice.settle.SettleMrchInfoBody
import com.alberix.huilaidian.merchant.apiservice.settle.SettleMrchInfoReq
import com.alberix.huilaidian.merchant.apiservice.settle.SettleMrchParams
import com.alberix.huilaidian.merchant.utils.getDeviceId
import com.alberix.huilaidian.merchant.utils.getIpAddress
import com.alberix.huilaidian.merchant.utils.trackEvent

class SettleAutoPickAmtViewModel : BaseViewModel() {

    /**
     * 结算信息
     */
    private val settleInfoResult by
        lazy { MutableLiveData<Pair<Boolean, SettleMrchInfoBody?>>() }

    /**
     * 自动提现
     */
    val autoCashSetResult by
        lazy { MutableLiveData<Triple<Boolean, String?, AutoCashSetBody?>>() }

    /**
     * 现金设置的开关是否设置成功
     */
    val cashSetSwitchResult: MutableLiveData<Boolean> by
        lazy { MutableLiveData<Boolean>() }

    /**
     * 查询结算信息
     */
    fun querySettleInfo(mrchNo: String): MutableLiveData<Pair<Boolean, SettleMrchInfoBody?>> {
        // The request is built and sent inside apiLaunch, so the returned LiveData may still be
        // empty when this method returns and gets a value only after the response is dispatched.
        apiLaunch {
            val r = SettleMrchInfoReq()
            // A fixed address is used when getIpAddress returns null.
            r.ipAddress = (getIpAddress() ?: "192.168.1.118")
            r.deviceType = "0"
            val userInfo = UserManager.getAppUserInfo()
            UserManager.withApplication(RequestInitializer(r, userInfo))
            // substringBefore returns the text before "-debug", or the given default when the
            // marker is absent, so this yields "3.0.39".
            r.version = "3.0.39".substringBefore("-debug", "3.0.39")
            r.deviceId = getDeviceId()
            // 编码
            var reqDetail = r.reqBody
            // First encode-and-sign pass: a reqBody present at this point is moved into reqDetail
            // as JSON and then cleared.
            if (null != reqDetail) {
                r.reqDetail = Gson().toJson(reqDetail)
                r.reqBody = null
            }
            // 签名
            if (r.reqDetail.isNullOrEmpty()) {
                // A null or empty reqDetail is replaced by an empty JSON object, so the signed
                // tree always carries a reqDetail value.
                r.reqDetail = "{}"
            }
            r.signType = "03"
            // signValue is cleared before signing, and Gson omits null fields by default, so the
            // previous signature is not part of the tree that gets signed.
            r.signValue = null
            r.signValue = RequestSigner.signParams(Gson().toJsonTree(r), null)
            //报文
            reqDetail = r.reqBody
            if (null != reqDetail) {
                r.reqDetail = Gson().toJson(reqDetail)
                r.reqBody = null
            } else {
                val p = SettleMrchParams::class.java.newInstance()
                p.mercNo = mrchNo
                r.reqDetail = Gson().toJson(p)
            }

            // 签名
            if (r.reqDetail.isNullOrEmpty()) {
                r.reqDetail = "{}"
            }
            r.signType = "03"
            r.signValue = null
            // The request is signed again because reqDetail has changed since the first signature,
            // and this second signature is the one sent.
            r.signValue = RequestSigner.signParams(Gson().toJsonTree(r), null)
            val response = service.querySettleInfo(r)
            // Both outcomes post to the same LiveData; an error posts false with a null body.
            dispatchApiEvent(response = response,
                onError = { _: String, _: String ->
                    settleInfoResult.setValue(false to null)
                },
                onSuccess = { body ->
                    settleInfoResult.setValue(true to body)
                })
        }
        // Every call returns the same lazily created LiveData, so repeated queries are all
        // observed through one object.
        return this.settleInfoResult
    }

    /**
     * 设置自动提现
     */
    fun autoCashSet(
        mercNo: String,
        autoCashFlag: AutoCashFlag,
        autoCashAmt: String? = null,
    ) {
        // Uses the same two-pass build as querySettleInfo, and the second pass writes the merchant
        // number, flag value and optional amount into reqDetail; autoCashAmt is serialized as
        // given, including null.
        apiLaunch {
            val r = AutoCashSetReq()
            r.ipAddress = (getIpAddress() ?: "192.168.1.118")
            r.deviceType = "0"
            val userInfo = UserManager.getAppUserInfo()
            UserManager.withApplication(RequestInitializer(r, userInfo))
            r.version = "3.0.39".substringBefore("-debug", "3.0.39")
            r.deviceId = getDeviceId()
            // 编码
            var reqDetail = r.reqBody
            if (null != reqDetail) {
                r.reqDetail = Gson().toJson(reqDetail)
                r.reqBody = null
            }
            // 签名
            if (r.reqDetail.isNullOrEmpty()) {
                r.reqDetail = "{}"
            }
            r.signType = "03"
            r.signValue = null
            r.signValue = RequestSigner.signParams(Gson().toJsonTree(r), null)
            //报文
            reqDetail = r.reqBody
            if (null != reqDetail) {
                r.reqDetail = Gson().toJson(reqDetail)
                r.reqBody = null
            } else {
                val p = AutoCashSetParams::class.java.newInstance()
                p.mercNo = mercNo
                p.autoCashFlag = autoCashFlag.cashFlag
                p.autoCashAmt = autoCashAmt
                r.reqDetail = Gson().toJson(p)
            }

            // 签名
            if (r.reqDetail.isNullOrEmpty()) {
                r.reqDetail = "{}"
            }
            r.signType = "03"
            r.signValue = null
            r.signValue = RequestSigner.signParams(Gson().toJsonTree(r), null)

            val response = service.autoCashSet(r)
            // The body posted on success is built from the values that were sent, not read from
            // the response.
            val result = if (response.isSuccess()) {
                AutoCashSetBody().apply {
                    this.autoCashFlag = autoCashFlag.cashFlag
                    this.autoCashAmt = autoCashAmt
                }
            } else {
                null
            }
            /*检查返回码*/
            if (response.offline() || response.authorityChange()) {
                dispatchApiEvent(response, onSuccess = { })
            } else {
                // Posts the success flag, the server message and the echoed body, which is null on
                // failure.
                autoCashSetResult.setValue(
                    Triple(
                        response.isSuccess(),
                        response.message(), result
                    )
                )
            }

        }
    }

    /**
     * The caller fills a fresh AutoCashSetParams through the receiver lambda, setting fields such
     * as mercNo and autoCashFlag inside it.
     */
    fun cashSwitchSet(params: AutoCashSetParams.() -> Unit) {
        apiLaunch {
            val requestParams = AutoCashSetParams()
            params.invoke(requestParams)
            // Putting the parameters in reqBody lets the single encode pass below serialize them,
            // so this request is signed only once.
            val r = AutoCashSetReq().apply { reqBody = requestParams }
            r.ipAddress = (getIpAddress() ?: "192.168.1.118")
            r.deviceType = "0"
            val userInfo = UserManager.getAppUserInfo()
            UserManager.withApplication(RequestInitializer(r, userInfo))
            r.version = "3.0.39".substringBefore("-debug", "3.0.39")
            r.deviceId = getDeviceId()
            // 编码
            val reqDetail = r.reqBody
            if (null != reqDetail) {
                r.reqDetail = Gson().toJson(reqDetail)
                r.reqBody = null
            }
            // 签名
            if (r.reqDetail.isNullOrEmpty()) {
                r.reqDetail = "{}"
            }
            r.signType = "03"
            r.signValue = null
            r.signValue = RequestSigner.signParams(Gson().toJsonTree(r), null)
            val response = service.autoCashSet(r)
            // The event is tracked for every response, offline and authority-change ones included,
            // before the return code is checked.
            trackEvent("setCashOutAccountEvent") {
                put("is_success", response.isSuccess())
                put("auto_cash_flag", requestParams.autoCashFlag)
            }
            /*检查返回码*/
            if (response.offline() || response.authorityChange()) {
                dispatchApiEvent(response, onSuccess = { })
            } else {
                if (response.isSuccess()) {
                    cashSetSwitchResult.setValue(true)
                } else {
                    // On an ordinary failure, dispatchApiEvent handles the response first and
                    // false is posted afterwards.
                    dispatchApiEvent(
                        response = response,
                    )
                    cashSetSwitchResult.setValue(false)
                }
            }

        }
    }
}
