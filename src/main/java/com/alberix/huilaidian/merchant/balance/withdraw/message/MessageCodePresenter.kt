/*
 * Turns the view's SMS-code and withdrawal requests into IBalanceService calls. Each call is
 * switched with ioMain, handled by requestWithView with one lambda per outcome, and bound to this
 * presenter's lifecycle. The lambdas translate each outcome into a MessageCodeView callback and
 * return a Boolean to requestWithView. Withdrawals are stamped with a time-based flow number just
 * before sending.
 */
package com.alberix.huilaidian.merchant.balance.withdraw.message

import com.alberix.huilaidian.merchant.balance.BalanceException
import com.alberix.huilaidian.merchant.balance.trans.CashReq
import com.alberix.huilaidian.merchant.balance.trans.IBalanceService
import com.alberix.huilaidian.merchant.balance.trans.MsgCodeReq
import com.alberix.huilaidian.merchant.balance.trans.req.MsgCode
import com.alberix.huilaidian.merchant.balance.trans.req.WithdrawReqBody
import com.alberix.huilaidian.merchant.balance.trans.resp.MsgStatus
import com.alberix.huilaidian.merchant.base.MBasePresenter
import com.alberix.huilaidian.merchant.kext.bindLifecycle
import com.alberix.huilaidian.merchant.kext.ioMain
import com.alberix.huilaidian.merchant.kext.requestWithView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MessageCodePresenter : MBasePresenter<MessageCodeView>(), IMessagePresenter {
    private val balanceService: IBalanceService = IBalanceService.newService()

    /**
     * Produces 17 digits: the current local time down to milliseconds.
     */
    private val cashFlowFormat = SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.ENGLISH)

    override fun sendWithdraw(params: WithdrawReqBody) {
        // Request exceptions and transport failures both end in onWithdrawError. A server code 12
        // with reason x becomes the message "12:x".
        balanceService
                .runWithdraw(params.let {

                    CashReq().apply {
                        // Inside apply, it is still the caller's WithdrawReqBody. The flow number
                        // is set on that same object, which then becomes the request body.
                        it.cashFlowNo = cashFlowFormat.format(Date())  //订单号
                        reqBody = it
                    }
                })
                .ioMain()
                .requestWithView(
                        mView,
                        fReqException = { code, reason ->
                            mView.onWithdrawError(BalanceException("$code:$reason"))
                            false
                        },
                        fReqFailure = { _, e ->
                            mView.onWithdrawError(e)
                            false
                        },
                        fRspSuccess = { _, s ->
                            mView.onWithdrawResult(s)
                            false
                        },
                        fMsgCodeInvalid = { _, s ->
                            if (s?.isMsgCodeError == true) {
                                // This path is taken only when the response flags isMsgCodeError.
                                // A null response or an unflagged one returns false without
                                // notifying the view.
                                mView.onMsgCodeInvalid()
                                true
                            } else {
                                false
                            }
                        }
                )
                .bindLifecycle(this)
    }

    override fun sendCode(phone: String) {
        // A request exception hides progress and shows the server's message. A transport failure
        // shows a fixed network message. A success response starts the countdown only if its
        // status confirms the send.
        balanceService
                .getMsgCode(
                        MsgCodeReq().apply {
                            reqBody = MsgCode().apply {
                                phoneNo = phone
                            }
                        }
                )
                .ioMain()
                .requestWithView(
                        mView,
                        fReqException = { _, msg ->
                            mView.hideProgress()
                            mView.showToast(msg)
                            true
                        },
                        fReqFailure = { _, _ ->
                            mView.showToast("网络不给力，请稍后再试～")
                            false
                        },
                        fRspSuccess = { _, s ->
                            // 如果发送验证成功
                            // 那么启动倒数计时器
                            if (s.respBody?.msgStatus == MsgStatus.SUCCESS.value) {
                                mView.startCountdown()
                            } else {
                                // A null respBody fails the status check above and lands here. The
                                // toast then falls back to "获取验证码失败".
                                mView.showToast(
                                        s.respBody?.respMsg ?: "获取验证码失败"
                                ) //拿去验证码失败
                            }
                            false
                        }
                )
                .bindLifecycle(this)
    }

}
