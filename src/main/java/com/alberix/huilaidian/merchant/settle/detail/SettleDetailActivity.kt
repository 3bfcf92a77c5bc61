/*
 * Shows the details of one settlement record, which start() passes as a Parcelable extra under the
 * key "detailData". initViews reads the record, maps its status and settlement type codes through
 * their enums, and formats its amounts and timestamps into the views. If the extra is missing, no
 * view is filled.
 */
package com.alberix.huilaidian.merchant.settle.detail

import android.content.Context
import android.content.Intent
import android.view.View
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.base.MBaseActivity
import com.alberix.huilaidian.merchant.settle.trans.SettleCashStatus
import com.alberix.huilaidian.merchant.settle.trans.SettleSingleFlowResult
import com.alberix.huilaidian.merchant.settle.trans.SettleType
import com.alberix.huilaidian.merchant.utils.AmountFormatter
import kotlinx.android.synthetic.main.activity_settle_detail.*
import java.text.SimpleDateFormat
import java.util.Locale

class SettleDetailActivity : MBaseActivity(), SettleDetailView {

    companion object {
        fun start(context: Context, flowDetail: SettleSingleFlowResult) {
            val intent = Intent(context, SettleDetailActivity::class.java)
            intent.putExtra("detailData", flowDetail)
            context.startActivity(intent)
        }
    }

    /**
     * Timestamps arrive as fourteen compact digits in the input pattern and are rewritten with
     * dashes, a space and colons in the output pattern.
     */
    private val inputFormat = SimpleDateFormat("yyyyMMddHHmmss",Locale.ENGLISH)
    private val outputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)

    /**
     * A null or unparseable source makes parse or format throw, and that exception is caught, so
     * the field shows an empty string instead of crashing.
     */
    private fun formatTime(source:String?): String {
       return try {
           outputFormat.format(inputFormat.parse(source))
        }catch (e:Exception){
            ""
        }

    }

    override fun setContentView() = R.layout.activity_settle_detail

    override fun createPresenter(): ISettleDetailPresenter = SettleDetailPresenter()

    override fun initViews() {
        setTitle("结算记录详情")
        setImmersiveStatusBar(true,R.color.white)
        val flowDetail = intent.getParcelableExtra<SettleSingleFlowResult>("detailData")

        if (flowDetail != null) {
            tvCashAmt.text = AmountFormatter.format(flowDetail.settleAmt)
            tvMrchName.text = flowDetail.mercName

            //设置结算状态
            val status = SettleCashStatus.findByCode(flowDetail.status)
            // A status code that findByCode does not recognise leaves all the status and
            // result-time views as they are in the layout.
            if (status != null) run {
                tvCashStatusIcon.text = status.desc
                tvCashStatusIcon.setCompoundDrawablesRelativeWithIntrinsicBounds(status.iconId,0,0,0)
                tvCashStatus.text = status.desc
                when(status){
                    SettleCashStatus.FAIL -> {
                        tvResultTimeLabel.text = "失败时间"
                        tvResultTimeValue.text = formatTime(flowDetail.realTime)
                        lineFailInfo.visibility = View.VISIBLE
                        tvFailMsg.text = flowDetail.respMsg
                        // Leaving run here skips the line that hides the failure row, so only the
                        // FAIL status keeps lineFailInfo visible.
                        return@run
                    }
                    SettleCashStatus.DOING -> {
                        tvResultTimeLabel.text = "预计到账时间"
                        tvResultTimeValue.text = formatTime(flowDetail.arriveTime)
                    }
                    else ->{
                        // Only statuses other than FAIL and DOING relabel the received amount and
                        // show the real arrival time.
                        tvReceiveAmtLabel.text = "到账金额"
                        tvResultTimeLabel.text = "到账时间"
                        tvResultTimeValue.text = formatTime(flowDetail.realTime)
                    }
                }

                // Reached only for DOING and the other non-FAIL statuses.
                lineFailInfo.visibility = View.GONE
            }

            //设置详情
            tvReceiveAmt.text = AmountFormatter.format(flowDetail.realAmt) + "元"
            tvChargeAmt.text = AmountFormatter.format(flowDetail.charAmt) + "元"
            tvSettleType.text = SettleType.findByCode(flowDetail.settleType)?.display ?: ""
            tvCashTime.text = formatTime(flowDetail.settleTime)
            // The card label appends the last four characters of the card number, so "12345678"
            // becomes bankName plus "(5678)". A card number shorter than four characters, or a
            // null one, shows only the bank name.
            tvCardInfo.text = flowDetail.cardNo?.let { no ->
                val start = no.length - 4
                if (start >= 0){
                    flowDetail.bankName + "(${no.substring(start)})"
                }else flowDetail.bankName
            } ?: flowDetail.bankName
            tvCashNo.text = flowDetail.cashNo

        }
    }
}
