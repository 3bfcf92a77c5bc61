/*
 * Shows the outcome of a withdrawal submission, read from the intent extras "mResult" (a boolean)
 * and "data" (a WithdrawRsp). On success it fills list_success with labelled rows from the
 * response through ShowBeanAdapter. On failure it hides the list and shows the response message
 * instead. The title back button is hidden, so the finish button and the system back press are the
 * only exits, and both report the same stored flag.
 */
package com.alberix.huilaidian.merchant.balance.withdraw.result

import android.view.View
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.adapter.ShowBeanAdapter
import com.alberix.huilaidian.merchant.balance.BaseBalanceActivity
import com.alberix.huilaidian.merchant.balance.util.BankCardFormatter
import com.alberix.huilaidian.merchant.balance.trans.resp.WithdrawRsp
import com.alberix.huilaidian.merchant.beans.ShowBean
import com.alberix.huilaidian.merchant.utils.AmountFormatter
import com.newland.satrpos.starposmanager.base.IBasePresenter
import kotlinx.android.synthetic.main.activity_withdraw_result.*

class ResultActivity : BaseBalanceActivity(), WithdrawResultView {

    companion object

    fun newPresenter(): ResultPressenter {
        return ResultPressenter()
    }

    // Builds five label/value rows in a fixed order. A null rsp still yields all five:
    // AmountFormatter receives null for the amount and the balance, the time reads "null" through
    // the string template, the card row has a null value, and the flow number shows "---".
    private fun createItems(rsp: WithdrawRsp?): List<ShowBean> {
        val items = mutableListOf<ShowBean>()
        items.add(ShowBean().apply {
            title = "提现金额"
            value = "${AmountFormatter.format(rsp?.cashAmt)}元"
        })
        items.add(ShowBean().apply {
            title = "提现申请时间"
            value = "${rsp?.cashTime}"
        })
        items.add(ShowBean().apply {
            title = "到账银行卡"
            // let does not run for a null rsp, so this row's value stays null rather than becoming
            // a formatted string.
            value = rsp?.let { BankCardFormatter.format(it) }
        })
        items.add(ShowBean().apply {
            title = "交易单号"
            value = "${rsp?.cashFlowNo ?: "---"}"
        })
        items.add(ShowBean().apply {
            title = "账户余额"
            value = "${AmountFormatter.format(rsp?.balance)}元"
        })
        return items
    }

    // Kept after initViews so that the finish button and onBackPressed report the outcome that was
    // read once from the intent.
    private var success = false

    override fun setContentView(): Int {
        return R.layout.activity_withdraw_result
    }

    override fun initViews() {
        setTitle(getStrings(R.string.comm_balance_withdraw))
        findViewById<View>(R.id.title_back).visibility = View.INVISIBLE

        // A missing extra reads as false, so an intent without "mResult" shows the failure layout.
        success = intent.getBooleanExtra("mResult", false)
        val rsp = intent.getParcelableExtra<WithdrawRsp>("data")
        if (success) {
            tv_reason.visibility = View.GONE
            line_success.visibility = View.VISIBLE
            tv_result.text = "提交成功"
            img_result.setImageResource(R.mipmap.ic_merchant_sucess)

            val items = createItems(rsp)
            val adapter = ShowBeanAdapter(activity, items)
            list_success.adapter = adapter
        } else {
            tv_result.text = "提交失败"
            img_result.setImageResource(R.mipmap.ic_merchant_fail)
            tv_reason.visibility = View.VISIBLE
            list_success.visibility = View.GONE
            // Falls back to the fixed unknown-error text when there is no response or it carries
            // no message.
            tv_reason.text = rsp?.respMsg ?: "未知错误"
        }
        btn_finish.setOnClickListener { finishWithWithdrawResult(success) }
    }

    override fun createPresenter(): IBasePresenter<*> {
        return newPresenter()
    }

    // Does not call super, so back goes through finishWithWithdrawResult with the same flag as
    // btn_finish rather than through the default handling.
    override fun onBackPressed() {
        finishWithWithdrawResult(success)
    }
}
