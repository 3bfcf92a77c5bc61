/*
 * Collects a phone number and an SMS code, asks the presenter to send the code, and then submits
 * the withdrawal request that came in the launching intent together with the entered code. The
 * presenter calls back into this view. A successful send starts a 60-second countdown on the
 * get-code button. A withdrawal response opens ResultActivity, and errors or a rejected code hide
 * the progress indicator. Text watchers enable the buttons only for an 11-character phone number.
 * The countdown disposable is shared state: the phone watcher reads it, and onDestroy disposes it.
 */
package com.alberix.huilaidian.merchant.balance.withdraw.message

import android.content.Intent
import android.text.TextWatcher
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.balance.BaseBalanceActivity
import com.alberix.huilaidian.merchant.balance.CashStatus
import com.alberix.huilaidian.merchant.balance.trans.CashRsp
import com.alberix.huilaidian.merchant.balance.trans.req.WithdrawReqBody
import com.alberix.huilaidian.merchant.balance.trans.resp.WithdrawRsp
import com.alberix.huilaidian.merchant.balance.withdraw.result.ResultActivity
import com.alberix.huilaidian.merchant.kext.ioMain
import com.alberix.huilaidian.merchant.kext.textWatcher
import com.newland.satrpos.starposmanager.MyApplication
import com.newland.satrpos.starposmanager.base.IBasePresenter
import com.newland.satrpos.starposmanager.utils.ToastUtils
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_get_message.*
import java.util.concurrent.TimeUnit

class MessageCodeActivity :BaseBalanceActivity(), MessageCodeView {
    override fun showToast(reason: String) {
        ToastUtils.show(reason)
    }

    override fun onWithdrawResult(cashRsp: CashRsp) {
        // 提现返回结果，包括成功和失败的结果
        // 没有 RespBody 时，用 retCode 和 retMsg 构造结果
        val isSuccess = cashRsp.isSuccess && cashRsp.respBody?.cashStatus != CashStatus.FAIL.code
        startForResult(Intent(this, ResultActivity::class.java).apply {
            putExtra("mResult", isSuccess)
            // ResultActivity always receives a WithdrawRsp. When none came back, one is built from
            // the envelope's retCode and retMsg.
            putExtra("data", cashRsp.respBody ?: WithdrawRsp().apply {
                respCode = cashRsp.retCode
                respMsg = cashRsp.retMsg
            })
        })

    }

    override fun onWithdrawError(e: Throwable) {
        hideProgress()
        handleError(e)
    }

    override fun onMsgCodeInvalid() {
        hideProgress()
        ToastUtils.show("验证码错误，请重新获取")
    }

    override fun startCountdown() {
        // interval emits 0 at once and then once per second. take(60) limits this to values 0..59.
        countdownDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(COUNTDOWN_SECONDS)
                .ioMain()
                .subscribe {
                    // At the first tick, it=0 gives remains 59 and the text "已发送(59)". At the last
                    // tick, it=59 gives 0, which re-enables the button if the phone is still 11
                    // characters long.
                    val remains = COUNTDOWN_SECONDS - it - 1
                    if (remains == 0L) {
                        refreshGetCodeButton()
                        btnGetCode.text = "重新获取"
                    } else {
                        btnGetCode.isEnabled = false
                        btnGetCode.text = "已发送($remains)"
                    }
                }
    }

    private var phoneWatcher : TextWatcher? = null
    private var codeWatcher : TextWatcher? = null

    override fun createMessagePresenter(): IMessagePresenter = MessageCodePresenter()
    override fun createPresenter(): IBasePresenter<*> = createMessagePresenter()

    override fun setContentView(): Int = R.layout.activity_get_message
    private var countdownDisposable : Disposable? = null

    override fun initViews() {
        setTitle(getStrings(R.string.comm_get_phone_message))
        // The commit button is refreshed on every edit. The get-code button is refreshed only when
        // no countdown exists or it has finished, so editing the phone during a countdown cannot
        // re-enable it early.
        phoneWatcher = textWatcher(
                after = {
                    refreshCommitButton()
                    if (countdownDisposable?.isDisposed != false) {
                        refreshGetCodeButton()
                    }
                }
        )

        codeWatcher = textWatcher(
                after = {
                    refreshCommitButton()
                }
        )

        // The watchers are attached before the phone field is prefilled, so the prefill itself
        // sets the initial button states.
        etPhoneNo.addTextChangedListener(phoneWatcher)
        etMsgCode.addTextChangedListener(codeWatcher)

        // 初始化
        etPhoneNo.setText(MyApplication.user?.phone ?: "")

        btnGetCode.setOnClickListener {//获取验证码

            val phone = etPhoneNo.text.toString()
            // This is only a minimum-length check. The button is enabled only at exactly 11
            // characters anyway.
            if (phone.length < 11) {
                ToastUtils.show("请输入正确的手机号")
                return@setOnClickListener
            }

            presenterOf()?.sendCode(phone) //发送验证码
        }

        btnCommit.setOnClickListener {
            // The withdrawal parameters arrive from the caller under "WITHDRAW_PARAMS". The
            // entered code is written into that object before it goes to the presenter.
            val withdrawParams = intent.getParcelableExtra<WithdrawReqBody>("WITHDRAW_PARAMS")
            withdrawParams.verifyCode = etMsgCode.text.toString()
            presenterOf()?.sendWithdraw(withdrawParams)
        }
    }

    private fun refreshGetCodeButton() {
        btnGetCode.isEnabled = etPhoneNo.text.toString().length == 11
    }

    private fun refreshCommitButton() {
        btnCommit.isEnabled = etPhoneNo.text.toString().length == 11 && etMsgCode.text.toString().isNotEmpty()
    }

    /**
     * Presenter calls use ?. so they are skipped when mPresenter is null.
     */
    private fun presenterOf() = mPresenter as IMessagePresenter?

    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops the subscriber from writing to the button after the activity is gone.
        countdownDisposable?.run {
            if (!isDisposed) {
                dispose()
            }
        }
        etPhoneNo.removeTextChangedListener(phoneWatcher)
        etMsgCode.removeTextChangedListener(codeWatcher)
    }

    companion object {
        /**
         * This is the number of ticks, and it is also where the displayed countdown starts.
         */
        private const val COUNTDOWN_SECONDS = 60L
    }
}
