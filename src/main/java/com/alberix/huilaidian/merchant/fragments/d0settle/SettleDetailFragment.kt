/*
 * Shows the details of a single withdrawal record. onCreate reads cashNo from the fragment
 * arguments and asks the view model to query that record. onViewCreated observes the view model's
 * detail data and rewrites every field each time a SettleSingleFlowBody arrives. The record's
 * status picks the icon, the time label and whether the failure row is shown. A final check on the
 * channel response code can then override that status display. Timestamps arrive as yyyyMMddHHmmss
 * strings and are reformatted by formatTime.
 */
package com.alberix.huilaidian.merchant.fragments.d0settle

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.apiservice.beans.SettleCashStatus
import com.alberix.huilaidian.merchant.apiservice.d0settle.SettleSingleFlowBody
import com.alberix.huilaidian.merchant.apiservice.settle.SettleType
import com.alberix.huilaidian.merchant.contract.fragmentViewModels
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.utils.init
import com.alberix.huilaidian.merchant.utils.trackEvent
import com.alberix.huilaidian.merchant.utils.yuan2formatYuan
import com.alberix.huilaidian.merchant.viewmodels.SettleDetailViewModel
import java.text.SimpleDateFormat
import java.util.Locale

class SettleDetailFragment : BaseFragment() {

    override fun layoutResId(): Int {
        return R.layout.settle_detail_fragment
    }

    private val viewModel by fragmentViewModels<SettleDetailViewModel>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The query starts in onCreate rather than onViewCreated, so it is not repeated when only
        // the view is recreated, for example on return from the back stack.
        val args = SettleDetailFragmentArgs.fromBundle(requireArguments())
        viewModel.querySingleFlow(args.cashNo)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        "settlementRecordDetailView".trackEvent()
        toolbar?.init {
            title = "提现记录详情"
        }
        // The observer is bound to viewLifecycleOwner, so it is removed when the view is
        // destroyed.
        viewModel.getSettleFlowDetail().observe(viewLifecycleOwner, Observer<SettleSingleFlowBody> {
            // These two rows are reset first because the channel-code branch at the end hides one
            // and shows the other. Without the reset, a later emission would keep that earlier
            // state.
            requireView().findViewById<LinearLayout>(R.id.llResultTimeLabel).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.llSettlementFailed_38).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvCashAmt)?.text = yuan2formatYuan(it.settleAmt)
            requireView().findViewById<TextView>(R.id.tvMrchName)?.text = it.mercName
            // valueOfCode can return null for an unknown code. In that case the status texts keep
            // their previous value and the when falls into the else branch, which shows the
            // success icon and labels.
            val status = SettleCashStatus.valueOfCode(it.status)
            if (status != null) {
                requireView().findViewById<TextView>(R.id.tvCashStatusIcon)?.text = status.desc
                requireView().findViewById<TextView>(R.id.tvCashStatus)?.text = status.desc
            }
            when (status) {
                SettleCashStatus.DOING -> {// 处理中
                    requireView().findViewById<TextView>(R.id.tvCashStatusIcon)?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        R.drawable.icon_settle_cash_doing,
                        0,
                        0,
                        0
                    )
                    requireView().findViewById<TextView>(R.id.tvResultTimeLabel)?.text = "预计到账时间"
                    requireView().findViewById<TextView>(R.id.tvResultTimeValue)?.text =
                        formatTime(it.arriveTime)
                    requireView().findViewById<LinearLayout>(R.id.lineFailInfo)?.visibility = View.GONE
                }
                SettleCashStatus.FAIL -> {// 失败
                    requireView().findViewById<TextView>(R.id.tvCashStatusIcon)?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        R.drawable.icon_settle_cash_fail,
                        0,
                        0,
                        0
                    )
                    requireView().findViewById<TextView>(R.id.tvResultTimeLabel)?.text = "失败时间"
                    requireView().findViewById<TextView>(R.id.tvResultTimeValue)?.text =
                        formatTime(it.realTime)
                    requireView().findViewById<LinearLayout>(R.id.lineFailInfo)?.visibility =
                        View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvFailMsg)?.text = it.respMsg
                }
                else -> {// 成功
                    requireView().findViewById<TextView>(R.id.tvCashStatusIcon)?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        R.drawable.icon_settle_cash_success,
                        0,
                        0,
                        0
                    )
                    // Only this branch and the channel-code branch set tvReceiveAmtLabel, so DOING
                    // and FAIL keep the layout's text or whatever an earlier emission set.
                    requireView().findViewById<TextView>(R.id.tvReceiveAmtLabel)?.text = "到账金额"
                    requireView().findViewById<TextView>(R.id.tvResultTimeLabel)?.text = "到账时间"
                    requireView().findViewById<TextView>(R.id.tvResultTimeValue)?.text =
                        formatTime(it.realTime)
                    requireView().findViewById<LinearLayout>(R.id.lineFailInfo).visibility =
                        View.GONE
                }
            }
            requireView().findViewById<TextView>(R.id.tvReceiveAmt)?.text =
                "${yuan2formatYuan(it.realAmt)}元"
            requireView().findViewById<TextView>(R.id.tvChargeAmt)?.text =
                "${yuan2formatYuan(it.charAmt)}元"
            val type =
                SettleType.valueOfCode(it.settleType)
            // An unknown settleType leaves the field blank instead of showing a code.
            requireView().findViewById<TextView>(R.id.tvSettleType).text = type?.display ?: ""
            requireView().findViewById<TextView>(R.id.tvCashTime).text =
                formatTime(it.settleTime)
            // Shows the last four digits of the card. For example, a 10-character cardNo gives
            // start 6, so the last 4 characters appear as "bankName(xxxx)". A null cardNo gives -4
            // and any cardNo shorter than 4 gives a negative start, so both show only the bank
            // name.
            val start = (it.cardNo?.length ?: 0) - 4
            if (start >= 0) {
                requireView().findViewById<TextView>(R.id.tvCardInfo).text =
                    it.bankName + "(" + it.cardNo?.substring(
                        start
                    ) + ")"
            } else {
                requireView().findViewById<TextView>(R.id.tvCardInfo).text = it.bankName
            }
            requireView().findViewById<TextView>(R.id.tvCashNo).text = it.cashNo
            // This check runs after the when, so it overrides the icon, status text and amount
            // labels whatever the status was. It also hides the result time and failure rows.
            if (it.channelRespCode == SettleCashStatus.SETTLEMENT_FAILED_38.code) {
                requireView().findViewById<TextView>(R.id.tvCashStatusIcon)
                    ?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        R.drawable.icon_settle_cash_doing,
                        0,
                        0,
                        0
                    )
                requireView().findViewById<TextView>(R.id.tvCashStatusIcon)?.text =
                    SettleCashStatus.SETTLEMENT_FAILED_38.desc
                requireView().findViewById<TextView>(R.id.tvCashStatus)
                    .text = SettleCashStatus.SETTLEMENT_FAILED_38.desc
                requireView().findViewById<LinearLayout>(R.id.llSettlementFailed_38).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvSettlementFailed_38).text =
                    "当前业务状态生效中，提现金额预计1-2天内到账"
                requireView().findViewById<TextView>(R.id.tvReceiveAmtLabel).text =
                    "预计到账金额"
                requireView().findViewById<TextView>(R.id.tvChargeAmtLabel).text = "预计服务费"
                requireView().findViewById<LinearLayout>(R.id.llResultTimeLabel).visibility =
                    View.GONE
                requireView().findViewById<LinearLayout>(R.id.lineFailInfo).visibility = View.GONE
            }
        })
    }

    /**
     * Parses the compact 14-digit timestamp from the record; the output format below adds dashes
     * and colons.
     */
    private val fromFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH)

    private val toFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)

    /**
     * A null, empty or unparsable time makes parse throw, and the catch turns that into an empty
     * string. Note that SimpleDateFormat is lenient by default, so out-of-range fields roll over
     * instead of failing.
     */
    private fun formatTime(time: String?): String {
        return try {
            val date = fromFormat.parse(time)
            toFormat.format(date)
        } catch (ignore: Exception) {
            ""
        }
    }
}
