/*
 * Shows a refund confirmation dialog that asks for a refund amount and the user's login password.
 * The caller may call setRefundableAmt before or after the view exists, because onViewCreated
 * reapplies the stored amount as the hint and uses it as the input cap. On confirm, the inputs are
 * checked in order. When they pass, the dialog closes and onRefundableListener receives the amount
 * as a numeric string and the password passed through SHA256Util.encode.
 */
package com.alberix.huilaidian.merchant.fragments.refund

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.contract.onClick
import com.alberix.huilaidian.merchant.utils.SHA256Util
import com.alberix.huilaidian.merchant.utils.amountTextChangeWatch
import com.alberix.huilaidian.merchant.utils.hideSoftInputFromWindow
import com.alberix.huilaidian.merchant.utils.yuan2doubleYuan
import com.alberix.huilaidian.merchant.utils.yuan2formatYuan
import net.welvenia.android.uikit.dialog.AlertDialogFragment
import net.welvenia.android.uikit.toast

/**
 * description: 退款金额输入弹窗
 */
class TransRefundAmtDialogFragment : AlertDialogFragment() {

    /**
     * Stays null until setRefundableAmt runs; the hint, the refund-all button and the input cap
     * all read it.
     */
    private var mRefundableAmt: String? = null

    /**
     * Receives the amount string first and the encoded password second; by default it does
     * nothing.
     */
    var onRefundableListener: (String, String) -> Unit = { _, _ -> }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Before the view exists, view is null, so the amount is only stored, and the hint is set
     * later from onViewCreated.
     */
    fun setRefundableAmt(amt: String) {
        mRefundableAmt = amt
        view?.findViewById<EditText>(R.id.etRefundableAmt)
            ?.hint = "最多可退${yuan2formatYuan(amt)}"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setCustomView(R.layout.layout_refund_amt_input)
        setTitle("确认退款")
        setMessage("退回该笔交易金额需要验证当前用户的登录密码")
        setMessageColor(Color.parseColor("#818181"))

        mRefundableAmt?.let { setRefundableAmt(it) }

        // Fills the field with the full formatted amount and moves the cursor to its end.
        this.view?.findViewById<TextView>(R.id.btnRefundAll)?.onClick {
            val fmtYuanAmt = yuan2formatYuan(mRefundableAmt)
            val length = fmtYuanAmt.length
            this.view?.findViewById<EditText>(R.id.etRefundableAmt)
                ?.setText(fmtYuanAmt)
            this.view?.findViewById<EditText>(R.id.etRefundableAmt)
                ?.setSelection(length)
        }

        // The cap is read once here, so a later setRefundableAmt changes only the hint; with no
        // amount the cap is 0.0.
        this.view?.findViewById<EditText>(R.id.etRefundableAmt)?.addTextChangedListener(
            amountTextChangeWatch(
                max = yuan2doubleYuan(mRefundableAmt ?: "0.0"),
                autoMax = true
            )
        )

        setNegativeButton("取消") { dialogInterface, _ ->
            run { dialogInterface.dismiss() }
        }

        setPositiveButton("确定"){ dialog, _ ->
            val refundableAmtYuan = this.view?.findViewById<EditText>(R.id.etRefundableAmt)
                ?.text?.toString() ?: ""
            val userPwd = this.view?.findViewById<EditText>(R.id.etUserPwd)
                ?.text?.toString() ?: ""
            // Each failed check shows a toast and returns without dismissing, so the user can
            // correct the input.
            if (refundableAmtYuan.isEmpty()) {
                toast("请输入退款金额")
                return@setPositiveButton
            } else if (yuan2doubleYuan(refundableAmtYuan) <=0) {
                toast("退款金额不能为零")
                return@setPositiveButton
            } else if (userPwd.isEmpty()) {
                toast("请验证用户登录密码")
                return@setPositiveButton
            } else {
                dialog.dismiss()
                // The amount is normalised through yuan2doubleYuan, so input "5" reaches the
                // listener as that number's toString, such as "5.0".
                val refundableAmth = yuan2doubleYuan(refundableAmtYuan).toString()
                val encodedPwd = SHA256Util.encode(userPwd)
                onRefundableListener.invoke(refundableAmth, encodedPwd)
            }
        }

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        object : Dialog(requireContext(),theme) {
            override fun dismiss() {
                // Every dismiss path, including both buttons, hides the soft keyboard before
                // closing.
                this@TransRefundAmtDialogFragment.requireView()?.also { hideSoftInputFromWindow(it)}
                super.dismiss()
            }
        }
}
