/*
 * Backs the settings screen with three jobs: showing the installed version name, asking the server
 * for the latest version, and logging out. checkRemoteVersion and logout build their requests in
 * the same sequence. They fill the common fields through RequestInitializer, move any body into
 * reqDetail as JSON, and default an empty detail to "{}". They then sign with signValue cleared
 * before the JSON tree is taken. Results land in LiveData: remoteVersionInfo gets a dispatched
 * version response, and logoutResult is set to true either immediately or from the logout
 * response.
 */
package com.alberix.huilaidian.merchant.viewmodels

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.alberix.huilaidian.merchant.RequestInitializer
import com.alberix.huilaidian.merchant.RequestSigner
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.apiservice.VersionBody
import com.alberix.huilaidian.merchant.apiservice.VersionParam
import com.alberix.huilaidian.merchant.apiservice.VersionReq
import com.alberix.huilaidian.merchant.apiservice.user.LogoutReq
import com.alberix.huilaidian.merchant.contract.OnceLiveData
import com.alberix.huilaidian.merchant.utils.CommUtils
import com.alberix.huilaidian.merchant.utils.getDeviceId
import com.alberix.huilaidian.merchant.utils.getIpAddress

/**
 * 设置界面的ViewModel，用来检查远程版本，检查本地版本号也放在这里
 */
class SettingsViewModel : BaseViewModel() {

    //获取当前版本号
    val curVersionNumber by lazy {
        MutableLiveData<String>()
    }

    //获取服务器的版本信息
    val remoteVersionInfo by lazy {
        MutableLiveData<VersionBody>()
    }

    //退出登录结果（只送达一次：再回到设置页不会再次退出）
    val logoutResult by lazy {
        OnceLiveData<Boolean>()
    }

    fun showVersionName() {
        // Because this assigns value rather than using postValue, call it from the main thread.
        val versionName = CommUtils.getVersionName(UserManager.withApplication())
        curVersionNumber.value = versionName
    }

    /**
     * 检查远程APP的版本信息，是否需要更新
     */
    fun checkRemoteVersion() {
        apiLaunch {
            val req = VersionReq()
            //填充公共请求参数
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
            // This first signature covers whatever reqDetail holds at this point and is
            // overwritten below once the version parameters are written.
            req.signValue = RequestSigner.sign(jsonTree, null)
            //写入版本查询参数后重新签名
            if (req.reqBody != null) {
                req.reqDetail = Gson().toJson(req.reqBody)
                req.reqBody = null
            } else {
                // Built by reflection, so VersionParam needs an accessible no-argument
                // constructor; its clientType and platformCode become the reqDetail JSON sent to
                // checkVersionNew.
                val param = VersionParam::class.java.newInstance().apply {
                    clientType = "1"
                    platformCode = "01"
                }
                req.reqDetail = Gson().toJson(param)
            }
            if (req.reqDetail.isNullOrEmpty()) {
                req.reqDetail = "{}"
            }
            req.signType = "03"
            // Clearing signValue again keeps the earlier signature out of the tree, so the second
            // signature, the one actually sent, is computed over the version parameters.
            req.signValue = null
            val signJsonTree = Gson().toJsonTree(req)
            req.signValue = RequestSigner.sign(signJsonTree, null)
            val resp = service.checkVersionNew(req)
            dispatchApiEvent(resp) { versionNumber ->
                remoteVersionInfo.value = versionNumber
            }
        }
    }

    /**
     * 退出登录，结果通过logoutResult通知
     */
    fun logout() {
        val userInfo = UserManager.getUserInfoOrDefault()
        //tokenId为空或未签到时直接设置退出结果
        if (userInfo.tokenId.isEmpty() || !userInfo.isCheckedIn) {
            logoutResult.value = true
        } else {
            apiLaunch {
                val req = LogoutReq()
                //填充公共请求参数
                req.ipAddress = getIpAddress() ?: "192.168.1.118"
                req.deviceType = "0"
                val loginUserInfo = UserManager.getAppUserInfo()
                UserManager.withApplication(RequestInitializer(req, loginUserInfo))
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
                val resp = service.logout(req)
                // The response body is ignored; logoutResult becomes true only if dispatchApiEvent
                // invokes this callback.
                dispatchApiEvent(resp) {
                    logoutResult.value = true
                }
            }
        }

    }
}
