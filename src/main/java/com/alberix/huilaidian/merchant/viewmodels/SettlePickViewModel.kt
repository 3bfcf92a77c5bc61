/*
 * Backs the settlement and withdrawal UI with four network calls, each run inside apiLaunch:
 * merchant settle info, store settle info, a withdrawal pre-check and the withdrawal itself. Every
 * request passes through initPublicReq, either directly or via fillParams. That step fills the
 * shared device and login fields, turns the parameter object into the reqDetail JSON string and
 * signs the whole request last. Results reach observers through the lazily created LiveData
 * fields.
 */
package com.alberix.huilaidian.merchant.viewmodels

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.alberix.huilaidian.merchant.apiservice.NewPublicReq
import com.alberix.huilaidian.merchant.apiservice.d0settle.SettleCashBody
import com.alberix.huilaidian.merchant.apiservice.d0settle.SettleCashCheckParams
import com.alberix.huilaidian.merchant.apiservice.d0settle.SettleCashCheckReq
import com.alberix.huilaidian.merchant.settle.trans.SettleCashParams
import com.alberix.huilaidian.merchant.apiservice.d0settle.SettleCashReq
import com.alberix.huilaidian.merchant.apiservice.settle.SettleMrchInfoBody
import com.alberix.huilaidian.merchant.apiservice.settle.SettleMrchInfoReq
import com.alberix.huilaidian.merchant.apiservice.settle.SettleMrchParams
import com.alberix.huilaidian.merchant.apiservice.settle.StoreSettleInfo
import com.alberix.huilaidian.merchant.apiservice.settle.StoreSettleInfoBody
import com.alberix.huilaidian.merchant.apiservice.settle.StoreSettleInfoReq
import com.alberix.huilaidian.merchant.contract.OnceLiveData
import com.alberix.huilaidian.merchant.signJson
import com.alberix.huilaidian.merchant.utils.getDeviceId
import com.alberix.huilaidian.merchant.utils.getIpAddress
import com.alberix.huilaidian.merchant.utils.trackEvent
import com.alberix.huilaidian.merchant.withLoginUser

class SettlePickViewModel : BaseViewModel() {

    /**
     * Set only from querySettleInfo's success callback.
     */
    val settleInfo by lazy { MutableLiveData<SettleMrchInfoBody>() }

    val settleCashResult by lazy { OnceLiveData<SettleCashBody>() }

    /**
     * Despite the name, this carries both outcomes: true with empty text when the check succeeds,
     * and false with the server message otherwise.
     */
    val settleCashCheckFail by lazy { OnceLiveData<Pair<Boolean,String>>() }

    val storeSettleInfo by lazy {
        MutableLiveData<StoreSettleInfoBody>()
    }


    fun querySettleInfo(mrchNo: String) {

        apiLaunch {
            val body = SettleMrchInfoReq()
            // The merchant number goes into a fresh SettleMrchParams, which fillParams serialises
            // into the signed reqDetail.
            fillParams<SettleMrchParams>(body) {
                mercNo = mrchNo
            }
            val resp = service.querySettleInfo(body)
            dispatchApiEvent(resp) {
                settleInfo.value = it
            }
        }
    }


    /**
     * 查询门店结算信息接口
     */
    fun queryStoreSettleInfo(mrchNo: String) {

        apiLaunch {

            val body = StoreSettleInfoReq()
            fillParams<StoreSettleInfo>(body) {
                // The store query sends the given merchant number as internalShopCode.
                internalShopCode = mrchNo
            }

            val resp = service.queryStoreSettleInfo(body)
            dispatchApiEvent(resp) {
                storeSettleInfo.value = it
            }
        }
    }


    fun settleCashCheck(mercNo: String, settleAmt: String) {

        apiLaunch {

            val body = SettleCashCheckReq()
            fillParams<SettleCashCheckParams>(body) {
                this.mercNo = mercNo
                this.settleAmt = settleAmt
            }

            val resp = service.settleCashCheck(body)

            // Both outcomes are posted here, instead of handing the response to dispatchApiEvent
            // as the other calls do.
            if (resp.isSuccess()) {
                settleCashCheckFail.value = Pair(true,"")
            } else {
                settleCashCheckFail.value = Pair(false,resp.message())
            }
        }
    }


    /**
     * 结算提现
     */
    fun settleCash(params: SettleCashParams) {

        apiLaunch {

            // params is placed in reqBody so initPublicReq can serialise it into reqDetail and
            // clear reqBody before signing.
            val body = SettleCashReq().apply {
                reqBody = params
            }
            initPublicReq(body)

            val resp = service.settleCash(body)

            // Tracked before dispatch, so the event records the success flag of every response
            // that comes back.
            trackEvent("cashOutAccountEvent") {
                it.put("isSuccess", resp.isSuccess())
            }

            dispatchApiEvent(resp) {
                settleCashResult.value = it
            }
        }
    }


    /**
     * Fills the common fields of a request, moves its body into the detail json and signs it.
     */
    private fun initPublicReq(req: NewPublicReq<*>) {
        req.ipAddress = getIpAddress() ?: "192.168.1.118"
        req.deviceType = "0"
        withLoginUser {
            req.userNo = it.usrNo; req.tokenId = it.tokenId
        }
        req.version = "3.0.39".substringBefore("-debug")
        req.deviceId = getDeviceId()
        // reqBody is moved into reqDetail and then nulled, so only the JSON string is part of the
        // signed tree.
        if (req.reqBody != null) {
            req.reqDetail = Gson().toJson(req.reqBody)
            req.reqBody = null
        }
        // A missing or empty detail becomes an empty JSON object, so the signed request always
        // carries one.
        if (req.reqDetail.isNullOrEmpty()) {
            req.reqDetail = "{}"
        }
        req.signType = "03"
        // signValue is cleared before building the tree so an earlier signature is not itself
        // signed; it must be the last field set.
        req.signValue = null
        val jsonTree = Gson().toJsonTree(req)
        req.signValue = signJson(jsonTree, null)
    }


    /**
     * Prepares the request, puts a new [P] filled by [block] into its detail json and signs it again.
     */
    private inline fun <reified P : Any> fillParams(req: NewPublicReq<*>, block: P.() -> Unit) {
        initPublicReq(req)
        // initPublicReq has already moved any reqBody, so normally the else branch runs and a new
        // P replaces reqDetail.
        if (req.reqBody != null) {
            req.reqDetail = Gson().toJson(req.reqBody)
            req.reqBody = null
        } else {
            // Reflection needs P to have an accessible no-argument constructor, or this call
            // throws.
            val params = P::class.java.newInstance()
            params.block()
            req.reqDetail = Gson().toJson(params)
        }
        if (req.reqDetail.isNullOrEmpty()) {
            req.reqDetail = "{}"
        }
        req.signType = "03"
        // Signing again is needed because reqDetail changed after initPublicReq signed the
        // request.
        req.signValue = null
        val jsonTree = Gson().toJsonTree(req)
        req.signValue = signJson(jsonTree, null)
    }

}
