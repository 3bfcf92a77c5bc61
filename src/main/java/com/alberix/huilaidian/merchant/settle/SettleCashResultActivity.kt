/*
 * Shows the outcome of a cash settlement passed in as a SettleCashResult parcel under the
 * "resultData" extra, formatting the settled, received and charged amounts in yuan and
 * reformatting the arrival time. Both the confirm button and the back key return to
 * SettleMainActivity with a "refresh" extra, which that screen handles in onNewIntent by reloading
 * the balance.
 */
package com.alberix.huilaidian.merchant.settle

import android.content.Context
import android.content.Intent
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.settle.trans.SettleCashResult
import com.alberix.huilaidian.merchant.utils.AmountFormatter
import com.newland.satrpos.starposmanager.base.BaseActivity
import kotlinx.android.synthetic.main.activity_settle_cash_result.*
import java.text.SimpleDateFormat

class SettleCashResultActivity : BaseActivity() {

    private var cashResult: SettleCashResult? = null

    override fun setContentView(): Int {
        return R.layout.activity_settle_cash_result
    }

    override fun initViews() {

        setTitle("金额结算")
        setImmersiveStatusBar(true, R.color.white)

        // A missing extra leaves cashResult null, so each amount below is formatted from null and
        // the time stays blank.
        cashResult = intent.getParcelableExtra("resultData")

        tvCashAmt.text = AmountFormatter.format(cashResult?.settleAmt).toString() + "元"
        tvReceiveAmt.text = AmountFormatter.format(cashResult?.realAmt).toString() + "元"
        tvChargeAmt.text = AmountFormatter.format(cashResult?.charAmt).toString() + "元"

        //转换时间显示格式为 yyyy-MM-dd HH:mm:ss
        val pattern = "yyyyMMddHHmmss"
        val simpleDateFormat = SimpleDateFormat(pattern)
        val returnPattern = "yyyy-MM-dd HH:mm:ss"
        val returnFormat = SimpleDateFormat(returnPattern)

        var returnTime = ""
        try {
            // A null arriveTime, or one not in the compact yyyyMMddHHmmss form, makes parse throw;
            // the empty catch then leaves returnTime as "" and the label blank.
            val date = simpleDateFormat.parse(cashResult?.arriveTime)
            returnTime = returnFormat.format(date)
        } catch (e: Exception) {

        }
        tvReceiveTime.text = returnTime

        btnConfirm.setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * super is not called, so this screen is not finished directly: CLEAR_TOP removes every
     * activity above an existing SettleMainActivity, and SINGLE_TOP hands it this intent through
     * onNewIntent instead of creating a new instance.
     */
    override fun onBackPressed() {
        val intent = Intent(this, SettleMainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        intent.putExtra("refresh", true)
        startActivity(intent)
    }

    companion object {

        /**
         * Launches the result screen with the result stored under the same "resultData" key that
         * initViews reads.
         */
        fun start(context: Context, data: SettleCashResult) {
            context.startActivity(
                    Intent(context, SettleCashResultActivity::class.java)
                            .putExtra("resultData", data)
            )
        }
    }
}
