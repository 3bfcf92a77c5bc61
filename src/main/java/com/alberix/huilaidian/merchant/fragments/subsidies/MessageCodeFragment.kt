/*
 * Collects an SMS verification code for a withdrawal and submits it. On view creation it reads the
 * navigation arguments, attaches text watchers that enable the commit and get-code buttons from
 * the field contents, and starts a countdown after a successful code request. Commit fills the
 * code, a timestamp flow number and the type into the request body and calls the view model's
 * withdraw. A success response flags a refresh on a graph-scoped view model chosen by
 * withdrawType, then opens the result screen. Error codes arrive through onCodeError and lead to a
 * fail or result screen.
 */
package com.alberix.huilaidian.merchant.fragments.subsidies

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.apiservice.balance.WithdrawReqBody
import com.alberix.huilaidian.merchant.balance.trans.resp.WithdrawRsp
import com.alberix.huilaidian.merchant.contract.fragmentViewModels
import com.alberix.huilaidian.merchant.contract.navGraphViewModels
import com.alberix.huilaidian.merchant.contract.onClick
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.utils.init
import com.alberix.huilaidian.merchant.utils.isMobile
import com.alberix.huilaidian.merchant.utils.onceFirstObserve
import com.alberix.huilaidian.merchant.utils.textChangeWatcher
import com.alberix.huilaidian.merchant.utils.timeDown
import com.alberix.huilaidian.merchant.utils.trackEvent
import com.alberix.huilaidian.merchant.viewmodels.DevBalanceViewModel
import com.alberix.huilaidian.merchant.viewmodels.MessageCodeViewModel
import com.alberix.huilaidian.merchant.viewmodels.SubsidiesRefreshViewModel
import com.alberix.huilaidian.merchant.viewmodels.TADataShareViewModel
import net.welvenia.android.uikit.button.UIKitCommonButton
import net.welvenia.android.uikit.form.UIKitFormItemInput
import net.welvenia.android.uikit.toast
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MessageCodeFragment : BaseFragment() {

    /**
     * Kept in fields so onDestroy can detach the same watcher instances that were attached.
     */
    private var mPhoneNoChangeWatcher: TextWatcher? = null
    /**
     * True while the resend countdown runs; the phone watcher checks it so edits to the phone
     * number cannot re-enable the get-code button early.
     */
    private var codeCountingDown = false

    private var mMsgCodeChangeWatcher: TextWatcher? = null

    /**
     * Scoped to this fragment: it sends the code and withdraw requests and exposes the response
     * LiveData observed below.
     */
    private val viewModel by fragmentViewModels<MessageCodeViewModel>()

    /**
     * Taken from the navigation arguments and changed in place on each commit, so a second commit
     * overwrites the code and flow number.
     */
    private var reqBody: WithdrawReqBody? = null

    private var zombieMrchBean: ZombieMrchBean? = null

    /**
     * "1" selects the user-balance path in isUserBalanceWithdraw; any other value takes the
     * dev-balance path. The default is replaced by the argument in onViewCreated.
     */
    private var withdrawType: String = "1"

    /**
     * A separate MessageCodeViewModel instance shared across withdraw_code_graph; this file only
     * sets its bizType.
     */
    private val sharedViewModel by navGraphViewModels<MessageCodeViewModel>(R.id.withdraw_code_graph)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar?.init {
            setTitle(getString(R.string.comm_get_phone_message))
        }
        MessageCodeFragmentArgs.fromBundle(requireArguments()).let {
            reqBody = it.withdrawParams
            zombieMrchBean = it.zombieMrchBean
            withdrawType = it.withdrawType
            // Set before any request is made, so the shared instance already carries the type when
            // a code is requested.
            sharedViewModel.bizType = withdrawType
            trackEvent("balanceCashValidate") {
                put("is_zombie_user", if (isCheckCard) "是" else "否")
                put("cash_out_type", if (isUserBalanceWithdraw()) "余额提现" else "激励金领取")
            }
        }
        mPhoneNoChangeWatcher = textChangeWatcher {
            notifyCommitBtn()
            if (!codeCountingDown) notifyMsgCodeBtn()
        }
        mMsgCodeChangeWatcher = textChangeWatcher {
            notifyCommitBtn()
        }
        view.findViewById<LinearLayout>(R.id.lineInputCard)?.visibility = View.GONE
        // The watcher is attached before the phone number is prefilled below, so the prefill
        // itself runs the button-state checks.
        view.findViewById<TextView>(R.id.etPhoneNo).addTextChangedListener(mPhoneNoChangeWatcher)
        view.findViewById<EditText>(R.id.etMsgCode).addTextChangedListener(mMsgCodeChangeWatcher)

        UserManager.getAppUserInfo()?.let {
            view.findViewById<TextView>(R.id.etPhoneNo).text = it.mobileNo
        }
        view.findViewById<TextView>(R.id.btnGetCode).onClick {
            // With card checking on, a wrong or empty settlement card stops the code request
            // before the phone number is validated.
            if (!isCheckCardSuccess()) return@onClick
            val phoneNo = view.findViewById<TextView>(R.id.etPhoneNo).text.toString()
            if (!isMobile(phoneNo)) {
                toast("请输入正确的手机号")
                return@onClick
            }
            // The callback gets a Boolean; the countdown starts only when it is true, so a failed
            // request leaves the button usable.
            viewModel.requestMsgCode(phoneNo).onceFirstObserve(viewLifecycleOwner) {
                if (it) {
                    codeCountingDown = true
                    // The tick callback shows the remaining seconds in the button label and keeps
                    // the button disabled; the finish callback clears the flag and restores the
                    // label and enabled state.
                    timeDown(COUNTDOWN_SECONDS,
                        {
                            view.findViewById<TextView>(R.id.btnGetCode)?.text = "已发送（$it）"
                            view.findViewById<TextView>(R.id.btnGetCode)?.isEnabled = false
                        },
                        {
                            codeCountingDown = false
                            view.findViewById<TextView>(R.id.btnGetCode)?.text = "获取验证码"
                            view.findViewById<TextView>(R.id.btnGetCode)?.isEnabled = true
                        })
                }
            }
        }

        view.findViewById<UIKitCommonButton>(R.id.btnCommit).setOnClickListener {
            // Runs the same card gate as the get-code button, so an edited card field is checked
            // again at submit time.
            if (!isCheckCardSuccess()) return@setOnClickListener
            reqBody?.verifyCode =
                view.findViewById<EditText>(R.id.etMsgCode).text.toString()
            // The pattern gives 17 digits: 4 for the year, 2 each for month, day, hour, minute and
            // second, and 3 for milliseconds.
            reqBody?.cashFlowNo = flowNoFormat.format(Date())
            reqBody?.type = withdrawType
            viewModel.withdraw(reqBody)
        }
        viewModel.withdrawRspLiveData.observe(viewLifecycleOwner) {
            if (isUserBalanceWithdraw()) {
                // navGraphViewModels is lazy here, and .value fetches the instance scoped to the
                // named graph so the screen that started the withdrawal can see the refresh flag.
                val viewModel = navGraphViewModels<SubsidiesRefreshViewModel>(R.id.subsidies_graph)
                viewModel.value.isRefresh.value = true
            } else {
                val devbalanceViewModel = navGraphViewModels<DevBalanceViewModel>(R.id.dev_balance_graph)
                devbalanceViewModel.value.isMainRefresh.value = true
            }
            // Success passes mResult true with the response; onCodeError uses the same destination
            // with mResult false.
            findNavController().navigate(R.id.action_messageCodeFragment_to_withdrawResultFragment, Bundle().apply {
                putBoolean("mResult", true)
                putParcelable("data", it)
            })
        }
        // Only the user-balance path is tracked. Amounts that fail to parse fall back to 0.0, so
        // "12.5" gives 12.5 and "" gives 0.0.
        viewModel.cashRspLiveData.observe(viewLifecycleOwner) { rsp ->
            if (isUserBalanceWithdraw()) {
                // The amount is read again from the original arguments rather than from reqBody.
                val params = MessageCodeFragmentArgs.fromBundle(requireArguments()).withdrawParams
                trackEvent("balanceCashOutEvent"){
                    put("cash_out_amount", params.cashAmt?.toDoubleOrNull() ?: 0.0)
                    put("remaining_amount", rsp.respBody?.balance?.toDoubleOrNull() ?: 0.0)
                    val shareViewModel = navGraphViewModels<TADataShareViewModel>(R.id.subsidies_graph)
                    put("retention_amount", shareViewModel.value.latitude ?: 0.0)
                    put("fee", shareViewModel.value.longitude ?: 0.0)
                    put("service_fee", 0.0)
                    put("action_result",if(rsp.isSuccess){ "提现成功"}else{ "提现失败"})
                    put("fail_reason", rsp.message())
                 }
            }
        }
    }

    /**
     * Spaces are removed before comparing, so "6222 0212" is compared as "62220212" against the
     * bean's card number. An empty value or a mismatch shows a toast and returns false. When card
     * checking is off it returns true, though the field is still read first.
     */
    private fun isCheckCardSuccess(): Boolean {
        val inputCard = requireView()
            .findViewById<UIKitFormItemInput>(R.id.itemSettleBankNo)
            .text.toString().replace(" ", "")
        return if (isCheckCard) {
            if (inputCard.isEmpty()) {
                this.toast("请输入商户结算卡")
                return false
            } else if (inputCard == zombieMrchBean?.bankCardNo) {
                return true
            } else {
                this.toast("结算卡号不正确，请检查")
                return false
            }
        } else {
            return true
        }
    }

    override fun onCodeError(code: String, message: String) {
        // This one code goes to the fail screen; any other code is wrapped in a WithdrawRsp and
        // shown on the result screen.
        if (code == "300242") {
            findNavController().navigate(R.id.action_messageCodeFragment_to_withdrawFailFragment)
        } else {
            findNavController().navigate(
                R.id.action_messageCodeFragment_to_withdrawResultFragment,
                Bundle().apply {
                    putBoolean("mResult", false)
                    val rspBody = WithdrawRsp().apply {
                        respCode = code
                        respMsg = message
                    }
                    putParcelable("data", rspBody)
                }
            )
        }
    }

    /**
     * Used only for enabling the commit button: it checks that the card field is non-empty, not
     * that it matches. It returns false while card checking is on but the view or field is
     * missing.
     */
    private fun checkInputBankCard(): Boolean {
        if (isCheckCard) {
            view?.findViewById<UIKitFormItemInput?>(R.id.itemSettleBankNo)?.text?.toString()
                ?.replace(" ", "")?.let {
                    if (it.isNotEmpty()) {
                        return true
                    } else {
                        return false
                    }
                }
        } else {
            return true
        }
        return false
    }

    private fun isUserBalanceWithdraw(): Boolean {
        return withdrawType == "1"
    }

    private fun notifyCommitBtn() {
        // A null text becomes the string "null" (length 4), so the length-11 test fails and the
        // button stays disabled.
        view?.findViewById<UIKitCommonButton>(R.id.btnCommit)?.isEnabled =
            view?.findViewById<TextView>(R.id.etPhoneNo)?.text.toString().length == 11 &&
                    view?.findViewById<EditText>(R.id.etMsgCode)?.text.toString().isNotEmpty() && checkInputBankCard()
    }

    private fun notifyMsgCodeBtn() {
        // Only called when no countdown is running; otherwise the countdown controls this button.
        view?.findViewById<TextView>(R.id.btnGetCode)?.isEnabled =
            view?.findViewById<TextView>(R.id.etPhoneNo)?.text.toString().length == 11
    }

    override fun onDestroy() {
        super.onDestroy()
        // Safe calls skip the removal when the fragment has no view at this point.
        view?.findViewById<TextView>(R.id.etPhoneNo)?.removeTextChangedListener(mPhoneNoChangeWatcher)
        view?.findViewById<EditText>(R.id.etMsgCode)?.removeTextChangedListener(mMsgCodeChangeWatcher)
    }

    companion object {

        /**
         * Length of the resend wait, in seconds, passed to timeDown.
         */
        private const val COUNTDOWN_SECONDS = 60

        // Timestamp format used as the cash flow number of a withdraw request
        @SuppressLint("SimpleDateFormat")
        private val flowNoFormat = SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.ENGLISH)
    }

    /**
     * Controls the card gate in both check methods and the is_zombie_user tracking value.
     */
    private var isCheckCard: Boolean = false

    override fun layoutResId(): Int {
        return R.layout.fragment_message_code
    }
}
