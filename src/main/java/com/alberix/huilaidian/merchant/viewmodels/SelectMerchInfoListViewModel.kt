/*
 * Sends the shop-and-store list query and publishes its response. shopListAndStore wraps the
 * caller's MultiMerReqParam in a MultiMerReq, fills the common request fields, serializes the body
 * into reqDetail, signs the whole request, calls service.shopListAndStoreList, and hands the
 * result to multiMerInfo through dispatchApiEvent. The LiveData holders are built lazily on first
 * access.
 */
package com.alberix.huilaidian.merchant.viewmodels

import com.google.gson.Gson
import com.alberix.huilaidian.merchant.RequestInitializer
import com.alberix.huilaidian.merchant.RequestSigner
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.apiservice.beans.MrchInfo
import com.alberix.huilaidian.merchant.apiservice.beans.MultiMerReq
import com.alberix.huilaidian.merchant.apiservice.beans.MultiMerReqParam
import com.alberix.huilaidian.merchant.apiservice.beans.MultiMerRespParam
import com.alberix.huilaidian.merchant.contract.OnceLiveData
import com.alberix.huilaidian.merchant.utils.getDeviceId
import com.alberix.huilaidian.merchant.utils.getIpAddress

/**
 * 查询门店列表的ViewModel
 */
class SelectMerchInfoListViewModel : BaseViewModel() {

    //存储门店列表的数据
    private val merchList by lazy {
        OnceLiveData<ArrayList<MrchInfo>>()
    }

    //单个商铺的数据
    val selectMerchInfo by lazy {
        OnceLiveData<MrchInfo>()
    }

    private val multiStoreDet by lazy {
        OnceLiveData<MultiMerRespParam.StoreDet>()
    }

    val multiMerInfo by lazy {
        OnceLiveData<MultiMerRespParam>()
    }

    /**
     * 查询店铺列表和该店铺下的门店列表接口
     *
     */
    fun shopListAndStore(multiMerReqParam: MultiMerReqParam) {
        apiLaunch {
            val req = MultiMerReq().apply {
                reqBody = multiMerReqParam
            }
            //填充公共请求参数
            req.ipAddress = getIpAddress() ?: "192.168.1.118"
            req.deviceType = "0"
            val userInfo = UserManager.getAppUserInfo()
            UserManager.withApplication(RequestInitializer(req, userInfo))
            // The literal contains no "-debug", so substringBefore returns it whole and version
            // becomes "3.0.39".
            req.version = "3.0.39".substringBefore("-debug")
            req.deviceId = getDeviceId()
            if (req.reqBody != null) {
                // The body travels only as a JSON string in reqDetail, and clearing reqBody keeps
                // Gson from also writing it as a nested object into the tree that gets signed.
                req.reqDetail = Gson().toJson(req.reqBody)
                req.reqBody = null
            }
            if (req.reqDetail.isNullOrEmpty()) {
                req.reqDetail = "{}"
            }
            //签名时signValue需为空
            req.signType = "03"
            req.signValue = null
            // The tree is taken after reqDetail is final and signValue is null, so the signature
            // covers the other fields as they will be sent; changing any field after this line
            // would leave the signature stale.
            val jsonTree = Gson().toJsonTree(req)
            req.signValue = RequestSigner.sign(jsonTree, null)
            val resp = service.shopListAndStoreList(req)
            dispatchApiEvent(resp) { respParam ->
                multiMerInfo.value = respParam
            }
        }
    }

}
