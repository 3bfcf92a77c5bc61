/*
 * Shows the withdrawal rules screen. It parses the minimum amount and reserved balance from the
 * navigation arguments and shows and fills their two notes. It then writes placeholder text for
 * the time window, amount limits and daily count. Finally it queries CashLimitViewViewModel and
 * overwrites those three views when the result arrives. The companion holds the parsed values and
 * the format strings used by both the placeholder and the final pass.
 */
package com.alberix.huilaidian.merchant.fragments.subsidies

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.contract.fragmentViewModels
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.utils.onceFirstObserve
import com.alberix.huilaidian.merchant.utils.toDoubleYuan
import com.alberix.huilaidian.merchant.viewmodels.CashLimitViewViewModel

class CashLimitViewFragment :BaseFragment(){

    companion object {

        const val MIN_WITHDRAW_AMT = 0.01
        /**
         * Held in the companion, so shared by every instance and left at the previous value when
         * arguments is null.
         */
        private var mMinAmt : Double = 0.0
        private var preserveBalance : Double = 0.0

        private const val  AMOUNT_FORMAT = "· 单笔最高提现金额%s\n· 日最高提现额度%s\n· 月最高提现额度%s"
        private const val    TIME_FORMAT = "提现业务受理时段为%s - %s"
        private const val   DAY_MAX_CASH_COUNT = "用户每日可提现次数%s次"
    }

    private val viewModel : CashLimitViewViewModel by fragmentViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            val args = CashLimitViewFragmentArgs.fromBundle(it)
            mMinAmt = args.mMinAmt.toDoubleYuan(MIN_WITHDRAW_AMT)
            preserveBalance = args.preserveBalance.toDoubleYuan()
        }

        toolbar?.setTitle("提现说明")

        // The comparison is strict: a minimum of exactly 0.01 leaves the note at its layout
        // visibility, while 5.0 shows it.
        if (mMinAmt > MIN_WITHDRAW_AMT){
            requireView().findViewById<TextView> (R.id.tvLimitPre).visibility = View.VISIBLE
        }
        if (preserveBalance > 0){
            requireView().findViewById<TextView> (R.id.tvLimitMin).visibility = View.VISIBLE
        }

        // Filled whether or not the view was shown above, with two decimals, so 5 becomes "5.00".
        requireView().findViewById<TextView>(R.id.tvLimitPre)?.apply {
            text = String.format(getString(R.string.withdraw_protocol_minLimit), String.format("%.2f", mMinAmt))
        }
        requireView().findViewById<TextView>(R.id.tvLimitMin)?.apply {
            text = String.format(getString(R.string.withdraw_protocol_preserve), String.format("%.2f", preserveBalance))
        }

        // Placeholders until the query returns: empty times, empty amounts and a count of 0.
        requireView().findViewById<TextView>(R.id.tvLimitTime)?.apply {
            text = String.format(TIME_FORMAT,"","")
        }

        requireView().findViewById<TextView>(R.id.tvLimitAmount)?.apply {
            text = String.format(AMOUNT_FORMAT, amountLimit(""), amountLimit(""), amountLimit(""))
        }

        requireView().findViewById<TextView>(R.id.tvDayMaxCount)?.apply {
            text = String.format(DAY_MAX_CASH_COUNT,"0")
        }
        viewModel.queryCashLimit().onceFirstObserve(viewLifecycleOwner){
            requireView().findViewById<TextView>(R.id.tvLimitTime)?.apply {
                text = String.format(TIME_FORMAT,  it.cashLimitBeginTime, it.cashLimitEndTime)
            }

            requireView().findViewById<TextView>(R.id.tvLimitAmount)?.apply {
                text = String.format(AMOUNT_FORMAT, amountLimit(it.singleMaxAmt), amountLimit(it.dayMaxAmt), amountLimit(it.monthMaxAmt))
            }

            requireView().findViewById<TextView>(R.id.tvDayMaxCount)?.apply {
                // A null daily count falls back to "0", matching the placeholder.
                text = String.format(DAY_MAX_CASH_COUNT, it.dayMaxCashNum ?: "0")
            }
        }
    }

    /**
     * Empty or null input gives an empty string. A value that converts to zero or more gets the
     * yuan suffix. A negative one such as "-1" becomes the no-limit text.
     */
    private fun amountLimit(s: String? ):String{
        return if (s.isNullOrEmpty()){
            ""
        }else if (s.toDoubleYuan() >= 0){
            s + "元"
        }else{
            "不限制"
        }
    }

    override fun layoutResId() = R.layout.fragment_cash_limit_view
}
