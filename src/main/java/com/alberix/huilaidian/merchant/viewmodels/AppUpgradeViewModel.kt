/*
 * Builds signed version-check requests for the app and for its applets, runs each through
 * apiLaunch, and publishes successful response bodies to lazily created OnceLiveData holders. Both
 * checks follow the same path: fill common request fields, move any reqBody into the reqDetail
 * string, sign the Gson tree of the whole request, then set reqDetail again and sign once more
 * before sending. The job field is shared by both checks.
 */
package com.alberix.huilaidian.merchant.viewmodels

import com.elvishew.xlog.XLog
import com.google.gson.Gson
import com.alberix.huilaidian.merchant.RequestInitializer
import com.alberix.huilaidian.merchant.RequestSigner
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.apiservice.NewPublicReq
import com.alberix.huilaidian.merchant.apiservice.VersionBody
import com.alberix.huilaidian.merchant.apiservice.VersionParam
import com.alberix.huilaidian.merchant.apiservice.VersionReq
import com.alberix.huilaidian.merchant.apiservice.appupdate.AppletsReq
import com.alberix.huilaidian.merchant.apiservice.appupdate.AppletsReqList
import com.alberix.huilaidian.merchant.apiservice.appupdate.AppletsRespList
import com.alberix.huilaidian.merchant.contract.OnceLiveData
import com.alberix.huilaidian.merchant.contract.dismissLoading
import com.alberix.huilaidian.merchant.utils.getDeviceId
import com.alberix.huilaidian.merchant.utils.getIpAddress
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

class AppUpgradeViewModel : BaseViewModel() {
    private var job: Job? = null

    /**
     * Created on first access to versionLiveData through the by delegate below.
     */
    private val versionBodyLazy = lazy { OnceLiveData<VersionBody>() }
    fun checkVersion() {
        // Drops the call while the stored job is active; checkAppletsVersion also writes job, so a
        // running applet check blocks this too.
        if (job?.isActive == true) return
        XLog.i("检查版本更新")
        job = apiLaunch {
            // Waits three seconds before building the request, so repeated calls in that window
            // hit the guard above.
            delay(3000)
            val req: NewPublicReq<*> = VersionReq()
            val emptySign: String? = null
            req.ipAddress = getIpAddress() ?: "192.168.1.118"
            req.deviceType = "0"
            val info = UserManager.getAppUserInfo()
            UserManager.withApplication(RequestInitializer(req, info))
            // substringBefore returns its fallback when "-debug" is absent, so "3.0.39" stays as
            // is; "3.0.39-debug" would become "3.0.39".
            req.version = "3.0.39".substringBefore("-debug", "3.0.39")
            req.deviceId = getDeviceId()
            if (req.reqBody != null) {
                req.reqDetail = Gson().toJson(req.reqBody)
                // Clearing reqBody keeps it out of the signed tree, since Gson omits null fields
                // by default.
                req.reqBody = null
            }
            if (req.reqDetail.isNullOrEmpty()) {
                req.reqDetail = "{}"
            }
            req.signType = "03"
            // Nulls the old signature so the tree passed to sign has no signValue field.
            req.signValue = emptySign
            req.signValue = RequestSigner.sign(Gson().toJsonTree(req), null)
            // fill in the request detail, then sign again
            if (req.reqBody != null) {
                req.reqDetail = Gson().toJson(req.reqBody)
                req.reqBody = null
            } else {
                // Replaces reqDetail with a fresh VersionParam (clientType "1", platformCode
                // "01"), so the signature from the first pass no longer matches and is overwritten
                // below.
                req.reqDetail = Gson().toJson(VersionParam::class.java.newInstance().apply {
                    clientType = "1"
                    platformCode = "01"
                })
            }
            if (req.reqDetail.isNullOrEmpty()) {
                req.reqDetail = "{}"
            }
            req.signType = "03"
            req.signValue = emptySign
            req.signValue = RequestSigner.sign(Gson().toJsonTree(req), emptySign)
            // The cast holds because req was created as a VersionReq.
            val resp = service.checkVersionNew(req as VersionReq)
            // Loading is dismissed before the result is checked, so it also hides on an
            // unsuccessful response.
            uiEvent.dismissLoading()
            // Nothing is emitted when respBody is null or isSuccess is false.
            resp.respBody?.let {
                if (resp.isSuccess)
                    versionLiveData.value = it
            }
        }
    }


    /**
     * Same flow as checkVersion but with no active-job guard or delay; it overwrites job with its
     * own coroutine.
     */
    fun checkAppletsVersion(appletsReqList:AppletsReqList) {
        XLog.i("检查小程序版本更新")
        job = apiLaunch {
            val req: NewPublicReq<*> = AppletsReq()
            val emptySign: String? = null
            req.ipAddress = getIpAddress() ?: "192.168.1.118"
            req.deviceType = "0"
            val info = UserManager.getAppUserInfo()
            UserManager.withApplication(RequestInitializer(req, info))
            req.version = "3.0.39".substringBefore("-debug", "3.0.39")
            req.deviceId = getDeviceId()
            if (req.reqBody != null) {
                req.reqDetail = Gson().toJson(req.reqBody)
                req.reqBody = null
            }
            if (req.reqDetail.isNullOrEmpty()) {
                req.reqDetail = "{}"
            }
            req.signType = "03"
            req.signValue = emptySign
            req.signValue = RequestSigner.sign(Gson().toJsonTree(req), null)
            // fill in the request detail, then sign again
            if (req.reqBody != null) {
                req.reqDetail = Gson().toJson(req.reqBody)
                req.reqBody = null
            } else {
                // Only appletsIdList is copied from the argument into a new instance made through
                // its no-argument constructor.
                req.reqDetail = Gson().toJson(AppletsReqList::class.java.newInstance().apply {
                    appletsIdList =appletsReqList.appletsIdList
                })
            }
            if (req.reqDetail.isNullOrEmpty()) {
                req.reqDetail = "{}"
            }
            req.signType = "03"
            req.signValue = emptySign
            req.signValue = RequestSigner.sign(Gson().toJsonTree(req), emptySign)
            val resp = service.appletsVersion(req as AppletsReq)
            uiEvent.dismissLoading()
            resp.respBody?.let {
                if (resp.isSuccess)
                    appletsLiveData.value = it
            }
        }
    }



    private val appletsBodyLazy = lazy { OnceLiveData<AppletsRespList>() }
    /**
     * Both holders are created on first read, not when the view model is built.
     */
    val versionLiveData: OnceLiveData<VersionBody> by versionBodyLazy

    val appletsLiveData: OnceLiveData<AppletsRespList> by appletsBodyLazy
}
