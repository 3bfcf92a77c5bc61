package com.alberix.huilaidian.merchant.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.alberix.huilaidian.merchant.apiservice.beans.MrchInfo
import com.alberix.huilaidian.merchant.apiservice.mrch.MrchInfoParams
import com.alberix.huilaidian.merchant.apiservice.mrch.MrchInfoReq
import com.alberix.huilaidian.merchant.apiservice.mrch.MrchStatusBody
import com.alberix.huilaidian.merchant.apiservice.mrch.MrchStatusReq
import com.alberix.huilaidian.merchant.authorize.supportMrchStatusSync

/**
 * One merchant's page (MrchPageFragment, keyed by merchant number): its card (mercDetail: takings,
 * settle type) and its status (mercStatus, for merchants whose status is synced).
 */
class MrchPageViewModel : BaseViewModel() {
    val pageMrchInfo by lazy { MutableLiveData<MrchInfo>() }
    val pageMrchStatus by lazy { MutableLiveData<MrchStatusBody>() }
    private var boundMrchNo: String? = null

    fun getMrchInfoData(): LiveData<MrchInfo> = pageMrchInfo

    fun getMrchStatusData(): LiveData<MrchStatusBody> = pageMrchStatus

    /** Loads the page of [info]; again only for another merchant or when nothing came yet. */
    fun bindMrchInfo(info: MrchInfo) {
        if (boundMrchNo == info.mercNo && pageMrchInfo.value != null) return
        boundMrchNo = info.mercNo
        val params = MrchInfoParams(info.mercNo)
        apiLaunch {
            service.mrchInfo(MrchInfoReq().signedWith(params)).dispatchApiEvent { body ->
                body?.let { pageMrchInfo.value = it }
            }
            if (info.supportMrchStatusSync()) {
                service.mrchStatus(MrchStatusReq().signedWith(params)).dispatchApiEvent { body ->
                    body?.let { pageMrchStatus.value = it }
                }
            }
        }
    }
}
