/*
 * Loads a merchant's store details and area limits for the settlement-card change screen, and runs
 * the card change as a chain of three requests, publishing results through LiveData. Every request
 * goes through initRequest, which fills client and session fields and signs. setParams then
 * replaces reqDetail with a parameter object and signs again, so the final signature covers the
 * final reqDetail.
 */
package com.alberix.huilaidian.merchant.viewmodels

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.alberix.huilaidian.merchant.apiservice.NewPublicReq
import com.alberix.huilaidian.merchant.apiservice.beans.StoreInfoDetail
import com.alberix.huilaidian.merchant.apiservice.mrch.DetailStoreInfoReq
import com.alberix.huilaidian.merchant.apiservice.mrch.MerchModifyApplicationReq
import com.alberix.huilaidian.merchant.apiservice.mrch.MerchModifyApplicationReqParam
import com.alberix.huilaidian.merchant.apiservice.mrch.MerchSubmitReq
import com.alberix.huilaidian.merchant.apiservice.mrch.MrchAreaLimitBody
import com.alberix.huilaidian.merchant.apiservice.mrch.MrchAreaLimitReq
import com.alberix.huilaidian.merchant.apiservice.mrch.MrchInfoParams
import com.alberix.huilaidian.merchant.apiservice.mrch.MrchSubmitReqParam
import com.alberix.huilaidian.merchant.apiservice.mrch.SettleCardChangeParams
import com.alberix.huilaidian.merchant.apiservice.mrch.SettleCardChangeReq
import com.alberix.huilaidian.merchant.contract.OnceLiveData
import com.alberix.huilaidian.merchant.currentUserInfo
import com.alberix.huilaidian.merchant.signJson
import com.alberix.huilaidian.merchant.utils.deviceId
import com.alberix.huilaidian.merchant.utils.ipAddress
import com.alberix.huilaidian.merchant.withUserSession

/**
 * 商户结算卡修改 ViewModel
 */
class MrchSettleModifyViewModel :BaseViewModel() {
    val storeInfoDetail by lazy { MutableLiveData<StoreInfoDetail>() }
    val mrchAreaLimit by lazy { MutableLiveData<MrchAreaLimitBody>() }
    /**
     * Holds the outcome of settleCardChange. Only a (true, "") pair is ever set here.
     */
    val cardChangeResult by lazy { OnceLiveData<Pair<Boolean, String>>() }

    fun getPageInfo(mrchNo: String) {
        apiLaunch {
            // Each async is awaited at once, so the two requests run one after the other, not in
            // parallel.
            val storeInfo = async {
                service.storeInfoDetail(DetailStoreInfoReq().also { req ->
                    initRequest(req)
                    setParams<MrchInfoParams>(req) {
                        mercNo = mrchNo
                    }
                })
            }.await()

            val mrchLimit = async {
                service.mrchAreaLimit(MrchAreaLimitReq().also { req ->
                    initRequest(req)
                    setParams<MrchInfoParams>(req) {
                        mercNo = mrchNo
                    }
                })
            }.await()

            dispatchApiEvent(storeInfo) {
                // A null body becomes an empty StoreInfoDetail, so observers always receive a
                // non-null value.
                storeInfoDetail.value = storeInfo.respBody ?: StoreInfoDetail()
            }
            dispatchApiEvent(mrchLimit) {
                mrchAreaLimit.value = mrchLimit.respBody
            }
        }
    }
    fun settleCardChange(params: SettleCardChangeParams) {
        apiLaunch {
            // This is step one of three. Its response body supplies mrchNo and incomLogNo for the
            // final submit.
            val resp1 = service.merchantModifyApplication(MerchModifyApplicationReq().also { req ->
                initRequest(req)
                setParams<MerchModifyApplicationReqParam>(req) {
                    mercNo = params.mercNo
                }
            })
            // A failed step is passed to dispatchApiEvent with an empty block, and the chain stops
            // here, so the later requests are never sent.
            if (!resp1.isSuccess()) {
                dispatchApiEvent(resp1) {}
                return@apiLaunch
            }
            // reqBody is set before initRequest, so signRequest serializes params into reqDetail
            // and clears reqBody. No setParams call follows.
            val resp2 = service.settleCardChange(SettleCardChangeReq().apply {
                reqBody = params
            }.also { req ->
                initRequest(req)
            })
            if (!resp2.isSuccess()) {
                dispatchApiEvent(resp2) {}
                return@apiLaunch
            }

            val resp3 = service.mercSubmit(MerchSubmitReq().also { req ->
                initRequest(req)
                setParams<MrchSubmitReqParam>(req) {
                    // Both values come from step one's body. A null body leaves both fields null.
                    mrchNo = resp1.respBody?.mrchNo
                    incomLogNo = resp1.respBody?.incomLogNo
                }
            })
            dispatchApiEvent(resp3) {
                cardChangeResult.value = Pair(true, "")
            }
        }
    }

    /**
     * Fills the common request fields (client info, user session) and signs the request.
     */
    private fun initRequest(req: NewPublicReq<*>) {
        req.ipAddress = ipAddress ?: "192.168.1.118"
        req.deviceType = "0"
        val info = currentUserInfo()
        withUserSession {
            req.tokenId = info?.tokenId
        }
        // substringBefore returns its second argument when "-debug" is absent, so this yields
        // "3.0.39".
        req.version = "3.0.39".substringBefore("-debug", "3.0.39")
        req.deviceId = deviceId
        signRequest(req)
    }

    /**
     * Moves the request body into reqDetail as JSON and recomputes the signature.
     */
    private fun signRequest(req: NewPublicReq<*>) {
        if (req.reqBody != null) {
            // The body moves into reqDetail and reqBody is cleared. A later setParams call
            // therefore sees a null body and writes its own parameter object.
            req.reqDetail = Gson().toJson(req.reqBody)
            req.reqBody = null
        }
        if (req.reqDetail.isNullOrEmpty()) {
            req.reqDetail = "{}"
        }
        req.signType = "03"
        // signValue is cleared first so the old signature is left out of the JSON tree being
        // signed.
        req.signValue = null
        req.signValue = signJson(Gson().toJsonTree(req), null)
    }

    /**
     * Uses a newly created parameter object as reqDetail when no request body is set, then signs again.
     */
    private inline fun <reified P : Any> setParams(req: NewPublicReq<*>, block: P.() -> Unit) {
        if (req.reqBody == null) {
            // P needs a no-argument constructor, or newInstance throws. initRequest has already
            // cleared reqBody, so this branch always overwrites reqDetail.
            req.reqDetail = Gson().toJson(P::class.java.newInstance().apply(block))
        }
        signRequest(req)
    }
}
