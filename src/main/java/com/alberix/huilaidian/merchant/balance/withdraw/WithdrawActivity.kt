/*
 * Withdrawal screen: at the end of initViews the presenter is asked for account data, and it
 * answers through onUserInfoLoaded, which stores the data and redraws the balance, fee, first bank
 * card and numbered notice text. As the amount is typed, a watcher trims it to two decimals,
 * clamps it to the balance and enables the button only when canWithdraw passes. The button or the
 * keyboard's done action opens a confirmation dialog. Confirming packs a request and starts
 * MessageCodeActivity for a result with it.
 */
package com.alberix.huilaidian.merchant.balance.withdraw

import android.content.Context
import android.content.Intent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.alberix.huilaidian.merchant.balance.BaseBalanceActivity
import com.alberix.huilaidian.merchant.balance.common.BankCardFormatter
import com.alberix.huilaidian.merchant.balance.dialogs.WithdrawConfirmDialog
import com.alberix.huilaidian.merchant.balance.trans.UserInfoRsp
import com.alberix.huilaidian.merchant.balance.trans.req.WithdrawReqBody
import com.alberix.huilaidian.merchant.balance.trans.resp.CardInfo
import com.alberix.huilaidian.merchant.balance.trans.resp.UserInfo
import com.alberix.huilaidian.merchant.balance.withdraw.message.MessageCodeActivity
import com.alberix.huilaidian.merchant.kext.textWatcher
import com.alberix.huilaidian.merchant.utils.AmountFormatter
import com.newland.satrpos.starposmanager.R
import kotlin.properties.Delegates

class WithdrawActivity : BaseBalanceActivity(), WithdrawView {

    companion object

    private var selectedCard: CardInfo? = null
    private var userInfo: UserInfo? = null
    /**
     * The delegate throws if this is read before it is assigned. refreshViews sets it, and
     * initViews calls refreshViews before any watcher or editor action can reach canWithdraw.
     */
    private var cashLimit: Double by Delegates.notNull()

    override fun createPresenter(): IWithdrawPresenter {
        return WithdrawPresenter()
    }

    override fun onUserInfoLoaded(userInfoRsp: UserInfoRsp) {
        this.userInfo = userInfoRsp.respBody
        refreshViews()
    }

    /**
     * The error code and reason are not shown; the error page gets an empty message.
     */
    override fun onBizError(code: String, reason: String) {
        showErrorPage("")
    }

    override fun onNetworkError(e: Throwable) {
        finish()
        handleError(e)
    }

    override fun initViews() {
        setTitle(getStrings(com.alberix.huilaidian.merchant.R.string.comm_withdraw))
        // This runs before user info has loaded, so the defaults apply: a minimum of 0.01, zero
        // balance and fee, no card and a disabled button.
        refreshViews()

        findViewById<TextView>(R.id.btnWithdrawAll).setOnClickListener {
            findViewById<EditText>(R.id.etWithdrawAmount).setText(AmountFormatter.format(userInfo?.balance))
        }

        findViewById<EditText>(R.id.etWithdrawAmount).addTextChangedListener(
                textWatcher(afterTextChanged = { _, value ->
                    val input = value?.toString() ?: ""
                    // 最多保留两位小数
                    val ds = input.indexOf('.').let {
                        // ds counts the digits after the first dot; "12.345" has its dot at index
                        // 2 and length 6, which gives 3.
                        when {
                            it < 0 -> 0
                            else -> input.length - it - 1
                        }
                    }
                    if (ds > 2 && value != null) {
                        // Only the third decimal is removed, so "12.345" loses index 5 and becomes
                        // "12.34". Editing the Editable here fires afterTextChanged again, so a
                        // longer pasted tail shrinks by one digit per pass.
                        value.delete(input.indexOf('.') + 3, input.indexOf('.') + 4)
                    }

                    var amt = value.toString().toDoubleOrNull() ?: 0.0
                    val balance = userInfo?.balance?.toDoubleOrNull() ?: 0.0
                    if (amt > balance) {
                        // An amount above the balance is replaced by the formatted balance, with
                        // the cursor at its end. amt takes the balance, so the button check uses
                        // the clamped value.
                        AmountFormatter.format(userInfo?.balance).let {
                            findViewById<EditText>(R.id.etWithdrawAmount).setText(it)
                            findViewById<EditText>(R.id.etWithdrawAmount).setSelection(it.length)
                            amt = balance
                        }
                    }

                    findViewById<Button>(R.id.btnWithdraw).isEnabled = canWithdraw(amt)

                }))

        findViewById<Button>(R.id.btnWithdraw).setOnClickListener {
            showSureDialog()
        }

        findViewById<EditText>(R.id.etWithdrawAmount).setOnEditorActionListener(
                TextView.OnEditorActionListener { v, actionId, event ->
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        val amount = findViewById<EditText>(R.id.etWithdrawAmount)?.text?.toString()?.toDoubleOrNull() ?: 0.0
                        if (canWithdraw(amount)) {
                            showSureDialog()
                        } else {
                            val imm = getSystemService(Context.INPUT_METHOD_SERVICE)
                            if (imm is InputMethodManager) {
                                imm.hideSoftInputFromWindow(findViewById<EditText>(R.id.etWithdrawAmount).windowToken, 0)
                            }
                        }
                    }
                    // Returns true for every action id, not only done, so the editor action is
                    // always consumed.
                    true
                })

        (mPresenter as IWithdrawPresenter?)?.withdraw()
    }

    /**
     * Normally the fee is charged on top of the amount. When that would leave nothing and the
     * amount exceeds the fee, the fee is taken out of the amount instead. With balance 100 and fee
     * 2, amount 99 gives -1, so it becomes 100 - 97 = 3 and passes. With balance 1, fee 2 and
     * amount 1.5, the amount does not exceed the fee, so -2.5 stands and the check fails.
     */
    private fun canWithdraw(amt: Double): Boolean {
        val balance = userInfo?.balance?.toDoubleOrNull() ?: 0.0
        val handingFee = userInfo?.chargeAmt?.toDoubleOrNull() ?: 0.0
        var balanceAfter = balance - amt - handingFee
        // 余额不足以另扣手续费时，手续费从提现金额中扣除
        if (balanceAfter <= 0.0 && amt > handingFee) {
            balanceAfter = balance - (amt - handingFee)
        }
        return amt >= cashLimit && balanceAfter >= 0
    }

    private fun refreshViews() {
        cashLimit = userInfo?.cashLimitAmt?.toDoubleOrNull() ?: 0.01
        findViewById<TextView>(R.id.tvTotalBalance).text = "可用提现余额\u00A5${AmountFormatter.format(userInfo?.balance)}"
        findViewById<TextView>(R.id.tvHandingFee).text = "\u00A5${AmountFormatter.format(userInfo?.chargeAmt)}"
        // Always takes the first card; an empty or missing list leaves no card and an empty label.
        selectedCard = userInfo?.cardInfos?.firstOrNull()
        findViewById<TextView>(R.id.tvCardInfo).text = selectedCard?.let { BankCardFormatter.format(it) } ?: ""
        // Each refresh disables the button until the watcher checks a typed amount again.
        findViewById<Button>(R.id.btnWithdraw).isEnabled = false
        val preserveBalance = userInfo?.preserveBalance?.toDoubleOrNull() ?: 0.0
        findViewById<TextView>(R.id.tvProtocol).text = "".let {
            var protocol = StringBuilder(it)
            var i = 1
            // Numbering follows i. The minimum-amount line appears only when the limit exceeds
            // 0.01, and the reserve line only when the reserve is positive. With neither, the two
            // fixed lines are numbered 1 and 2.
            if (cashLimit > 0.01) {
                protocol.append("$i. ").append(getString(com.alberix.huilaidian.merchant.R.string.withdraw_protocol_minlimit, cashLimit)).append("\n")
                i++
            }
            if (preserveBalance > 0) {
                protocol.append("$i. ").append(getString(com.alberix.huilaidian.merchant.R.string.withdraw_protocol_preserve, preserveBalance)).append("\n")
                i++
            }
            protocol.append("$i. ").append(getString(com.alberix.huilaidian.merchant.R.string.withdraw_protocol_other1)).append("\n")
            i++
            protocol.append("$i. ").append(getString(com.alberix.huilaidian.merchant.R.string.withdraw_protocol_other2))
        }
    }

    private fun showSureDialog() {
        val amount = AmountFormatter.format(findViewById<EditText>(R.id.etWithdrawAmount)?.text?.toString())
        WithdrawConfirmDialog(this).apply {
            setBalance(AmountFormatter.format(userInfo?.balance))
            setChargeAmt(AmountFormatter.format(userInfo?.chargeAmt))
            setAmount(amount)
            setOnConfirm {
                val params = WithdrawReqBody().apply {
                    // Amounts go through toRequestAmount; the bank name and card number are null
                    // when there is no card.
                    cashAmt = AmountFormatter.toRequestAmount(amount)
                    bankName = selectedCard?.bankName
                    cardNo = selectedCard?.cardNo
                    chargeAmt = AmountFormatter.toRequestAmount(userInfo?.chargeAmt ?: "")
                }
                // The withdrawal is not sent here; the packed body goes to MessageCodeActivity in
                // the WITHDRAW_PARAMS extra.
                this@WithdrawActivity.startForResult(Intent(this@WithdrawActivity.getActivity(), MessageCodeActivity::class.java).apply {
                    putExtra("WITHDRAW_PARAMS", params)
                })
            }
        }.show()
    }

    override fun setContentView() = com.alberix.huilaidian.merchant.R.layout.activity_withdraw
}
