/*
 * Loads the bank list and the branch list for a bank selection screen and holds the user's picks,
 * all as lazily created LiveData. Both loaders run inside apiLaunch in the same order: fill the
 * common request fields, sign, put the query parameters into reqDetail as JSON, sign again, call
 * the service, then publish the returned list through dispatchApiEvent. Neither loader returns
 * anything, so callers read the results by observing the LiveData fields.
 */
package com.alberix.huilaidian.merchant.viewmodels

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.alberix.huilaidian.merchant.RequestInitializer
import com.alberix.huilaidian.merchant.RequestSigner
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.apiservice.BankBranchListReq
import com.alberix.huilaidian.merchant.apiservice.BankListParams
import com.alberix.huilaidian.merchant.apiservice.BankListReq
import com.alberix.huilaidian.merchant.apiservice.beans.BankBranchInfo
import com.alberix.huilaidian.merchant.apiservice.beans.BankInfo
import com.alberix.huilaidian.merchant.contract.OnceLiveData
import com.alberix.huilaidian.merchant.utils.getDeviceId
import com.alberix.huilaidian.merchant.utils.getIpAddress

class SelectBankViewModel : BaseViewModel() {
    val bankInfoList by lazy { OnceLiveData<List<BankInfo>>() }
    val bankBranchInfoList by lazy { OnceLiveData<List<BankBranchInfo>>() }

    val bankSelected by lazy { MutableLiveData<BankInfo>() }
    val bankBranchSelected by lazy { OnceLiveData<BankBranchInfo>() }

    /**
     * Kotlin already generates a getter for the bankSelected property with this same JVM
     * signature, so the function needs another JVM name to avoid a clash; Kotlin callers still use
     * getBankSelected.
     */
    @JvmName("bankSelectedLive")
    fun getBankSelected() = bankSelected

    @JvmName("bankBranchSelectedLive")
    fun getBankBranchSelected() = bankBranchSelected

    /**
     * provId may be null and is passed unchanged into the serialized parameters.
     */
    fun getBankInfoList(provId: String?) {
        apiLaunch {
            val req = BankListReq()
            val signKey: String? = null
            // Common request fields, signed once before the parameters are attached
            req.ipAddress = getIpAddress() ?: "192.168.1.118"
            req.deviceType = "0"
            val info = UserManager.getAppUserInfo()
            UserManager.withApplication(RequestInitializer(req, info))
            req.version = "3.0.39".substringBefore("-debug")
            req.deviceId = getDeviceId()
            // A body object, if one is set, is moved into reqDetail as JSON and then cleared.
            if (req.reqBody != null) {
                req.reqDetail = Gson().toJson(req.reqBody)
                req.reqBody = null
            }
            // A null or empty detail becomes "{}", an empty JSON object, so the tree to be signed
            // always carries a detail string.
            if (req.reqDetail.isNullOrEmpty()) {
                req.reqDetail = "{}"
            }
            req.signType = "03"
            // signValue is reset to signKey, which is null here, before the tree is built, so no
            // earlier signature is part of what gets signed.
            req.signValue = signKey
            val jsonTree = Gson().toJsonTree(req)
            req.signValue = RequestSigner.sign(jsonTree, null)
            // Attach the query parameters and sign again
            if (req.reqBody != null) {
                req.reqDetail = Gson().toJson(req.reqBody)
                req.reqBody = null
            } else {
                // The parameter object is created through its no-argument constructor by
                // reflection and then filled from the argument.
                val params = BankListParams::class.java.newInstance()
                params.provId = provId
                req.reqDetail = Gson().toJson(params)
            }
            if (req.reqDetail.isNullOrEmpty()) {
                req.reqDetail = "{}"
            }
            req.signType = "03"
            req.signValue = signKey
            val signedTree = Gson().toJsonTree(req)
            // This second signature covers the query parameters and is the one sent with the
            // request.
            req.signValue = RequestSigner.sign(signedTree, signKey)
            val rsp = service.bankList(req)
            // bankInfoList receives the response's list, or null when the response payload is
            // null.
            dispatchApiEvent(rsp) { bankInfoList.value = it?.bankInfoList }
        }
    }

    /**
     * Repeats the same two-pass signing as getBankInfoList; only the province is required, while
     * the city, bank id and bank name may be null.
     */
    fun getBankBranchInfoList(provinceId: String, cityId: String?, bankId: String?, bankName: String?) {
        apiLaunch {
            val req = BankBranchListReq()
            val signKey: String? = null
            // Common request fields, signed once before the parameters are attached
            req.ipAddress = getIpAddress() ?: "192.168.1.118"
            req.deviceType = "0"
            val info = UserManager.getAppUserInfo()
            UserManager.withApplication(RequestInitializer(req, info))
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
            val jsonTree = Gson().toJsonTree(req)
            req.signValue = RequestSigner.sign(jsonTree, null)
            // Attach the query parameters and sign again
            if (req.reqBody != null) {
                req.reqDetail = Gson().toJson(req.reqBody)
                req.reqBody = null
            } else {
                // All four filters go into the same parameter class that the bank list request
                // uses.
                val params = BankListParams::class.java.newInstance()
                params.provId = provinceId
                params.cityId = cityId
                params.bankId = bankId
                params.bankName = bankName
                req.reqDetail = Gson().toJson(params)
            }
            if (req.reqDetail.isNullOrEmpty()) {
                req.reqDetail = "{}"
            }
            req.signType = "03"
            req.signValue = signKey
            val signedTree = Gson().toJsonTree(req)
            req.signValue = RequestSigner.sign(signedTree, signKey)
            val rsp = service.bankBranchList(req)
            // bankBranchInfoList receives the branch list, or null when the response payload is
            // null.
            dispatchApiEvent(rsp) { bankBranchInfoList.value = it?.bankBranchList }
        }
    }
}
