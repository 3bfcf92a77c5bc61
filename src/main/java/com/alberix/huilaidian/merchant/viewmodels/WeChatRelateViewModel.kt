/*
 * Wraps the WeChat binding and trade-notification settings calls for the UI. Each public method
 * builds a request, signs it, runs it through apiLaunch and reports the outcome through
 * MutableLiveData or a callback. Every request gets the same preparation: device and app fields
 * are filled, any reqBody is moved into reqDetail as JSON, and the request is signed over its own
 * JSON tree. Bind and notification update then put their own parameters into reqDetail and sign a
 * second time. Bind, unbind and notification update also send analytics events.
 */
package com.alberix.huilaidian.merchant.viewmodels

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.alberix.huilaidian.merchant.RequestInitializer
import com.alberix.huilaidian.merchant.RequestSigner
import com.alberix.huilaidian.merchant.TAUserOperationType
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.apiservice.annotation.Switch
import com.alberix.huilaidian.merchant.apiservice.user.UserRole
import com.alberix.huilaidian.merchant.apiservice.wx.WeChatTradeNotifyQueryReq
import com.alberix.huilaidian.merchant.apiservice.wx.WeChatTradeNotifyQueryRespBody
import com.alberix.huilaidian.merchant.apiservice.wx.WeChatTradeNotifyUpdateReq
import com.alberix.huilaidian.merchant.apiservice.wx.WeChatTradeNotifyUpdateReqParam
import com.alberix.huilaidian.merchant.apiservice.wx.WxBindReq
import com.alberix.huilaidian.merchant.apiservice.wx.WxBindReqParam
import com.alberix.huilaidian.merchant.apiservice.wx.WxUnbindReq
import com.alberix.huilaidian.merchant.apiservice.wx.WxUserReq
import com.alberix.huilaidian.merchant.apiservice.wx.WxUserReqParam
import com.alberix.huilaidian.merchant.utils.SHA256Util
import com.alberix.huilaidian.merchant.utils.getDeviceId
import com.alberix.huilaidian.merchant.utils.getIpAddress
import com.alberix.huilaidian.merchant.utils.trackEvent
import com.alberix.huilaidian.merchant.utils.userOperate
import org.json.JSONObject

class WeChatRelateViewModel : BaseViewModel() {

    /**
     * Read only as the default for weChatBind's unionId, at the moment weChatBind is called, so a
     * value set after the call does not reach a request already launched.
     */
    val unionId : MutableLiveData<String> by lazy { MutableLiveData<String>() }

    /** The last bind's result; each bind answers on a new one, so a retry never sees the try before it. */
    var weChatBindResult = MutableLiveData<Triple<Boolean, String, String>>()
        private set

    /**
     * One shared instance is returned by every weChatUnbind call, so an observer from an earlier
     * call also sees later outcomes. It holds true on success and false on failure.
     */
    private val weChatUnbindResult : MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    // 微信通知相关
    private val weChatTradeNotifyQueryRespBody : MutableLiveData<WeChatTradeNotifyQueryRespBody> by lazy { MutableLiveData<WeChatTradeNotifyQueryRespBody>() }

    /**
     * Set only when updateWxTradeNotify succeeds, with the server's response body. Failures go to
     * the caller's onFail instead and leave this value untouched.
     */
    val weChatTradeNotifyUpdateRespBody : MutableLiveData<WeChatTradeNotifyQueryRespBody> by lazy { MutableLiveData<WeChatTradeNotifyQueryRespBody>() }

    /**
     * Returns a fresh LiveData that later receives Triple(success, failCode, failReason):
     * Triple(true, "", "") on success, or false with the server's code and reason. Bind is the
     * only call here that passes needFailToast = false.
     */
    fun weChatBind(
        mobileNo: String? = null,
        verifyCode: String? = null,
        unionId: String? = this.unionId.value,
        password: String? = null,
        @UserRole role: String? = null): MutableLiveData<Triple<Boolean, String, String>>{

        // The request runs asynchronously. The method returns the LiveData at once, a new one for
        // each call.
        val weChatBindResult = MutableLiveData<Triple<Boolean, String, String>>().also { this.weChatBindResult = it }
        apiLaunch {
            service.weChatBind(WxBindReq().also { req ->
                req.ipAddress = getIpAddress() ?: "192.168.1.118"
                req.deviceType = "0"
                val info = UserManager.getAppUserInfo()
                UserManager.withApplication(RequestInitializer(req, info))
                // The literal has no "-debug" suffix, so substringBefore returns "3.0.39" whole.
                // Given "3.0.39-debug", it would return "3.0.39".
                req.version = "3.0.39".substringBefore("-debug")
                req.deviceId = getDeviceId()
                // Moves any body into reqDetail as a JSON string and clears reqBody, so the object
                // is not serialized a second time into the signed tree.
                if (req.reqBody != null) {
                    req.reqDetail = Gson().toJson(req.reqBody)
                    req.reqBody = null
                }
                // A null or empty detail becomes "{}", so the signed tree always carries a
                // reqDetail value.
                if (req.reqDetail.isNullOrEmpty()) {
                    req.reqDetail = "{}"
                }
                req.signType = "03"
                // signValue is cleared before toJsonTree. Gson omits null fields by default, so
                // the old signature never feeds into the new one.
                req.signValue = null
                val jsonTree = Gson().toJsonTree(req)
                req.signValue = RequestSigner.sign(jsonTree, null)

                // fill reqDetail with the bind parameters and sign again
                if (req.reqBody != null) {
                    req.reqDetail = Gson().toJson(req.reqBody)
                    req.reqBody = null
                } else {
                    // After the first pass reqBody is null, so reqDetail is rebuilt here from this
                    // method's parameters. The password goes out only as its SHA256Util.encode
                    // result.
                    req.reqDetail = Gson().toJson(WxBindReqParam::class.java.newInstance().apply {
                        this.mobileNo = mobileNo
                        this.verifyCode = verifyCode
                        this.unionId = unionId
                        this.password = SHA256Util.encode(password)
                        this.role = role
                    })
                }
                if (req.reqDetail.isNullOrEmpty()) {
                    req.reqDetail = "{}"
                }
                req.signType = "03"
                req.signValue = null
                val signedJsonTree = Gson().toJsonTree(req)
                // This second signature replaces the first, so the request sent carries a
                // signValue computed over the bind parameters rather than over the earlier
                // reqDetail.
                req.signValue = RequestSigner.sign(signedJsonTree, null)
            }).dispatchApiEvent(needFailToast = false, onFail = { failCode, failReason ->
                weChatBindResult.value = Triple(false, failCode, failReason)

                trackEvent("wxBindEvent") {
                    // Failure is tracked under the same event name as success and is told apart by
                    // action_result. fail_reason joins code and reason: code E1 with reason
                    // timeout gives "E1 : timeout".
                    put("action_result", "false")
                    put("fail_reason", "$failCode : $failReason")
                }
            }, onSuccess = {
                weChatBindResult.value = Triple(true, "", "")

                userOperate(TAUserOperationType.SET) {
                    // Marks the user profile as WeChat-bound only after the server confirms.
                    // Unbind sets the same key back to false.
                    put("is_bind_wechat", true)
                }
                trackEvent("wxBindEvent") {
                    put("action_result", "true")
                    put("fail_reason", "")
                }
            })
        }

        return weChatBindResult

    }

    /**
     * No unbind parameters are set here. The request carries only the shared fields and whatever
     * RequestInitializer supplies, with reqDetail defaulting to "{}", and it is signed once.
     */
    fun weChatUnbind() : MutableLiveData<Boolean> {
        apiLaunch {
            service.weChatUnbind(WxUnbindReq().also { req ->
                req.ipAddress = getIpAddress() ?: "192.168.1.118"
                req.deviceType = "0"
                val info = UserManager.getAppUserInfo()
                UserManager.withApplication(RequestInitializer(req, info))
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
            }).dispatchApiEvent(onFail = { failCode, failReason ->
                weChatUnbindResult.value = false

                trackEvent("wxUnbindEvent") {
                    put("action_result", "false")
                    put("fail_reason", "$failCode : $failReason")
                }
            }, onSuccess = {
                weChatUnbindResult.value = true

                userOperate(TAUserOperationType.SET) {
                    put("is_bind_wechat", false)
                }
                trackEvent("wxUnbindEvent") {
                    put("action_result", "true")
                    put("fail_reason", "")
                }
            })
        }

        // Returns the shared instance, which each call writes to when its own request completes.
        return weChatUnbindResult
    }

    /**
     * Only success writes the LiveData. No onFail is passed, so a failure posts nothing and
     * observers keep the previous body, or none before the first success.
     */
    fun queryWxTradeNotify() : MutableLiveData<WeChatTradeNotifyQueryRespBody> {
        apiLaunch {
            service.queryWxTradeNotify(WeChatTradeNotifyQueryReq().also { req ->
                req.ipAddress = getIpAddress() ?: "192.168.1.118"
                req.deviceType = "0"
                val info = UserManager.getAppUserInfo()
                UserManager.withApplication(RequestInitializer(req, info))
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
            }).dispatchApiEvent(onSuccess = {
                weChatTradeNotifyQueryRespBody.value = it
            })
        }

        return weChatTradeNotifyQueryRespBody
    }

    /**
     * Nothing is returned: callers observe weChatTradeNotifyUpdateRespBody for success and pass
     * onFail to learn of a failure. All five arguments go into reqDetail after the first signing
     * pass, and the request is then signed again.
     */
    fun updateWxTradeNotify(notifyOnOff: Switch? = null,
                            notifyBeginTime: String? = null,
                            notifyEndTime: String? = null,
                            mercNo: String? = null,
                            mercNotifyOnOff: Switch? = null,
                            onFail: ((failCode: String, failReason: String) -> Unit)? = null
    ){
        // Built before launch from the arguments, so the success and failure events carry the same
        // notify_channel, option_type and is_open values.
        val commonJSONObjectHandle : (JSONObject) -> Unit = commonEventPropertiesInit(notifyOnOff, notifyBeginTime,
            notifyEndTime, mercNo, mercNotifyOnOff)

        apiLaunch {
            service.updateWxTradeNotify(WeChatTradeNotifyUpdateReq().also { req ->
                req.ipAddress = getIpAddress() ?: "192.168.1.118"
                req.deviceType = "0"
                val info = UserManager.getAppUserInfo()
                UserManager.withApplication(RequestInitializer(req, info))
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

                // fill reqDetail with the notify parameters and sign again
                if (req.reqBody != null) {
                    req.reqDetail = Gson().toJson(req.reqBody)
                    req.reqBody = null
                } else {
                    // Switch arguments are sent as their code. Null arguments, including a null
                    // Switch, are left out of the JSON because Gson skips null fields by default.
                    req.reqDetail = Gson().toJson(WeChatTradeNotifyUpdateReqParam::class.java.newInstance().apply {
                        this.notifyOnOff = notifyOnOff?.code
                        this.notifyBeginTime = notifyBeginTime
                        this.notifyEndTime = notifyEndTime
                        this.mercNo = mercNo
                        this.mercNotifyOnOff = mercNotifyOnOff?.code
                    })
                }
                if (req.reqDetail.isNullOrEmpty()) {
                    req.reqDetail = "{}"
                }
                req.signType = "03"
                req.signValue = null
                val signedJsonTree = Gson().toJsonTree(req)
                req.signValue = RequestSigner.sign(signedJsonTree, null)
            }).dispatchApiEvent(onFail = { fc, fr ->
                onFail?.invoke(fc, fr)

                trackEvent("tradeNotifyOptionEvent"){
                    // The shared properties are written first, then action_result and fail_reason
                    // are added to the same JSONObject.
                    commonJSONObjectHandle.invoke(this)
                    put("action_result", "false")
                    put("fail_reason", "$fc : $fr")
                }
            }, onSuccess = {
                weChatTradeNotifyUpdateRespBody.value = it

                trackEvent("tradeNotifyOptionEvent"){
                    commonJSONObjectHandle.invoke(this)
                    put("action_result", "true")
                    put("fail_reason", "")
                }
            })
        }
    }

    /**
     * Picks one option_type from the first matching case, in this order: switch, time window,
     * merchant switch. For example, notifyOnOff = ON with both times set gives the switch label
     * and is_open true. Both times alone give the time label with is_open false. No match leaves
     * option_type "" and is_open false. The returned lambda writes only these three keys into the
     * JSONObject it is given.
     */
    private fun commonEventPropertiesInit(notifyOnOff: Switch?,
                                          notifyBeginTime: String?,
                                          notifyEndTime: String?,
                                          mercNo: String?,
                                          mercNotifyOnOff: Switch?): (JSONObject) -> Unit {
        val channel = "微信公众号"
        var open = false
        var event = ""

        when{
            notifyOnOff != null -> {
                event = "开关"
                open = notifyOnOff == Switch.ON
            }
            // Both times must be non-null. With only one set, this case is skipped and evaluation
            // moves on to the merchant switch case.
            notifyBeginTime != null && notifyEndTime != null -> {
                event = "时间"
            }
            mercNo != null && mercNotifyOnOff != null -> {
                event = "商户开关"
                open = mercNotifyOnOff == Switch.ON
            }
        }

        return {
            it.put("notify_channel", channel)
            it.put("option_type", event)
            it.put("is_open", open)
        }
    }

    /**
     * The body is set before preparation, so the first pass turns wxUserReqParam into reqDetail
     * and the request is signed once over it. Success writes the response to wxUnbindResult, and
     * failure posts nothing there.
     */
    fun wxUnbindUser(wxUserReqParam: WxUserReqParam){
        apiLaunch {
            service.unBindUser(WxUserReq().apply {
                reqBody = wxUserReqParam
            }.also { req ->
                req.ipAddress = getIpAddress() ?: "192.168.1.118"
                req.deviceType = "0"
                val info = UserManager.getAppUserInfo()
                UserManager.withApplication(RequestInitializer(req, info))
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
            }).dispatchApiEvent(onSuccess = {
                wxUnbindResult.value = it
            })
        }
    }

    val wxBindResult : MutableLiveData<Any> by lazy { MutableLiveData() }

    /**
     * Typed Any because it receives the success value of unBindUser as it arrives. It is written
     * only by wxUnbindUser and is separate from the Boolean result that weChatUnbind returns.
     */
    val wxUnbindResult : MutableLiveData<Any> by lazy{ MutableLiveData() }
}
