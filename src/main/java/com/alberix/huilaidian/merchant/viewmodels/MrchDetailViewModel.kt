/*
 * Holds the three parts of a merchant's detail as LiveData that the fragment and its tabs read
 * through mrchInfo, getMrchStatus and storeInfoDetail. setMrchInfo starts the load with the
 * merchant number taken from the MrchInfo it is given. Each fetch method builds a request whose
 * reqDetail is MrchInfoParams for that number, signs it through signedWith and returns the raw
 * response. The matching on…Ready method then publishes a non-null body. A null body is skipped,
 * so observers keep whatever they last showed.
 */
package com.alberix.huilaidian.merchant.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.alberix.huilaidian.merchant.apiservice.beans.MrchInfo
import com.alberix.huilaidian.merchant.apiservice.beans.StoreInfoDetail
import com.alberix.huilaidian.merchant.apiservice.mrch.DetailMrchInfoBody
import com.alberix.huilaidian.merchant.apiservice.mrch.DetailMrchInfoReq
import com.alberix.huilaidian.merchant.apiservice.mrch.DetailMrchInfoResp
import com.alberix.huilaidian.merchant.apiservice.mrch.DetailStoreInfoReq
import com.alberix.huilaidian.merchant.apiservice.mrch.DetailStoreInfoResp
import com.alberix.huilaidian.merchant.apiservice.mrch.MrchInfoParams
import com.alberix.huilaidian.merchant.apiservice.mrch.MrchStatusBody
import com.alberix.huilaidian.merchant.apiservice.mrch.MrchStatusReq
import com.alberix.huilaidian.merchant.apiservice.mrch.MrchStatusResp

/**
 * A merchant's detail (MrchDetailFragment and its two tabs): the merchant info (mercInfo), its
 * store (stoeInfo) and its status (mercStatus), loaded together by updatePageInfo.
 */
class MrchDetailViewModel : BaseViewModel() {
    /**
     * Public and mutable so other code can post to it. Observed by the merchant-info tab.
     */
    val mrchInfo by lazy { MutableLiveData<DetailMrchInfoBody>() }
    val mrchStatusLiveData by lazy { MutableLiveData<MrchStatusBody>() }
    /**
     * Private: outside code sees it only as read-only LiveData through storeInfoDetail.
     */
    private val storeInfo by lazy { MutableLiveData<StoreInfoDetail>() }

    fun setMrchInfo(info: MrchInfo) {
        // A MrchInfo without a merchant number loads nothing, and the LiveData keep their earlier
        // values.
        val mrchNo = info.mercNo ?: return
        // The view model is passed explicitly, because inside apiLaunch's block `this` is not the
        // view model.
        apiLaunch { updatePageInfo(this@MrchDetailViewModel, mrchNo, info) }
    }

    fun getMrchStatus(): LiveData<MrchStatusBody> = mrchStatusLiveData

    fun storeInfoDetail(): LiveData<StoreInfoDetail> = storeInfo

    suspend fun fetchMrchInfo(mrchNo: String): DetailMrchInfoResp =
        service.mrchInfoDetail(DetailMrchInfoReq().signedWith(MrchInfoParams(mrchNo)))

    suspend fun fetchStoreInfo(mrchNo: String): DetailStoreInfoResp =
        service.storeInfoDetail(DetailStoreInfoReq().signedWith(MrchInfoParams(mrchNo)))

    suspend fun fetchMrchStatus(mrchNo: String): MrchStatusResp =
        service.mrchStatus(MrchStatusReq().signedWith(MrchInfoParams(mrchNo)))

    /**
     * Assigning LiveData.value must happen on the main thread, as with all three …Ready methods.
     */
    fun onMrchInfoReady(body: DetailMrchInfoBody?) {
        body?.let { mrchInfo.value = it }
    }

    fun onStoreInfoReady(body: StoreInfoDetail?) {
        body?.let { storeInfo.value = it }
    }

    fun onMrchStatusReady(body: MrchStatusBody?) {
        body?.let { mrchStatusLiveData.value = it }
    }
}
