/*
 * Loads bank, bank-branch and parameter lists from the merchant API and publishes each result
 * through its own LiveData. Each loader builds its request with withApplication, which fills the
 * shared request fields and signs once. The loader then swaps the built-in body for a JSON
 * reqDetail made from its arguments and signs again with signRequest before dispatching. The
 * response callback stores the result in the matching LiveData.
 */
package com.alberix.huilaidian.merchant.viewmodels

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.alberix.huilaidian.merchant.RequestSigner
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.RequestInitializer
import com.alberix.huilaidian.merchant.apiservice.BankBranchListReq
import com.alberix.huilaidian.merchant.apiservice.BankListParams
import com.alberix.huilaidian.merchant.apiservice.BankListReq
import com.alberix.huilaidian.merchant.apiservice.NewPublicReq
import com.alberix.huilaidian.merchant.apiservice.ParamInfoParams
import com.alberix.huilaidian.merchant.apiservice.ParamInfoReq
import com.alberix.huilaidian.merchant.apiservice.beans.BankBranchInfo
import com.alberix.huilaidian.merchant.apiservice.beans.BankInfo
import com.alberix.huilaidian.merchant.apiservice.beans.ParamInfoData
import com.alberix.huilaidian.merchant.utils.getDeviceId
import com.alberix.huilaidian.merchant.utils.getIpAddress

class BankListViewModel : BaseViewModel() {

    //需要选择的银行信息
    val bankList: MutableLiveData<List<BankInfo>> by lazy {
        MutableLiveData()
    }
    //参数信息
    val paramInfoList: MutableLiveData<List<ParamInfoData>> by lazy {
        MutableLiveData()
    }
    val bankBranchList: MutableLiveData<List<BankBranchInfo>> by lazy {
        MutableLiveData()
    }


    //默认选择的数据
    val bankSelected by lazy { MutableLiveData<BankInfo>() }
    val branchSelected by lazy {  MutableLiveData<BankBranchInfo>()}



    fun loadBankList(provinceId:String, cityId:String) {
        apiLaunch {
            val bankListReq = withApplication(BankListReq())
            // Clearing reqBody stops signRequest from overwriting the hand-built reqDetail with
            // the built-in body.
            bankListReq.reqBody = null //去掉内置的请求体
            bankListReq.reqDetail = Gson().toJson(BankListParams().apply {
                provId = provinceId
                this.cityId = cityId
            })
            // Signing again is required because the signature from withApplication covered the old
            // reqDetail, and the signature is computed over the whole serialized request.
            signRequest(bankListReq, null)
            // A missing list becomes an empty list, so observers of bankList never receive null
            // from this call.
            dispatchApiEvent(service.bankList(bankListReq)) { body ->
                bankList.value = body?.bankInfoList ?: emptyList()
            }
        }
    }

    /**
     * 加载参数类信息
     * @param paramTypes 参数类型
     * @param paramCode 参数编号，为空时不传
     * @param internalShopCode 内码
     */
    fun loadParamInfo(paramTypes:String="", paramCode:String="", internalShopCode:String="") {
        apiLaunch {
            val bankListReq = withApplication(ParamInfoReq())
            bankListReq.reqBody = null //去掉内置的请求体
            var paramInfoParams = ParamInfoParams()
            paramInfoParams.paramTypes = paramTypes
            paramInfoParams.internalShopCode = internalShopCode
            if(!TextUtils.isEmpty(paramCode)){//如果code为空，则去掉该属性
                paramInfoParams.paramCode = paramCode
            }

            bankListReq.reqDetail = Gson().toJson(paramInfoParams)
            signRequest(bankListReq, null)
            // Unlike the two bank lists, paramInfoList is set to null when the response has no
            // paramInfos.
            dispatchApiEvent(service.paramInfo(bankListReq)) { body ->
                paramInfoList.value = body?.paramInfos
            }
        }
    }

    /**
     * 获取银行支行列表
     */
    fun loadBankBranchList(provinceId:String, cityId:String, bankId:String?, bankName:String?) {
        apiLaunch {
            val bankListReq = withApplication(BankBranchListReq())
            bankListReq.reqBody = null //去掉内置的请求体
            var bankListParams = BankListParams()
            bankListParams.provId = provinceId
            bankListParams.cityId = cityId
            // bankId and bankName may be null; by default Gson leaves null fields out of the
            // reqDetail JSON.
            bankListParams.bankId = bankId
            bankListParams.bankName = bankName
            bankListReq.reqDetail = Gson().toJson(bankListParams)
            signRequest(bankListReq, null)
            dispatchApiEvent(service.bankBranchList(bankListReq)) { body ->
                bankBranchList.value = body?.bankBranchList ?: emptyList()
            }
        }
    }
}

/**
 * 填充公共请求字段并签名
 */
private fun <T : NewPublicReq<*>> withApplication(req: T): T {
    // The fixed address is used only when getIpAddress returns null.
    req.ipAddress = getIpAddress() ?: "192.168.1.118"
    req.deviceType = "0"
    val userInfo = UserManager.getAppUserInfo()
    UserManager.withApplication(RequestInitializer(req, userInfo))
    // substringBefore returns the whole string when "-debug" is absent, so "3.0.39" stays "3.0.39"
    // and "3.0.39-debug" would become "3.0.39".
    req.version = "3.0.39".substringBefore("-debug")
    req.deviceId = getDeviceId()
    signRequest(req, null)
    return req
}

/**
 * 将请求体转为 reqDetail 后重新签名
 */
private fun signRequest(req: NewPublicReq<*>, key: String?) {
    // The body is moved into reqDetail as a JSON string and then cleared, so the signed JSON
    // carries it only once.
    if (req.reqBody != null) {
        req.reqDetail = Gson().toJson(req.reqBody)
        req.reqBody = null
    }
    // A null or empty reqDetail is replaced with "{}".
    if (req.reqDetail.isNullOrEmpty()) {
        req.reqDetail = "{}"
    }
    req.signType = "03"
    // The old signature is cleared first so that it is not part of the JSON tree being signed.
    req.signValue = null
    val jsonTree = Gson().toJsonTree(req)
    req.signValue = RequestSigner.sign(jsonTree, key)
}
