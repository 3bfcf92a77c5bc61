/*
 * Drives a screen for one bank card through three network calls: loading its detail, unbinding it
 * and switching its cash flag. Each call builds its request in two passes. First the common fields
 * are filled and signed. Then reqDetail is replaced with the call's own JSON parameters and the
 * request is signed again, so the second signature is the one sent. Results reach observers only
 * through the three LiveData fields, which are set inside apiLaunch after the service call
 * returns.
 */
package com.alberix.huilaidian.merchant.viewmodels

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.alberix.huilaidian.merchant.RequestSigner
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.RequestInitializer
import com.alberix.huilaidian.merchant.apiservice.user.BankCard
import com.alberix.huilaidian.merchant.apiservice.user.BankCardCashSetParams
import com.alberix.huilaidian.merchant.apiservice.user.BankCardCashSetReq
import com.alberix.huilaidian.merchant.apiservice.user.BankCardDetailReq
import com.alberix.huilaidian.merchant.apiservice.user.BankCardUnbindReq
import com.alberix.huilaidian.merchant.contract.OnceLiveData
import com.alberix.huilaidian.merchant.contract.dismissLoading
import com.alberix.huilaidian.merchant.utils.getDeviceId
import com.alberix.huilaidian.merchant.utils.getIpAddress

class UserBankDetailViewModel : BaseViewModel() {

    /**
     * Holds the last loaded card, created on first access; it is set to an empty BankCard when the
     * response carries no data.
     */
    val bankCard: MutableLiveData<BankCard> by lazy {
        MutableLiveData<BankCard>()
    }

    /**
     * Set to true when an unbind succeeds; nothing in this class sets it on failure.
     */
    val unbindCardResult: OnceLiveData<Boolean> by lazy {
        OnceLiveData<Boolean>()
    }

    /**
     * Receives true when setBankCardCash succeeds and false when it fails, so observers hear about
     * both outcomes.
     */
    val setCashResult: OnceLiveData<Boolean> by lazy {
        OnceLiveData<Boolean>()
    }


    /**
     * Loads one card by id; the id travels only inside reqDetail, as a serialized BankCard with
     * bankCardId set.
     */
    fun queryBankCardDetail(bankCardId: String) {
        apiLaunch {
            val apiResp = service.userBankDetail(BankCardDetailReq().also { req ->
                // common request fields, signed
                req.ipAddress = getIpAddress() ?: "192.168.1.118"
                req.deviceType = "0"
                val userInfo = UserManager.getAppUserInfo()
                UserManager.withApplication(RequestInitializer(req, userInfo))
                req.version = "3.0.39".substringBefore("-debug")
                req.deviceId = getDeviceId()
                // A body placed on the request is moved into reqDetail as JSON and then cleared,
                // so the signed tree carries it only as that string.
                if (req.reqBody != null) {
                    req.reqDetail = Gson().toJson(req.reqBody)
                    req.reqBody = null
                }
                if (req.reqDetail.isNullOrEmpty()) {
                    req.reqDetail = "{}"
                }
                req.signType = "03"
                // signValue is cleared before the tree is built, and Gson leaves null fields out
                // by default, so the signature is not computed over an earlier signature.
                req.signValue = null
                val jsonTree: JsonElement = Gson().toJsonTree(req)
                req.signValue = RequestSigner.sign(jsonTree, null)
                // request detail, signed again
                if (req.reqBody != null) {
                    req.reqDetail = Gson().toJson(req.reqBody)
                    req.reqBody = null
                } else {
                    val detail = BankCard::class.java.newInstance().apply {
                        this.bankCardId = bankCardId
                    }
                    // This replaces the detail that the first signature covered, which is why the
                    // request is signed again below.
                    req.reqDetail = Gson().toJson(detail)
                }
                if (req.reqDetail.isNullOrEmpty()) {
                    req.reqDetail = "{}"
                }
                req.signType = "03"
                req.signValue = null
                val detailTree: JsonElement = Gson().toJsonTree(req)
                // This second signature, computed over the final reqDetail, is the value the
                // service receives.
                req.signValue = RequestSigner.sign(detailTree, null)
            })
            dispatchApiEvent(apiResp) {
                // A null payload is swapped for an empty BankCard, so observers get a non-null
                // value.
                bankCard.value = it ?: BankCard()
            }
        }
    }

    /**
     * Uses the same two-pass build as queryBankCardDetail; only the service call and the result
     * handling differ.
     */
    fun unbindBankCard(bankCardId: String) {
        apiLaunch {
            val apiResp = service.userBankUnbind(BankCardUnbindReq().also { req ->
                // common request fields, signed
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
                val jsonTree: JsonElement = Gson().toJsonTree(req)
                req.signValue = RequestSigner.sign(jsonTree, null)
                // request detail, signed again
                if (req.reqBody != null) {
                    req.reqDetail = Gson().toJson(req.reqBody)
                    req.reqBody = null
                } else {
                    val detail = BankCard::class.java.newInstance().apply {
                        this.bankCardId = bankCardId
                    }
                    req.reqDetail = Gson().toJson(detail)
                }
                if (req.reqDetail.isNullOrEmpty()) {
                    req.reqDetail = "{}"
                }
                req.signType = "03"
                req.signValue = null
                val detailTree: JsonElement = Gson().toJsonTree(req)
                req.signValue = RequestSigner.sign(detailTree, null)
            })
            dispatchApiEvent(apiResp) {
                // Success posts true; the response data itself is not read.
                unbindCardResult.value = true
            }
        }
    }

    /**
     * The cash argument maps to cashFlag: true sends "1" and false sends "0".
     */
    fun setBankCardCash(bankCardId: String, cash: Boolean) {
        apiLaunch {
            val apiResp = service.userBankCashSet(BankCardCashSetReq().also { req ->
                // common request fields, signed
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
                val jsonTree: JsonElement = Gson().toJsonTree(req)
                req.signValue = RequestSigner.sign(jsonTree, null)
                // request detail, signed again
                if (req.reqBody != null) {
                    req.reqDetail = Gson().toJson(req.reqBody)
                    req.reqBody = null
                } else {
                    // BankCardCashSetParams is used instead of BankCard here, so the flag travels
                    // alongside the id.
                    val detail = BankCardCashSetParams::class.java.newInstance().apply {
                        this.bankCardId = bankCardId
                        this.cashFlag = if (cash) "1" else "0"
                    }
                    req.reqDetail = Gson().toJson(detail)
                }
                if (req.reqDetail.isNullOrEmpty()) {
                    req.reqDetail = "{}"
                }
                req.signType = "03"
                req.signValue = null
                val detailTree: JsonElement = Gson().toJsonTree(req)
                req.signValue = RequestSigner.sign(detailTree, null)
            })
            // The loading indicator is dismissed here, before either branch, so it closes whether
            // the call succeeds or fails.
            uiEvent.dismissLoading()
            if (apiResp.isSuccess) {
                setCashResult.value = true
            } else {
                // A failed response goes to dispatchApiEvent without a success block, and then
                // false is posted so observers learn of the failure.
                dispatchApiEvent(apiResp)
                setCashResult.value = false
            }
        }
    }
}
