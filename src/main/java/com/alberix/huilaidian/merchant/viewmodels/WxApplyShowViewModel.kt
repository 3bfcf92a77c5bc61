/*
 * Fetches what the WeChat authorisation dialog shows and exposes it as LiveData, tagging the
 * answer with the origin that was asked for.
 */
package com.alberix.huilaidian.merchant.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.alberix.huilaidian.merchant.apiservice.wxauth.ApplyShowReq
import com.alberix.huilaidian.merchant.apiservice.wxauth.ApplyShowReqParam
import com.alberix.huilaidian.merchant.apiservice.wxauth.ApplyShowRspParam

class WxApplyShowViewModel : BaseViewModel() {
    private val showInfo by lazy {
        MutableLiveData<Any>()
    }

    init {
        showLoading = false
        loadingAllowIntercept = true
    }

    /**
     * What the WeChat authorisation dialog shows (wxAuth/getApplyShow) for the place it is opened
     * from ([wxAuthOrigin], also the answer's wxAuthOrigin).
     */
    @Suppress("UNCHECKED_CAST")
    fun queryApplyShow(wxAuthOrigin: Int): LiveData<ApplyShowRspParam> {
        apiLaunch {
            // A null body posts nothing, so observers keep any earlier value.
            service.getApplyShow(ApplyShowReq().signedWith(ApplyShowReqParam(wxAuthOrigin.toString()))).dispatchApiEvent { body ->
                body?.let { showInfo.value = it.apply { this.wxAuthOrigin = wxAuthOrigin } }
            }
        }
        // Every call returns this one LiveData, so the origin written into each answer tells
        // results for different origins apart.
        return showInfo as LiveData<ApplyShowRspParam>
    }
}
