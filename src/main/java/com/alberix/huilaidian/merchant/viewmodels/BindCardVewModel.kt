/*
 * Looks up card types for a bank card number as it is typed and binds a card for the current user.
 * queryCardBin takes the first ten digits as a key, fetches the card bin list for that key once,
 * and caches it. Later inputs with the same first ten digits are resolved locally by
 * selectCardBin, which posts its choice to cardBinResult. bindCard sends a signed request and sets
 * bindSuccess when dispatchApiEvent reports success.
 */
package com.alberix.huilaidian.merchant.viewmodels

import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.alberix.huilaidian.merchant.RequestInitializer
import com.alberix.huilaidian.merchant.RequestSigner
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.apiservice.CardBin
import com.alberix.huilaidian.merchant.apiservice.CardBinInfoParam
import com.alberix.huilaidian.merchant.apiservice.CardBinInfoReq
import com.alberix.huilaidian.merchant.apiservice.user.BindCardReq
import com.alberix.huilaidian.merchant.apiservice.user.BindCardReqParam
import com.alberix.huilaidian.merchant.contract.OnceLiveData
import com.alberix.huilaidian.merchant.contract.dismissLoading
import com.alberix.huilaidian.merchant.utils.getDeviceId
import com.alberix.huilaidian.merchant.utils.getIpAddress

import kotlinx.coroutines.Job

class BindCardVewModel : BaseViewModel() {

    /**
     * Holds bin lists per ten-digit prefix; written by the request job, read by selectCardBin.
     */
    private val cardBinMap: MutableMap<String, List<CardBin>> by lazy { mutableMapOf() }
    /**
     * Holds the request job per prefix; only an active job blocks a new request, so finished
     * entries do not.
     */
    private val binJobMaps: MutableMap<String, Job> by lazy { mutableMapOf() }

    /**
     * true with null means nothing to show; false carries the chosen bin.
     */
    val cardBinResult: MutableLiveData<Pair<Boolean, CardBin?>> by lazy {
        MutableLiveData()
    }
    val bindSuccess: OnceLiveData<Boolean> by lazy {
        OnceLiveData()
    }

    /**
     * Gives Java callers a distinct name, since the property's own getter already compiles to
     * getBindSuccess.
     */
    @JvmName("bindSuccessLive")
    fun getBindSuccess() = bindSuccess

    /**
     * Empty input clears the result. Input shorter than ten digits posts nothing, so the previous
     * value stays.
     */
    fun queryCardBin(cardNo: String) {
        val cardNoLength = cardNo.length
        if (cardNoLength == 0) {
            // 清除
            cardBinResult.value = Pair(true, null)
            return
        }
        if (cardNoLength < 10) {
            // 不显示
            return
        }
        // For "6222021234567" the key is "6222021234".
        val head = cardNo.substring(0, 10)
        val binJob = binJobMaps[head]
        // While a request for this prefix runs, later input is ignored; the job selects with the
        // card number it started with.
        if (binJob != null && binJob.isActive) {
            return
        }
        val cardBins = cardBinMap[head]
        // An empty cached list does not count as a hit, so the prefix is requested again.
        if (!cardBins.isNullOrEmpty()) {
            // 前10位已请求过，不再请求，本地选择卡种
            selectCardBin(cardNo)
            return
        }
        binJobMaps[head] = apiLaunch {
            val signKey: String? = null
            val req = CardBinInfoReq()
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
            req.signValue = signKey
            // Signs the request before the card number is added.
            val jsonTree = Gson().toJsonTree(req)
            req.signValue = RequestSigner.sign(jsonTree, null)
            // 写入查询参数后重新签名
            if (req.reqBody != null) {
                req.reqDetail = Gson().toJson(req.reqBody)
                req.reqBody = null
            } else {
                // The card number is placed only in reqDetail, which the second signature covers.
                val param = CardBinInfoParam::class.java.newInstance()
                param.bankCardNo = cardNo
                req.reqDetail = Gson().toJson(param)
            }
            if (req.reqDetail.isNullOrEmpty()) {
                req.reqDetail = "{}"
            }
            req.signType = "03"
            // signValue is nulled before serializing, so Gson leaves it out of the signed tree.
            req.signValue = signKey
            val signTree = Gson().toJsonTree(req)
            req.signValue = RequestSigner.sign(signTree, signKey)
            val resp = service.cardBinInfo(req)
            // An empty list is still cached, and selectCardBin then posts the clear result.
            if (resp.isSuccess()) {
                val list = resp.respBody?.cardBinList.orEmpty()
                cardBinMap[head] = list
                selectCardBin(cardNo)
            } else {
                cardBinResult.value = Pair(true, null)
            }
            // Reached only if the call returns, after either branch.
            uiEvent.dismissLoading()
        }
    }

    /**
     * Expects at least ten characters, as queryCardBin guarantees.
     */
    private fun selectCardBin(cardNo: String) {
        val head = cardNo.substring(0, 10)
        val cardBins = cardBinMap[head]
        if (cardBins.isNullOrEmpty()) {
            cardBinResult.value = Pair(true, null)
            return
        }
        // Falls back to the first entry. The longest binValue that prefixes the card number wins,
        // so with bins "1234" then "123" and card "1234567890", "1234" is selected.
        var select: CardBin? = cardBins.getOrNull(0)
        var selectLength = -1
        for (cardBin in cardBins) {
            // A missing binValue matches only numbers that start with DEFAULT_BIN_VALUE.
            val binValue = cardBin.binValue ?: DEFAULT_BIN_VALUE
            // With >=, a later bin of equal length replaces an earlier one.
            if (cardNo.startsWith(binValue) && binValue.length >= selectLength) {
                select = cardBin
                selectLength = binValue.length
            }
        }
        cardBinResult.value = Pair(false, select)
    }

    /**
     * Builds and signs the request in the same order as queryCardBin's first pass, with param
     * serialized into reqDetail.
     */
    fun bindCard(param: BindCardReqParam) {
        apiLaunch {
            BindCardReq().also {
                it.reqBody = param
                it.ipAddress = getIpAddress() ?: "192.168.1.118"
                it.deviceType = "0"
                val userInfo = UserManager.getAppUserInfo()
                UserManager.withApplication(RequestInitializer(it, userInfo))
                it.version = "3.0.39".substringBefore("-debug")
                it.deviceId = getDeviceId()
                if (it.reqBody != null) {
                    it.reqDetail = Gson().toJson(it.reqBody)
                    it.reqBody = null
                }
                if (it.reqDetail.isNullOrEmpty()) {
                    it.reqDetail = "{}"
                }
                it.signType = "03"
                it.signValue = null
                val jsonTree = Gson().toJsonTree(it)
                it.signValue = RequestSigner.sign(jsonTree, null)
                val resp = service.bindCard(it)
                // The shown success handler only sets bindSuccess to true.
                dispatchApiEvent(
                    response = resp,
                    onSuccess = {
                        bindSuccess.value = true
                    }
                )
            }
        }
    }

    companion object {
        private const val DEFAULT_BIN_VALUE = "0000000000"
    }
}
