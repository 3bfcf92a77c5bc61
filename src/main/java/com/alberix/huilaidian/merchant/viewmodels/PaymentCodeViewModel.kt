package com.alberix.huilaidian.merchant.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.alberix.huilaidian.merchant.RequestInitializer
import com.alberix.huilaidian.merchant.RequestSigner
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.apiservice.beans.MrchInfo
import com.alberix.huilaidian.merchant.apiservice.beans.MultiMerReq
import com.alberix.huilaidian.merchant.apiservice.beans.MultiMerReqParam
import com.alberix.huilaidian.merchant.apiservice.beans.StoreQrPicReqParam
import com.alberix.huilaidian.merchant.apiservice.operator.QueryElecCodeBody
import com.alberix.huilaidian.merchant.utils.getDeviceId
import com.alberix.huilaidian.merchant.utils.getIpAddress
import com.alberix.huilaidian.merchant.utils.mmkv
import com.alberix.huilaidian.merchant.viewmodels.requestStoreQrPic as loadStoreQrPic

/**
 * 手机收款码: the stores the user can collect for, the one shown (the last chosen, saved under
 * "savePayCodeMerchNo", else the first), its payment code (queryElecCode) and its poster
 * (requestStoreQrPic). A store is a MrchInfo whose mercNo and stoeId hold the store number.
 */
class PaymentCodeViewModel : BaseViewModel() {

    /** The number of stores: 0 none, 1 one (no choice), more: the store can be switched. */
    val showStatus by lazy { MutableLiveData<Int>() }

    val defaultMerchInfo by lazy { MutableLiveData<MrchInfo>() }

    /** The text the shown store's QR code carries. */
    val qrUrl by lazy { MutableLiveData<String>() }

    val qrPicUrlLiveData by lazy { MutableLiveData<String>() }

    /** The poster template of the shown store's code. */
    val storeQrPicUrl: LiveData<String> get() = qrPicUrlLiveData

    fun initData() {
        apiLaunch {
            val req = MultiMerReq().apply { reqBody = MultiMerReqParam() }
            req.ipAddress = getIpAddress() ?: "192.168.1.118"
            req.deviceType = "0"
            UserManager.withApplication(RequestInitializer(req, UserManager.getAppUserInfo()))
            req.version = "3.0.39".substringBefore("-debug")
            req.deviceId = getDeviceId()
            req.reqDetail = Gson().toJson(req.reqBody)
            req.reqBody = null
            req.signType = "03"
            req.signValue = null
            req.signValue = RequestSigner.sign(Gson().toJsonTree(req), null)
            service.shopListAndStoreList(req).dispatchApiEvent { body ->
                val stores = body?.shopCodeListVos.orEmpty().flatMap { shop ->
                    shop.storeVos.orEmpty().map {
                        MrchInfo(mercNo = it.internalShopCode, mercName = it.storeName, mercCode = it.mercCode, stoeId = it.internalShopCode, storeName = it.storeName)
                    }
                }
                showStatus.value = stores.size
                val saved = mmkv()?.getString("savePayCodeMerchNo", null)
                (stores.firstOrNull { it.mercNo == saved } ?: stores.firstOrNull())?.let { defaultMerchInfo.value = it }
            }
        }
    }

    /** The store chosen in the store list becomes the default, also on the next visit. */
    fun updateDefaultMerchInfo(merchInfo: MrchInfo?) {
        merchInfo?.let { defaultMerchInfo.value = it }
        UserManager.withApplication(PaymentCodeViewModelSaveMerchInfo(merchInfo))
    }

    /** Loads the payment code of [merchInfo]. */
    fun updateMerchInfo(merchInfo: MrchInfo) {
        apiLaunch { queryElecCode(merchInfo, merchInfo.stoeId ?: "") }
    }

    fun requestStoreQrPic(param: StoreQrPicReqParam) {
        apiLaunch { loadStoreQrPic(param) }
    }
}

/** Shows the code the backend answered for the store. */
class QueryElecCodeHandler(private val viewModel: PaymentCodeViewModel) : (QueryElecCodeBody?) -> Unit {
    override fun invoke(body: QueryElecCodeBody?) {
        viewModel.qrUrl.value = body?.elecCode ?: ""
    }
}
