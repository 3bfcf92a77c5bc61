/*
 * Lets a merchant ask to withdraw their settle amount to a bank card. initViews reads the
 * MerchantBean extra, shows its settle amount and asks the presenter to query settle info. The
 * presenter answers through showSettleInfo, which fills in the card and minimum-amount views and
 * wires the amount input and buttons. Confirm opens a SettleCashDialog with the computed fee and
 * the amount received, and that dialog's confirm sends the withdrawal through setPickCallback. The
 * presenter then calls showSettleResult, which opens the result screen. queryResult carries the
 * settle info and the computed charge from showSettleInfo through the dialog to submitCash.
 */
package com.alberix.huilaidian.merchant.settle.pick

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.Html
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.alberix.huilaidian.merchant.base.MBaseActivity
import com.alberix.huilaidian.merchant.dialogs.SettleCashDialog
import com.alberix.huilaidian.merchant.settle.SettleCashResultActivity
import com.alberix.huilaidian.merchant.settle.trans.QuerySettleInfoResult
import com.alberix.huilaidian.merchant.settle.trans.SettleCashResult
import com.alberix.huilaidian.merchant.utils.AmountInputUtils
import com.alberix.huilaidian.merchant.utils.format
import com.alberix.huilaidian.merchant.utils.formatAmount
import com.alberix.huilaidian.merchant.utils.toAmount
import com.newland.satrpos.starposmanager.MyApplication
import com.newland.satrpos.starposmanager.R
import com.newland.satrpos.starposmanager.base.IBasePresenter
import com.newland.satrpos.starposmanager.model.MerchantBean
import com.orhanobut.logger.Logger
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_settle_pick.*
import java.io.Serializable
import java.math.BigDecimal
import kotlin.math.max

/**
 * 申请提现
 */
@SuppressLint("")
class SettlePickActivity : MBaseActivity() ,ISettlePickView{


    /**
     * Kept so openSettleDialog does not stack a second dialog, so onDestroy can dismiss it, and so
     * submitCash can read the verification code typed into it.
     */
    private var cashDialog: SettleCashDialog? = null

    /**
     * Set by showSettleInfo. openSettleDialog writes chargeAmt into it, and submitCash reads
     * cardNo and chargeAmt back from it.
     */
    private var queryResult: QuerySettleInfoResult? = null

    private var merchant: MerchantBean? = null

    /**
     * Disposed, if set and not yet disposed, when the cash dialog is dismissed.
     */
    private var subscription: Disposable? = null


    fun buildPresenter(): ISettlePickPresenter = SettlePickPresenter()

    override fun initViews() {
        setImmersiveStatusBar(true,com.alberix.huilaidian.merchant.R.color.white)
        findViewById<ImageView>(R.id.ivLeftBtn).setOnClickListener {
            onBackPressed()
        }
        // With no merchant or an empty merc_id, setup stops here: no query is sent and no button
        // handlers are set.
        merchant = intent.getSerializableExtra(MRCH_OBJECT) as MerchantBean?
        if (merchant?.merc_id.isNullOrEmpty()) {
            Logger.w("商户信息不能为 null")
            return
        }

        // Stays disabled until showSettleInfo passes the button to AmountInputUtils.bindConfirm.
        btnConfirm.isEnabled = false

        tvSettleAmt.text = "" + format(merchant?.settleAmt)

        (mPresenter as ISettlePickPresenter?)?.submitPick(merchant?.merc_id ?: "")
    }

    override fun showSettleInfo(settleInfo: QuerySettleInfoResult) {
        queryResult = settleInfo
        // 卡号后四位的起始位置
        val cardTailStart = (settleInfo.cardNo?.length ?: 0) - 4
        // A null card number gives -4 and a number shorter than four characters gives a negative
        // start, so tvCardInfo is left unchanged. For a ten-digit card number the start is 6,
        // which shows its last four digits.
        if (cardTailStart >= 0) {
            tvCardInfo.text = "${settleInfo.bankNam}(${settleInfo.cardNo?.substring(cardTailStart)})"
        }

        val minSettleAmt = settleInfo.minSettleAmt?.toDoubleOrNull() ?: 0.0
        // Missing or unparsable values count as 0.0. For example, minServiceAmt "2" and
        // minSettleAmt "1" give max(2.01, 1.0) = 2.01.
        val minChargeAmt = settleInfo.minServiceAmt?.toDoubleOrNull() ?: 0.0

        // 最低提现金额，为服务端配置的最小提现金额与 + 最小收费之已加 1分钱
        var minCashAmt = max(minChargeAmt + 0.01, minSettleAmt)

        // 提示信息，当最低提现金额不大于 0 时不显示，并按 0.01 处理
        if (minCashAmt > 0) {
            tvMinAmt.text = "${formatAmount(minCashAmt)}"
        } else {
            tvMinAmt.visibility = View.GONE
            // This floor is used both by bindConfirm and by the click check below.
            minCashAmt = 0.01
        }

        // 初始化提现金额
        val settleAmt = merchant?.settleAmt?.toDoubleOrNull() ?: 0.0
        // Prefills the input with the full settle amount, or 0.0 when it is missing.
        AmountInputUtils.setAmount(etCashAmt, settleAmt)
        // 绑定监听器
        AmountInputUtils.bindConfirm(btnConfirm, etCashAmt, minCashAmt)

        // Checks the amount again at click time. With a minimum of 2.01, an input of 2.00 disables
        // the button and the dialog does not open.
        btnConfirm.setOnClickListener {
            val currAmt = etCashAmt?.text?.toString()?.toDoubleOrNull() ?: 0.0
            // 提现金额低于最低提现金额时禁用按钮
            if (currAmt < (minCashAmt)) {
                btnConfirm.isEnabled = false
                return@setOnClickListener
            }
            showSettleDialog()
        }
        // Puts the formatted full settle amount into the input and moves the cursor to its end.
        btnCashAll.setOnClickListener {
            val settleAmt = format(merchant?.settleAmt)
            etCashAmt.setText(settleAmt)
            etCashAmt.setSelection(settleAmt.length)
        }

    }

    override fun showSettleResult(settleCashResult: SettleCashResult) {
        SettleCashResultActivity.start(this, settleCashResult)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses a dialog that is still showing so it does not outlive the activity's window.
        if (cashDialog?.isShowing == true) cashDialog?.dismiss()
    }

    private fun showSettleDialog() {
        openSettleDialog()
    }

    /**
     * 显示提现输入信息对话框
     */
    fun openSettleDialog() {
        val cashAmt = etCashAmt?.text?.toString()?.toDoubleOrNull() ?: 0.0
        // A call made while the dialog is showing does nothing.
        if (cashDialog?.isShowing != true) {
            val dialog = SettleCashDialog(this).apply {
                cashDialog = this
            }
            dialog.show()

            // settleRate is read per mille, so "6" gives 0.006, which the dialog shows as 0.6%.
            val rate = (queryResult?.settleRate?.toDoubleOrNull() ?: 0.0) / 1000
            // Defaults to 0.01 here, whereas showSettleInfo uses 0.0. Worked example: 123.45 ×
            // 0.006 = 0.7407, which rounds up (ceiling) to 0.75. With a minimum of 2, the charge
            // becomes 2.0.
            val minChargeAmt = queryResult?.minServiceAmt?.toDoubleOrNull() ?: 0.01
            // 手续费= 提现金额*服务费率
            var chargeAmt = BigDecimal("${cashAmt * rate}").setScale(2, BigDecimal.ROUND_CEILING).toDouble()
            // 如果最低收费大于手续费，按最低收费处理
            if (chargeAmt <= minChargeAmt) chargeAmt = minChargeAmt

            // Stored so that submitCash sends the same fee that this dialog displays.
            queryResult?.chargeAmt = formatAmount(chargeAmt)

            dialog.findViewById<TextView>(R.id.tvCashAmt)?.text = "${formatAmount(cashAmt)}"
            // The grey minimum-fee note is added only when minChargeAmt is above 0.
            dialog.findViewById<TextView>(R.id.tvRate)?.text = if (minChargeAmt > 0) {
                Html.fromHtml("${rate * 100}%<font color=\"#818181\">(最低 ¥${formatAmount(minChargeAmt)})</font>")
            } else {
                "${rate * 100}%"
            }
            // Replaces the characters at indices 3 to 6 with four asterisks, leaving the first
            // three and the rest visible.
            dialog.findViewById<TextView>(R.id.tvPhoneNo)?.text = MyApplication.user?.phone?.replaceRange(
                    3, 7, "****"
            )
            dialog.findViewById<TextView>(R.id.tvChargeAmt)?.text = "${formatAmount(chargeAmt)}"
            // Amount received = cash amount minus charge. For example, 100 − 0.60 = 99.40.
            dialog.findViewById<TextView>(R.id.tvReceiveAmt)?.text = Html.fromHtml(
                    "${formatAmount(cashAmt - chargeAmt)}<font color=\"#333333\">元</font>"
            )

            dialog.setOnDismissListener {
                // 释放订阅
                if (subscription?.isDisposed != true) subscription?.dispose()
            }
            dialog.findViewById<TextView>(R.id.btnPhoneCode)?.setOnClickListener {
                showSettleDialog()
            }
            dialog.findViewById<TextView>(R.id.btnConfirm)?.setOnClickListener {
                submitCash()
            }
        }
    }

    /**
     * 提交现金结算信息
     */
    private fun submitCash() {
        // Read as raw text and converted by toAmount when the params are filled.
        val cashAmt = etCashAmt?.text.toString()
        (mPresenter as ISettlePickPresenter?)?.setPickCallback {
            // This lambda runs inside the presenter to fill SettleCashParams before the request is
            // built.
            it.mercNo = merchant?.merc_id ?: ""
            it.settleAmt = toAmount(cashAmt)
            it.verifCode = cashDialog?.findViewById<EditText>(R.id.etPhoneCode)?.text.toString()
            it.cardNo = queryResult?.cardNo ?: ""
            it.charAmt = toAmount(queryResult?.chargeAmt ?: "")
        }
    }

    override fun createPresenter(): IBasePresenter<*>? = buildPresenter()

    override fun setContentView(): Int = com.alberix.huilaidian.merchant.R.layout.activity_settle_pick


    companion object {

        /**
         * Passes the merchant as a Serializable under MRCH_OBJECT. initViews reads it back.
         */
        fun start(context: Context, mrch: MerchantBean) {
            context.startActivity(Intent(context, SettlePickActivity::class.java).apply {
                putExtra(MRCH_OBJECT, mrch as Serializable)
            })
        }

        private const val MRCH_OBJECT = "MRCH_OBJECT"

    }
}
