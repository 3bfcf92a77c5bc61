/*
 * Requests an SMS verification code and submits a balance withdrawal. Each call builds a request,
 * fills in device and user fields, serializes its body into reqDetail and RSA-signs the result
 * before calling the service. Results reach the UI through LiveData: a Boolean for the code
 * request, and one-shot values for the withdrawal. Error text goes out through apiEvent. The code
 * request and the withdrawal are separate calls, and the shown code does not enforce any order
 * between them.
 */
package com.alberix.huilaidian.merchant.viewmodels

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.RequestInitializer
import com.alberix.huilaidian.merchant.apiservice.balance.CashReq
import com.alberix.huilaidian.merchant.apiservice.balance.CashRsp
import com.alberix.huilaidian.merchant.apiservice.balance.MsgCode
import com.alberix.huilaidian.merchant.apiservice.balance.MsgCodeReq
import com.alberix.huilaidian.merchant.apiservice.balance.WithdrawReqBody
import com.alberix.huilaidian.merchant.balance.trans.resp.WithdrawRsp
import com.alberix.huilaidian.merchant.contract.OnceLiveData
import com.alberix.huilaidian.merchant.contract.dismissLoading
import com.alberix.huilaidian.merchant.signedByRSA
import com.alberix.huilaidian.merchant.utils.getDeviceId
import com.alberix.huilaidian.merchant.utils.getIpAddress

class MessageCodeViewModel : BaseViewModel() {

    var bizType :String = "1"
    val withdrawRspLiveData by lazy { OnceLiveData<WithdrawRsp>() }

    val cashRspLiveData by lazy { OnceLiveData<CashRsp>() }

    /**
     * Created once and returned by every requestMsgCode call, so an observer of it also receives
     * the outcome of later requests.
     */
    private val msgCodeResult by lazy { MutableLiveData<Boolean>() }

    /**
     * 获取手机验证码
     */
    fun requestMsgCode(phoneNo: String?): MutableLiveData<Boolean> {
        apiLaunch {
            val req = MsgCodeReq()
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
            req.signValue = jsonTree.signedByRSA(null)

            // the phone number goes straight into reqDetail, then the request is signed again
            if (req.reqBody != null) {
                req.reqDetail = Gson().toJson(req.reqBody)
                req.reqBody = null
            } else {
                val msgCode = MsgCode::class.java.newInstance()
                msgCode.phoneNo = phoneNo
                req.reqDetail = Gson().toJson(msgCode)
            }
            if (req.reqDetail.isNullOrEmpty()) {
                req.reqDetail = "{}"
            }
            req.signType = "03"
            req.signValue = null
            val signedTree = Gson().toJsonTree(req)
            req.signValue = signedTree.signedByRSA(null)

            // On failure this logs the phone number with the code and reason and posts false; on
            // success it posts true.
            service.getMsgCode(req).dispatchApiEvent(onFail = { code, reason ->

                com.elvishew.xlog.XLog.i("手机号：$phoneNo, 余额提现验证码获取失败($code: $reason)")

                msgCodeResult.value = false
            }) {

                msgCodeResult.value = true
            }
        }
        return msgCodeResult
    }

    fun withdraw(body:WithdrawReqBody?) {
        apiLaunch {
            val req = CashReq()
            // The body may be null, in which case reqDetail falls back to "{}" below.
            req.reqBody = body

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
            req.signValue = jsonTree.signedByRSA(null)

            service.runWithdraw(req).let { resp ->
                cashRspLiveData.value = resp

                if (resp.isSuccess) {
                    // A successful response without a body still yields an empty WithdrawRsp, so
                    // observers always get a value.
                    withdrawRspLiveData.value = resp.respBody ?: WithdrawRsp()

                } else if (resp.isMsgCodeError) {

                    // A wrong verification code gets its own message instead of the generic
                    // dispatch.
                    apiEvent.value = MessageApiEvent("验证码错误，请重新获取")
                } else {
                    resp.dispatchApiEvent()
                }
            }
            // Reached after each of the three branches, so the loading indicator is dismissed
            // whatever the response was.
            uiEvent.dismissLoading()
        }
    }
}
