/*
 * Drives the merchant withdrawal screen: each public call starts a request through apiLaunch,
 * builds and signs it, sends it through getService(), and puts the outcome into one of the
 * LiveData holders the screen observes. Every request is built the same way: device and user
 * fields are filled in, any reqBody is turned into reqDetail as JSON, and the signature is
 * computed last so it covers the final fields. The cash-limit check and the push message return
 * their holder so a caller can observe it right after calling; the other calls publish into public
 * holders. Failures not handled here go to dispatchApiEvent.
 */
package com.alberix.huilaidian.merchant.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.alberix.huilaidian.merchant.RequestSigner
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.RequestInitializer
import com.alberix.huilaidian.merchant.apiservice.balance.BalanceUserInfo
import com.alberix.huilaidian.merchant.apiservice.balance.BalanceUserInfoReq
import com.alberix.huilaidian.merchant.apiservice.balance.CashLimitReq
import com.alberix.huilaidian.merchant.apiservice.balance.CashLimitReqBody
import com.alberix.huilaidian.merchant.apiservice.balance.CashReq
import com.alberix.huilaidian.merchant.apiservice.balance.MsgAppPushMsgReq
import com.alberix.huilaidian.merchant.apiservice.balance.MsgAppPushMsgReqBody
import com.alberix.huilaidian.merchant.apiservice.balance.RiskMrch
import com.alberix.huilaidian.merchant.apiservice.balance.WithdrawReqBody
import com.alberix.huilaidian.merchant.apiservice.wx.WxInfoReq
import com.alberix.huilaidian.merchant.contract.OnceLiveData
import com.alberix.huilaidian.merchant.fragments.subsidies.ZombieMrchBean
import com.alberix.huilaidian.merchant.utils.getDeviceId
import com.alberix.huilaidian.merchant.utils.getIpAddress

class WithdrawViewModel : BaseViewModel() {

  /**
   * Only setEnabled and isEnabled touch this flag; no request in this class reads it.
   */
  private var enabled = false

  val userMessage by lazy { MutableLiveData<BalanceUserInfo>() }
  val zombieMrchBean by lazy { MutableLiveData<ZombieMrchBean>() }
  /**
   * Holds (query succeeded, nickname or empty string, isSubScribe result or false), written only
   * by queryWxInfo.
   */
  val wxInfo by lazy { MutableLiveData<Triple<Boolean, String, Boolean>>() }

  private val withdrawBankCardList by lazy { MutableLiveData<Any>() }

  private val checkCashLimit by lazy { OnceLiveData<Triple<String, String, List<RiskMrch>?>>() }
  private val msgAppPushMsgData by lazy { OnceLiveData<String>() }
  val withdrawResult by lazy { OnceLiveData<Boolean>() }

  fun setEnabled(enabled: Boolean) {
    this.enabled = enabled
  }

  fun isEnabled(): Boolean = enabled

  /**
   * Fetches the balance user info and, on success, puts the response bean into userMessage.
   */
  fun loadBalanceUserInfo() {
    apiLaunch {
      val service = getService()
      val req = BalanceUserInfoReq().apply {
        // Uses a fixed address when getIpAddress returns null.
        ipAddress = getIpAddress() ?: "192.168.1.118"
        deviceType = "0"
        val userInfo = UserManager.getAppUserInfo()
        UserManager.withApplication(RequestInitializer(this, userInfo))
        // The literal has no "-debug" suffix, so substringBefore returns it whole: "3.0.39".
        version = "3.0.39".substringBefore("-debug")
        deviceId = getDeviceId()
        // A typed reqBody is written into reqDetail as JSON and then cleared, so only the string
        // form is in the tree that gets signed. An empty result becomes "{}".
        if (reqBody != null) {
          reqDetail = Gson().toJson(reqBody)
          reqBody = null
        }
        if (reqDetail.isNullOrEmpty()) {
          reqDetail = "{}"
        }
        // The signature is computed over the request without a sign value
        signType = "03"
        signValue = null
        val jsonTree = Gson().toJsonTree(this)
        signValue = RequestSigner.sign(jsonTree, null)
      }
      val resp = service.getUserInfo(req)
      dispatchApiEvent(resp, onSuccess = { bean ->
        userMessage.value = bean
      })
    }
  }

  /**
   * The LiveData returned is the shared one-shot holder, not the launched job. A refused check
   * emits its code and message, with no toast.
   */
  fun checkCashLimit(type: String = "1", cashAmt: String): LiveData<Triple<String, String, List<RiskMrch>?>> = apiLaunch {
    // The request is signed once like in the other calls. Then reqDetail is rebuilt from the
    // arguments and signed again. The second signValue replaces the first, so it is the one sent.
    val service = getService()
    val req = CashLimitReq().apply {
      ipAddress = getIpAddress() ?: "192.168.1.118"
      deviceType = "0"
      val userInfo = UserManager.getAppUserInfo()
      UserManager.withApplication(RequestInitializer(this, userInfo))
      version = "3.0.39".substringBefore("-debug")
      deviceId = getDeviceId()
      if (reqBody != null) {
        reqDetail = Gson().toJson(reqBody)
        reqBody = null
      }
      if (reqDetail.isNullOrEmpty()) {
        reqDetail = "{}"
      }
      signType = "03"
      signValue = null
      val jsonTree = Gson().toJsonTree(this)
      signValue = RequestSigner.sign(jsonTree, null)
      // The first pass left reqBody null, so this goes to the else branch, which builds a check
      // body with operate "check" and the given amount and type.
      if (reqBody != null) {
        reqDetail = Gson().toJson(reqBody)
        reqBody = null
      } else {
        reqDetail = Gson().toJson(CashLimitReqBody::class.java.newInstance().apply {
          operate = "check"
          this.cashAmt = cashAmt
          this.type = type
        })
      }
      if (reqDetail.isNullOrEmpty()) {
        reqDetail = "{}"
      }
      signType = "03"
      signValue = null
      val bodyJsonTree = Gson().toJsonTree(this)
      signValue = RequestSigner.sign(bodyJsonTree, null)
    }
    val rsp = service.actionCashLimit(req)
    // Errors skip the toast and reach the observer as (code, message, null).
    dispatchApiEvent(rsp, needFailToast = false, onError = { code, msg -> checkCashLimit.value = Triple(code, msg, null) }, onSuccess = { respBody ->
      when {
        // isAuth is tested first. A response with both isAuth and riskMrchFlag equal to "1" gives
        // "AUTH", not "RISK". Both results carry riskMrchList.
        respBody?.isAuth == "1" -> checkCashLimit.value = Triple("AUTH", "", respBody.riskMrchList)
        respBody?.riskMrchFlag == "1" -> checkCashLimit.value = Triple("RISK", "", respBody.riskMrchList)
        else -> {
          // Only a plain pass publishes zombie data. It is set before the ("", "", null) result,
          // so an observer reacting to that result can already read zombieMrchBean. A null body
          // gives isZombieMrch false and null card fields.
          zombieMrchBean.value = ZombieMrchBean().apply {
            isZombieMrch = respBody?.isZombieMrch() ?: false
            zombieMrchName = respBody?.zombieMrchName
            bankCardNo = respBody?.bankCardNo
            bankCardName = respBody?.bankCardName
            isAuth = respBody?.isAuth
          }
          checkCashLimit.value = Triple("", "", null)
        }
      }
    })
  }.run { checkCashLimit }

  /**
   * Sends an app push message with the given amount, template and openid. On success, an empty
   * string is emitted on the returned holder.
   */
  fun sendMsgAppPushMsg(amount:String, templateId:String, openid:String): LiveData<String> = apiLaunch {
    val service = getService()
    val req = MsgAppPushMsgReq().apply {
      ipAddress = getIpAddress() ?: "192.168.1.118"
      deviceType = "0"
      val userInfo = UserManager.getAppUserInfo()
      UserManager.withApplication(RequestInitializer(this, userInfo))
      version = "3.0.39".substringBefore("-debug")
      deviceId = getDeviceId()
      if (reqBody != null) {
        reqDetail = Gson().toJson(reqBody)
        reqBody = null
      }
      if (reqDetail.isNullOrEmpty()) {
        reqDetail = "{}"
      }
      signType = "03"
      signValue = null
      val jsonTree = Gson().toJsonTree(this)
      signValue = RequestSigner.sign(jsonTree, null)
      if (reqBody != null) {
        reqDetail = Gson().toJson(reqBody)
        reqBody = null
      } else {
        // As in checkCashLimit, the second pass fills reqDetail from the arguments, with scene
        // fixed at 123, and then signs again.
        reqDetail = Gson().toJson(MsgAppPushMsgReqBody::class.java.newInstance().apply {
          appId = "YOUR_WECHAT_APP_ID"
          this.openid = openid
          this.templateId = templateId
          scene = 123
          this.amount = amount
        })
      }
      if (reqDetail.isNullOrEmpty()) {
        reqDetail = "{}"
      }
      signType = "03"
      signValue = null
      val bodyJsonTree = Gson().toJsonTree(this)
      signValue = RequestSigner.sign(bodyJsonTree, null)
    }
    val rsp = service.msgAppPushMsg(req)
    dispatchApiEvent(rsp, onSuccess = {
      msgAppPushMsgData.value = ""
    })
  }.run { msgAppPushMsgData }

  /** Submits a withdrawal (point/cash) of [cashAmt] fen to the WeChat [wxNickName]; true reaches [withdrawResult]. */
  fun withdrawApply(cashAmt: String, wxNickName: String, type: String, orderNo: String) {
    // Here the body is passed to signedWith instead of being signed inline. Only success writes
    // withdrawResult; a failure leaves it untouched.
    apiLaunch {
      val body = WithdrawReqBody().also { it.cashAmt = cashAmt; it.wxNickName = wxNickName; it.type = type; it.orderNo = orderNo }
      dispatchApiEvent(getService().runWithdraw(CashReq().signedWith(body)), onSuccess = { withdrawResult.value = true })
    }
  }

  /**
   * Queries WeChat info and fills wxInfo with the nickname and subscription flag.
   */
  fun queryWxInfo() {
    apiLaunch {
      val service = getService()
      val req = WxInfoReq().apply {
        ipAddress = getIpAddress() ?: "192.168.1.118"
        deviceType = "0"
        val userInfo = UserManager.getAppUserInfo()
        UserManager.withApplication(RequestInitializer(this, userInfo))
        version = "3.0.39".substringBefore("-debug")
        deviceId = getDeviceId()
        if (reqBody != null) {
          reqDetail = Gson().toJson(reqBody)
          reqBody = null
        }
        if (reqDetail.isNullOrEmpty()) {
          reqDetail = "{}"
        }
        signType = "03"
        signValue = null
        val jsonTree = Gson().toJsonTree(this)
        signValue = RequestSigner.sign(jsonTree, null)
      }
      val resp = service.queryWxInfo(req)
      when {
        resp.isSuccess -> {
          val respBody = resp.respBody
          wxInfo.value = Triple(true, respBody?.nickName ?: "", respBody?.isSubScribe() ?: false)
        }
        // Code "200020" is handled here rather than being passed to dispatchApiEvent. It emits
        // (false, "", false), so the screen still gets a result.
        resp.code() == "200020" -> {
          wxInfo.value = Triple(false, "", false)
        }
        else -> {
          // Any other failure goes to dispatchApiEvent and leaves wxInfo unchanged.
          dispatchApiEvent(resp)
        }
      }
    }
  }

}
