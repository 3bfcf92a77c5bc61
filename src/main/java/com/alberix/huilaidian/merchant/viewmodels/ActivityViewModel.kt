/*
 * Holds activity-wide UI state for the merchant screens and runs two signed API calls. The flags
 * are OnceLiveData values built lazily and seeded from MMKV, so storage is read only when
 * something first asks for a flag. fetchPhoneFormat and queryAgreement each fill the common
 * request fields, move reqBody into a JSON reqDetail and sign the serialized request. They then
 * store fields of the reply in MMKV, and queryAgreement also publishes its reply. Page numbers are
 * plain fields that callers set and read.
 */
package com.alberix.huilaidian.merchant.viewmodels

import androidx.core.content.edit
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.alberix.huilaidian.merchant.RequestSigner
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.RequestInitializer
import com.alberix.huilaidian.merchant.apiservice.AgreementReq
import com.alberix.huilaidian.merchant.apiservice.AgreementReqParams
import com.alberix.huilaidian.merchant.apiservice.AgreementRespParams
import com.alberix.huilaidian.merchant.apiservice.MobileFormatReq
import com.alberix.huilaidian.merchant.contract.OnceLiveData
import com.alberix.huilaidian.merchant.entities.UserInfo
import com.alberix.huilaidian.merchant.utils.getDeviceId
import com.alberix.huilaidian.merchant.utils.getIpAddress
import com.alberix.huilaidian.merchant.utils.mmkv

class ActivityViewModel : BaseViewModel() {
    /**
     * When the key is absent, decodeBool yields true; when mmkv() returns null, the == true
     * comparison turns that null into false.
     */
    private val isShowFlowTag = lazy {
        OnceLiveData(
            isShowFlowTagKey,
            mmkv()?.run {
                decodeBool(isShowFlowTagKey, true)
            } == true
        )
    }

    private val isShowPayVoiceFlowTag = lazy {
        OnceLiveData(
            isShowPayVoiceFlowTagKey,
            mmkv()?.run {
                decodeBool(isShowPayVoiceFlowTagKey, true)
            } == true
        )
    }

    /**
     * Unlike the two flags above, this one defaults to false when the key is absent.
     */
    private val isShowWxHomeBottom = lazy {
        OnceLiveData(
            isShowWxHomeBottomKey,
            mmkv()?.run {
                decodeBool(isShowWxHomeBottomKey, false)
            } == true
        )
    }

    /**
     * Holds the user info read at first access; isRoleTwo reads this held value.
     */
    private val userInfoLiveData = lazy {
        MutableLiveData(UserManager.getAppUserInfo())
    }

    private val homePageRefresh = lazy {
        OnceLiveData(homePageRefreshKey, false)
    }

    private val agreementRespParams = lazy {
        OnceLiveData<AgreementRespParams?>(agreementRespParamsKey, null)
    }

    private var currentPage = 0
    private var pendingPage = 0

    fun setPendingPage(page: Int) {
        pendingPage = page
    }

    fun getCurrentPage(): Int {
        return currentPage
    }

    fun setCurrentPage(page: Int) {
        currentPage = page
    }

    fun isRoleTwo(): Boolean {
        // Compares role with the string "2"; a null value or a null role gives false.
        return getUserInfoLiveData().value?.role?.equals("2") == true
    }

    fun fetchPhoneFormat() {
        apiLaunch {
            val req = MobileFormatReq()
            // Fill in the common request fields, then sign the request
            req.ipAddress = getIpAddress() ?: "192.168.1.118"
            req.deviceType = "0"
            val userInfo = UserManager.getAppUserInfo()
            UserManager.withApplication(RequestInitializer(req, userInfo))
            // substringBefore returns the whole string when the delimiter is absent, so this
            // yields "3.0.39".
            req.version = "3.0.39".substringBefore("-debug")
            req.deviceId = getDeviceId()
            // Moving the body into reqDetail and clearing reqBody means the tree signed below
            // carries the body only as the reqDetail string.
            if (req.reqBody != null) {
                req.reqDetail = Gson().toJson(req.reqBody)
                req.reqBody = null
            }
            // A request with no body still sends "{}" as its detail.
            if (req.reqDetail.isNullOrEmpty()) {
                req.reqDetail = "{}"
            }
            req.signType = "03"
            // Clearing signValue before building the JSON tree keeps any earlier signature out of
            // the signed content.
            req.signValue = null
            val jsonTree = Gson().toJsonTree(req)
            req.signValue = RequestSigner.sign(jsonTree, null)
            // The callback's argument may be null, in which case the format written under
            // PHONE_FORMAT is null too.
            dispatchApiEvent(service.mobileFormat(req)) {
                mmkv()?.edit {
                    putString("PHONE_FORMAT", it?.format)
                }
            }
        }
    }

    fun queryAgreement() {
        apiLaunch {
            // Starting with an empty AgreementReqParams body means the step below puts that body's
            // JSON into reqDetail, not "{}".
            val req = AgreementReq().apply {
                reqBody = AgreementReqParams()
            }
            // Fill in the common request fields, then sign the request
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
            req.signValue = null
            val jsonTree = Gson().toJsonTree(req)
            req.signValue = RequestSigner.sign(jsonTree, null)
            dispatchApiEvent(service.agreement(req)) {
                mmkv()?.edit {
                    // Both cases of V are stripped, so "V3.1.0" is stored as "3.1.0"; with no
                    // reply or no version, "3.0.0" is stored.
                    putString(
                        "KEY_AGREEMENT_VER_NEW",
                        it?.versionNo?.replace("V", "")?.replace("v", "") ?: "3.0.0"
                    )
                    // Missing URLs are stored as empty strings rather than null.
                    putString(
                        "KEY_AGREEMENT_URL_WITH_MARK",
                        it?.urlWithMarker ?: ""
                    )
                    putString(
                        "KEY_AGREEMENT_URL_WITH_LAST",
                        it?.urlWithLatest ?: ""
                    )
                }
                // The reply, possibly null, is published to observers after the MMKV writes.
                getAgreementRespParams().value = it
            }
        }
    }

    private fun getUserInfoLiveData(): MutableLiveData<UserInfo?> {
        return userInfoLiveData.value
    }

    fun getIsShowFlowTag(): OnceLiveData<Boolean> {
        return isShowFlowTag.value
    }

    fun getIsShowPayVoiceFlowTag(): OnceLiveData<Boolean> {
        return isShowPayVoiceFlowTag.value
    }

    fun getHomePageRefresh(): OnceLiveData<Boolean> {
        return homePageRefresh.value
    }

    fun getAgreementRespParams(): OnceLiveData<AgreementRespParams?> {
        return agreementRespParams.value
    }

    /**
     * Keys passed to each OnceLiveData; the first three are also the MMKV keys the flags are read
     * from.
     */
    companion object {
        private const val isShowFlowTagKey = "isShowFlowTag"
        private const val isShowPayVoiceFlowTagKey = "isShowPayVoiceFlowTag"
        private const val isShowWxHomeBottomKey = "isShowWxHomeBottom"
        private const val homePageRefreshKey = "homePageRefresh"
        private const val agreementRespParamsKey = "agreementRespParams"
    }
}
