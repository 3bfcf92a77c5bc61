/*
 * Runs the account flows of the login screens: password or unionId login, captcha image, SMS code,
 * password reset and registration. Each method builds a request inside apiLaunch, fills the shared
 * fields (IP, device type, stored-user context, version, device id), turns reqBody into the JSON
 * string reqDetail, then signs a Gson tree of the whole request before calling service. Results
 * reach the UI through the LiveData fields below, set from dispatchApiEvent callbacks, while input
 * and response errors go to apiEvent. The order is fixed: every field must hold its final value
 * before RequestSigner.sign runs, because the signature covers the serialized request.
 */
package com.alberix.huilaidian.merchant.viewmodels

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import androidx.lifecycle.MutableLiveData
import com.elvishew.xlog.XLog
import com.google.gson.Gson
import com.alberix.huilaidian.merchant.RequestInitializer
import com.alberix.huilaidian.merchant.RequestSigner
import com.alberix.huilaidian.merchant.TAUserOperationType
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.apiservice.ImgCodeReq
import com.alberix.huilaidian.merchant.apiservice.ImgCodeReqParam
import com.alberix.huilaidian.merchant.apiservice.SmsCodeReq
import com.alberix.huilaidian.merchant.apiservice.SmsCodeReqParam
import com.alberix.huilaidian.merchant.apiservice.annotation.SmsCodeType
import com.alberix.huilaidian.merchant.apiservice.user.LoginReq
import com.alberix.huilaidian.merchant.apiservice.user.LoginReqParam
import com.alberix.huilaidian.merchant.apiservice.user.RegisterReq
import com.alberix.huilaidian.merchant.apiservice.user.RegisterReqParam
import com.alberix.huilaidian.merchant.apiservice.user.ResetPasswordReq
import com.alberix.huilaidian.merchant.apiservice.user.ResetPasswordReqParam
import com.alberix.huilaidian.merchant.entities.UserInfo
import com.alberix.huilaidian.merchant.utils.SHA256Util
import com.alberix.huilaidian.merchant.utils.getDeviceId
import com.alberix.huilaidian.merchant.utils.getIpAddress
import com.alberix.huilaidian.merchant.utils.getTAInstance
import com.alberix.huilaidian.merchant.utils.nowDateTime
import com.alberix.huilaidian.merchant.utils.trackEvent
import com.alberix.huilaidian.merchant.utils.userOperate

class LoginViewModel : BaseViewModel() {
    /**
     * Set by login on success and by register on both outcomes; observers tell them apart by
     * isCheckedIn, which is true after a success and false after a failed registration.
     */
    val userInfo = MutableLiveData<UserInfo>()
    val captchaBitmap = MutableLiveData<Bitmap>()
    /**
     * Set together with captchaBitmap from one captcha response; it holds the response's code
     * field, not the image.
     */
    val imgCode: MutableLiveData<String> by lazy { MutableLiveData<String>() }
    /**
     * Only ever receives 1, after a successful reset; nothing here sets it on failure.
     */
    val resetResult = MutableLiveData<Int>()
    /**
     * One instance is shared by every fetchSmsCode call and returned from each, so an observer
     * sees the outcome of every SMS request, true on success and false on error.
     */
    private val smsCodeResult by lazy { MutableLiveData<Boolean>() }

    /**
     * Called with mobileNo and password, or with unionId alone; null arguments pass the check and
     * only empty strings are rejected. Example: login("", "x") posts ArgumentError and sends
     * nothing, while login(unionId = "u") goes ahead.
     */
    fun login(mobileNo: String? = null, password: String? = null, unionId: String? = null) {
        // && binds tighter than ||, so this reads (mobileNo non-null and empty) or (password
        // non-null and empty).
        if (mobileNo != null && mobileNo.isEmpty() || password != null && password.isEmpty()) {
            apiEvent.value = ArgumentError("账号或密码不能为空")
            return
        }

        apiLaunch {
            val loginReq = LoginReq()
            loginReq.reqBody = LoginReqParam().also {
                it.mobileNo = mobileNo
                // The password is sent only as its SHA256Util hash, never as entered.
                it.password = SHA256Util.encode(password)
                it.unionId = unionId
            }
            // common request fields, then sign
            loginReq.ipAddress = getIpAddress() ?: "192.168.1.118"
            loginReq.deviceType = "0"
            val currentUser = UserManager.getAppUserInfo()
            // Runs before version and deviceId are assigned, so those two assignments win over
            // anything set during this call.
            UserManager.withApplication(RequestInitializer(loginReq, currentUser))
            // substringBefore returns the whole string when "-debug" is absent, so version stays
            // "3.0.39".
            loginReq.version = "3.0.39".substringBefore("-debug")
            loginReq.deviceId = getDeviceId()
            // Moves the parameters into the reqDetail string and clears reqBody; Gson leaves null
            // fields out by default, so the signed tree carries the parameters only once, as text.
            if (loginReq.reqBody != null) {
                loginReq.reqDetail = Gson().toJson(loginReq.reqBody)
                loginReq.reqBody = null
            }
            // An empty detail becomes "{}" so the signature always covers a JSON object string.
            if (loginReq.reqDetail.isNullOrEmpty()) {
                loginReq.reqDetail = "{}"
            }
            loginReq.signType = "03"
            // Cleared before serializing so the tree being signed holds no earlier signature.
            loginReq.signValue = null
            val jsonTree = Gson().toJsonTree(loginReq)
            // Covers every field set above; any field changed after this line would not match the
            // signature.
            loginReq.signValue = RequestSigner.sign(jsonTree, null)
            val resp = service.login(loginReq)
            // The success block receives the response payload as it, which may be null, so every
            // field falls back to a default.
            dispatchApiEvent(resp) {
                val loginUser = UserInfo().also { info ->
                    info.tokenId = it?.tokenId ?: ""
                    info.isCheckedIn = true
                    info.isFirst = false
                    info.mobileNo = it?.mobileNo ?: ""
                    info.usrNo = it?.usrNo ?: ""
                    info.role = it?.role ?: "1"
                    info.nickName = it?.nickName ?: ""
                    info.usrName = it?.usrName ?: ""
                    info.isMercBind = it?.isMercBind_2() ?: false
                    info.isSettle = it?.isSettle_2() ?: false
                    info.isCardBind = it?.isCardBind_2() ?: false
                    info.isWxBind = it?.isWxBind_2() ?: false
                    info.isWxPubBind = it?.isWxPubBind_2() ?: false
                }

                // One timestamp is shared by the event and the user property so both record the
                // same instant.
                val loginTimeStr = nowDateTime()
                // The label depends only on whether a unionId was passed, not on which fields the
                // server returned.
                val loginMethod = if (unionId != null) "微信登录" else "账号登录"
                trackEvent("login") {
                    put("login_time", loginTimeStr)
                    put("login_method", loginMethod)
                    put("usr_no", loginUser.usrNo)
                }
                userOperate(TAUserOperationType.SET) {
                    put("last_login_time", loginTimeStr)
                    put("usr_no", loginUser.usrNo)
                }
                // Skipped when getTAInstance returns null; userInfo is posted last, so observers
                // see the user only after tracking has run.
                getTAInstance()?.login(loginUser.usrNo)
                userInfo.value = loginUser
            }
        }
    }

    /**
     * Signs in two passes: ImgCodeReq carries no reqBody here, so the first pass signs a "{}"
     * detail, and the second replaces the detail with the mobile number and signs again. Only the
     * second signature is sent.
     */
    fun fetchImageVerifyCode(mMobileNO: String) {
        apiLaunch {
            val imgCodeReq = ImgCodeReq()
            // common request fields, then sign
            imgCodeReq.ipAddress = getIpAddress() ?: "192.168.1.118"
            imgCodeReq.deviceType = "0"
            val currentUser = UserManager.getAppUserInfo()
            UserManager.withApplication(RequestInitializer(imgCodeReq, currentUser))
            imgCodeReq.version = "3.0.39".substringBefore("-debug")
            imgCodeReq.deviceId = getDeviceId()
            if (imgCodeReq.reqBody != null) {
                imgCodeReq.reqDetail = Gson().toJson(imgCodeReq.reqBody)
                imgCodeReq.reqBody = null
            }
            if (imgCodeReq.reqDetail.isNullOrEmpty()) {
                imgCodeReq.reqDetail = "{}"
            }
            imgCodeReq.signType = "03"
            imgCodeReq.signValue = null
            val jsonTree = Gson().toJsonTree(imgCodeReq)
            imgCodeReq.signValue = RequestSigner.sign(jsonTree, null)
            // put the request parameters into reqDetail and sign again
            if (imgCodeReq.reqBody != null) {
                imgCodeReq.reqDetail = Gson().toJson(imgCodeReq.reqBody)
                imgCodeReq.reqBody = null
            } else {
                // Built by reflection, which needs a no-argument constructor on ImgCodeReqParam.
                val param = ImgCodeReqParam::class.java.newInstance()
                param.mobileNo = mMobileNO
                imgCodeReq.reqDetail = Gson().toJson(param)
            }
            if (imgCodeReq.reqDetail.isNullOrEmpty()) {
                imgCodeReq.reqDetail = "{}"
            }
            imgCodeReq.signType = "03"
            imgCodeReq.signValue = null
            val detailJsonTree = Gson().toJsonTree(imgCodeReq)
            imgCodeReq.signValue = RequestSigner.sign(detailJsonTree, null)
            val resp = service.getImgCode(imgCodeReq)
            dispatchApiEvent(resp) {
                // A null or empty image string posts ApiCodeError and leaves the earlier captcha
                // and code unchanged.
                if (it?.imgCode.isNullOrEmpty()) {
                    apiEvent.value = ApiCodeError("-1002", "获取图片验证码错误")
                } else {
                    // Base64.decode throws on malformed input, and BitmapFactory.decodeByteArray
                    // returns null for bytes it cannot decode, in which case captchaBitmap
                    // receives null.
                    val imageData = android.util.Base64.decode(it?.imgCode, android.util.Base64.DEFAULT);
                    val bit = BitmapFactory.decodeByteArray(imageData, 0, imageData.size);
                    captchaBitmap.value = bit
                    imgCode.value = it?.code
                }
            }
        }
    }

    /**
     * Returns the shared LiveData at once, before the request runs; the result arrives later
     * through its value.
     */
    fun fetchSmsCode(smsCodeType: SmsCodeType, mobileNo: String): MutableLiveData<Boolean> {
        apiLaunch {
            val smsCodeReq = SmsCodeReq()
            // common request fields, then sign
            smsCodeReq.ipAddress = getIpAddress() ?: "192.168.1.118"
            smsCodeReq.deviceType = "0"
            val currentUser = UserManager.getAppUserInfo()
            UserManager.withApplication(RequestInitializer(smsCodeReq, currentUser))
            smsCodeReq.version = "3.0.39".substringBefore("-debug")
            smsCodeReq.deviceId = getDeviceId()
            if (smsCodeReq.reqBody != null) {
                smsCodeReq.reqDetail = Gson().toJson(smsCodeReq.reqBody)
                smsCodeReq.reqBody = null
            }
            if (smsCodeReq.reqDetail.isNullOrEmpty()) {
                smsCodeReq.reqDetail = "{}"
            }
            smsCodeReq.signType = "03"
            smsCodeReq.signValue = null
            val jsonTree = Gson().toJsonTree(smsCodeReq)
            smsCodeReq.signValue = RequestSigner.sign(jsonTree, null)
            // put the request parameters into reqDetail and sign again
            if (smsCodeReq.reqBody != null) {
                smsCodeReq.reqDetail = Gson().toJson(smsCodeReq.reqBody)
                smsCodeReq.reqBody = null
            } else {
                val param = SmsCodeReqParam::class.java.newInstance()
                // The type code comes from the SmsCodeType argument, so one method serves every
                // SMS purpose.
                param.type = smsCodeType.code
                param.mobileNo = mobileNo
                smsCodeReq.reqDetail = Gson().toJson(param)
            }
            if (smsCodeReq.reqDetail.isNullOrEmpty()) {
                smsCodeReq.reqDetail = "{}"
            }
            smsCodeReq.signType = "03"
            smsCodeReq.signValue = null
            val detailJsonTree = Gson().toJsonTree(smsCodeReq)
            smsCodeReq.signValue = RequestSigner.sign(detailJsonTree, null)
            val resp = service.getSmsCode(smsCodeReq)
            // On failure the mobile number, purpose and server code and reason are logged with
            // XLog before false is posted.
            dispatchApiEvent(
                resp,
                onError = { failCode, failReason ->
                    XLog.e("手机号：${mobileNo}, ${smsCodeType.desc} 验证码获取失败($failCode: $failReason)")
                    smsCodeResult.value = false
                },
                onSuccess = {
                    smsCodeResult.value = true
                }
            )
        }

        return smsCodeResult
    }

    /**
     * The caller's init lambda fills the parameters inside the coroutine, just before
     * serialization.
     */
    fun resetPassword(init: ResetPasswordReqParam.() -> Unit) {
        apiLaunch {
            val resetPasswordReq =
                ResetPasswordReq().also {
                    it.reqBody = ResetPasswordReqParam().also(init)
                }
            // common request fields, then sign
            resetPasswordReq.ipAddress = getIpAddress() ?: "192.168.1.118"
            resetPasswordReq.deviceType = "0"
            val currentUser = UserManager.getAppUserInfo()
            UserManager.withApplication(RequestInitializer(resetPasswordReq, currentUser))
            resetPasswordReq.version = "3.0.39".substringBefore("-debug")
            resetPasswordReq.deviceId = getDeviceId()
            if (resetPasswordReq.reqBody != null) {
                resetPasswordReq.reqDetail = Gson().toJson(resetPasswordReq.reqBody)
                resetPasswordReq.reqBody = null
            }
            if (resetPasswordReq.reqDetail.isNullOrEmpty()) {
                resetPasswordReq.reqDetail = "{}"
            }
            resetPasswordReq.signType = "03"
            resetPasswordReq.signValue = null
            val jsonTree = Gson().toJsonTree(resetPasswordReq)
            resetPasswordReq.signValue = RequestSigner.sign(jsonTree, null)
            // Unlike the captcha and SMS calls, this request is signed once, with the parameters
            // already in reqDetail.
            val resp = service.resetPwdNew(resetPasswordReq)
            dispatchApiEvent(resp) {
                resetResult.value = 1
            }
        }
    }

    fun register(init: RegisterReqParam.() -> Unit) {
        // init runs at once on the calling thread, so param is fixed before the coroutine starts
        // and both callbacks read the same mobile number.
        val param = RegisterReqParam().also(init)
        apiLaunch {
            val reg = RegisterReq().also {
                it.reqBody = param
            }
            // common request fields, then sign
            reg.ipAddress = getIpAddress() ?: "192.168.1.118"
            reg.deviceType = "0"
            val currentUser = UserManager.getAppUserInfo()
            UserManager.withApplication(RequestInitializer(reg, currentUser))
            reg.version = "3.0.39".substringBefore("-debug")
            reg.deviceId = getDeviceId()
            if (reg.reqBody != null) {
                reg.reqDetail = Gson().toJson(reg.reqBody)
                reg.reqBody = null
            }
            if (reg.reqDetail.isNullOrEmpty()) {
                reg.reqDetail = "{}"
            }
            reg.signType = "03"
            reg.signValue = null
            val jsonTree = Gson().toJsonTree(reg)
            reg.signValue = RequestSigner.sign(jsonTree, null)
            val resp = service.registerNew(reg)
            dispatchApiEvent(
                resp,
                onError = { _, _ ->
                    userInfo.value = UserInfo().apply {
                        isCheckedIn = false
                        mobileNo = param.mobileNo ?: ""
                        isFirst = false
                        role = "1"
                    }
                },
                onSuccess = {
                    userInfo.value = UserInfo().apply {
                        // The token comes from the response's token field, whereas login reads
                        // tokenId.
                        tokenId = it?.token ?: ""
                        isCheckedIn = true
                        mobileNo = param.mobileNo ?: ""
                        isFirst = false

                        usrName = it?.usrName ?: ""
                        usrNo = it?.usrNo ?: ""
                        role = "1"
                    }
                })
        }
    }
}
