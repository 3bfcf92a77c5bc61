/*
 * onCreate takes the shared MainViewModel, turns its loading flag off and requests today's
 * statistics. onViewCreated binds the eye checkbox to transCountEyeNotify and observes both it and
 * homeAmtRespBody, and every change in either redraws all four texts through showAmounts. The
 * checkbox and the view model value stay in step because the checkbox only writes the value and
 * the texts only read it.
 */
package com.alberix.huilaidian.merchant.fragments.home

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.utils.nowDate
import com.alberix.huilaidian.merchant.viewmodels.MainViewModel
import com.alberix.huilaidian.merchant.viewmodels.getHomePageStatisticsAmt

/**
 * Home card: today's turnover, trade count and customer count (MainViewModel.homeAmtRespBody);
 * the amounts are masked while transCountEyeNotify is true.
 */
class HomeTransCountFragment : BaseFragment() {

    private lateinit var viewModel: MainViewModel

    override fun layoutResId(): Int = R.layout.fragment_home_trans_count

    override fun useStatusBarUtil(): Boolean = false

    override fun onBackPressed(): ((OnBackPressedCallback) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = cacheMainViewModel()
        // Cleared before the request, so the request runs with it off.
        viewModel.showLoading = false
        // The date has its dashes removed, so a dashed date is sent as digits only.
        viewModel.getHomePageStatisticsAmt(nowDate().replace("-", ""))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<CheckBox>(R.id.cbTransEye).apply {
            // Checked from the stored value before the listener is attached, so setting it doesn't
            // write back.
            isChecked = viewModel.transCountEyeNotify.value == true
            // Writing the value fires the observer below, which redraws the texts.
            setOnCheckedChangeListener { _, hide -> viewModel.transCountEyeNotify.value = hide }
        }
        viewModel.homeAmtRespBody.observe(viewLifecycleOwner) { showAmounts() }
        viewModel.transCountEyeNotify.observe(viewLifecycleOwner) { showAmounts() }
    }

    private fun showAmounts() {
        // Returns when the view is gone.
        val view = view ?: return
        val body = viewModel.homeAmtRespBody.value
        val hidden = getString(R.string.start_hidden_amt)
        val hide = viewModel.transCountEyeNotify.value == true
        view.findViewById<TextView>(R.id.tvTransDate).text =
            listOfNotNull(body?.tradeDate, body?.weekDay).joinToString(" ")
        // Hiding wins over any value; with no response, the texts show 0.00, 0 and 0.
        view.findViewById<TextView>(R.id.tvTransAmt).text = if (hide) hidden else body?.businessAmt ?: "0.00"
        view.findViewById<TextView>(R.id.tvTransNum).text =
            getString(R.string.start_trans_num, if (hide) hidden else body?.tradeNum ?: "0")
        view.findViewById<TextView>(R.id.tvCustomerNum).text =
            getString(R.string.start_customer_num, if (hide) hidden else body?.customerNum ?: "0")
    }
}
