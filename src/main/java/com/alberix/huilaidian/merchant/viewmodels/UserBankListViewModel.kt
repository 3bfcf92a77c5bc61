/*
 * Loads a user's bank cards and real-name verification details and publishes them through LiveData
 * for observers. queryBankList builds, signs and sends two requests inside apiLaunch. Each request
 * is awaited before the next one starts, so they run one after the other. The real-name result is
 * stored only when its response reports success. The bank-card response goes through
 * dispatchApiEvent, which fills bankCards and records the card count as a user property.
 */
package com.alberix.huilaidian.merchant.viewmodels

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.alberix.huilaidian.merchant.RequestSigner
import com.alberix.huilaidian.merchant.TAUserOperationType
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.RequestInitializer
import com.alberix.huilaidian.merchant.apiservice.user.BankCard
import com.alberix.huilaidian.merchant.apiservice.user.BankCardsReq
import com.alberix.huilaidian.merchant.apiservice.verified.RealNameVerifiedInfo
import com.alberix.huilaidian.merchant.apiservice.verified.RealNameVerifiedReq
import com.alberix.huilaidian.merchant.contract.OnceLiveData
import com.alberix.huilaidian.merchant.utils.getDeviceId
import com.alberix.huilaidian.merchant.utils.getIpAddress
import com.alberix.huilaidian.merchant.utils.userOperate

class UserBankListViewModel : BaseViewModel() {

    /**
     * Holds the latest card list. It is never set to null here: a missing body or list becomes an
     * empty list.
     */
    val bankCards by lazy { MutableLiveData<List<BankCard>>() }

    val realNameInfo by lazy { MutableLiveData<RealNameVerifiedInfo>() }

    val listRefreshLive by lazy { OnceLiveData<Boolean>() }

    fun queryBankList() {
        apiLaunch {
            // The async block is awaited right away, so this call finishes before the real-name
            // request is built.
            val resp = async {
                service.userBanks(BankCardsReq().also { req ->
                    req.ipAddress = getIpAddress() ?: "192.168.1.118"
                    req.deviceType = "0"
                    val info = UserManager.getAppUserInfo()
                    // User details are applied through UserManager only for a user whose
                    // isCheckedIn is true. Otherwise the request goes out without them.
                    if (info?.isCheckedIn == true) UserManager.withApplication(RequestInitializer(req, info))
                    // substringBefore returns the whole string when the delimiter is absent, so
                    // this stays "3.0.39".
                    req.version = "3.0.39".substringBefore("-debug")
                    req.deviceId = getDeviceId()
                    // The body travels only as a JSON string in reqDetail. Clearing reqBody keeps
                    // it out of the signed tree.
                    if (req.reqBody != null) {
                        req.reqDetail = Gson().toJson(req.reqBody)
                        req.reqBody = null
                    }
                    // A null or empty detail becomes "{}", so the signed request always carries a
                    // JSON object string.
                    if (req.reqDetail.isNullOrEmpty()) {
                        req.reqDetail = "{}"
                    }
                    req.signType = "03"
                    // the signature is computed over the request without a sign value
                    req.signValue = null
                    val jsonTree = Gson().toJsonTree(req)
                    // The tree captures every field set above. A field changed after this line
                    // would not match the signature.
                    req.signValue = RequestSigner.sign(jsonTree, null)
                })
            }.await()
            val realNameResp = async {
                service.getRealNameVerifiedInfo(RealNameVerifiedReq().also { req ->
                    req.ipAddress = getIpAddress() ?: "192.168.1.118"
                    req.deviceType = "0"
                    val info = UserManager.getAppUserInfo()
                    if (info?.isCheckedIn == true) UserManager.withApplication(RequestInitializer(req, info))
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
                    // the signature is computed over the request without a sign value
                    req.signValue = null
                    val jsonTree = Gson().toJsonTree(req)
                    req.signValue = RequestSigner.sign(jsonTree, null)
                })
            }.await()
            // On failure realNameInfo keeps its old value. On success with a null body, observers
            // get a default RealNameVerifiedInfo.
            if (realNameResp.isSuccess) realNameInfo.value = realNameResp.respBody ?: RealNameVerifiedInfo()
            resp.dispatchApiEvent { body ->
                bankCards.value = body?.bankCardList ?: emptyList()
                userOperate(TAUserOperationType.SET) {
                    // For example, three cards record 3. A null body or list records 0.
                    put("bank_card_count", body?.bankCardList?.size ?: 0)
                }
            }
        }
    }

}
