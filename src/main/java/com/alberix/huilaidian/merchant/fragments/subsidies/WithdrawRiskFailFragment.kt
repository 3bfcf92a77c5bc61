/*
 * Shows the RiskMrch entries passed in the navigation arguments as a list, with one row per entry
 * showing its appeal status. Title, heading text and the main page to return to all switch on
 * isFromDevBalance. A receiver registered in onViewCreated only sets need2Back when a
 * "BROADCAST_COMPLAINT" local broadcast arrives. onStart then consumes that flag, so the pop back
 * to the main page happens the next time the fragment starts. The receiver is removed in
 * onDestroy.
 */
package com.alberix.huilaidian.merchant.fragments.subsidies

import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elvishew.xlog.XLog
import com.alberix.huilaidian.merchant.NotifyMessageReceiver
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.adapter.MarginStartDecoration
import com.alberix.huilaidian.merchant.apiservice.balance.RiskMrch
import com.alberix.huilaidian.merchant.contract.onClick
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.utils.checkGraphPathLast
import com.alberix.huilaidian.merchant.utils.init
import com.alberix.huilaidian.merchant.utils.trackEvent
import kotlinx.android.synthetic.main.fragment_withdraw_risk_fail.*

class WithdrawRiskFailFragment : BaseFragment() {
    // Set only by the complaint receiver and cleared in onStart right after popping, so one
    // broadcast causes at most one pop.
    private var need2Back = false
    // Lazy so requireContext is called only once the fragment is attached. Its first use is the
    // registration in onViewCreated, and onDestroy reuses the same instance to unregister.
    private val localBroadcastManager by lazy {
        LocalBroadcastManager.getInstance(requireContext())
    }

    // A complaint broadcast marks the page to pop back to the main page on the next start
    private val navBackNotifyMessageReceiver = NotifyMessageReceiver {
        when (it.action) {
            "BROADCAST_COMPLAINT" -> {
                XLog.e("it.action = ${it.action}")
                need2Back = true
            }
            else -> {
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbar?.init {
            title = if (isFromDevBalance()) "激励金领取" else "余额提现"
        }

        textView4?.text = if (isFromDevBalance()) "无法领取激励金" else "无法进行提现"

        trackEvent("appealMersListView")

        // A null arguments bundle, a missing key and a null array all end as an empty list, so the
        // adapter shows zero rows.
        val riskMrchs = WithdrawRiskFailFragmentArgs.fromBundle(arguments ?: Bundle())
            .riskMrchs?.toList() ?: emptyList()

        val dataAdapter = PerfectInfoAdapter(data = riskMrchs)

        dataAdapter.setPerfectInfoOnClickListener { _, _ -> }

        perfect_info_recycler_view.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        perfect_info_recycler_view.adapter = dataAdapter
        perfect_info_recycler_view.addItemDecoration(MarginStartDecoration(15f, Color.parseColor("#ECECEC")))

        val intentFilter = IntentFilter("BROADCAST_COMPLAINT")
        intentFilter.addAction("BROADCAST_COMPLAINT")
        // Only broadcasts sent through LocalBroadcastManager in this process reach this receiver.
        localBroadcastManager.registerReceiver(navBackNotifyMessageReceiver, intentFilter)
    }

    override fun onStart() {
        super.onStart()
        // The flag is checked here rather than in the receiver, so the navigation runs when the
        // fragment next starts, not inside the broadcast callback.
        if (need2Back) {
            // Passing false pops every destination above the chosen main fragment but keeps that
            // fragment, so it becomes the visible page.
            findNavController().popBackStack(if (isFromDevBalance()) R.id.deviceBalanceMainFragment else R.id.subsidiesMainFragment, false)
            need2Back = false
        }
    }

    // True when checkGraphPathLast matches dev_balance_graph for risk_mrch_fail_graph. That
    // selects the device-balance title, heading and main page; otherwise the subsidies ones are
    // used.
    private fun isFromDevBalance(): Boolean = checkGraphPathLast(R.id.risk_mrch_fail_graph, R.id.dev_balance_graph)

    // Performs the same pop as onStart, but immediately and without needing the broadcast flag.
    fun navBackToMain() {
        findNavController().popBackStack(if (isFromDevBalance()) R.id.deviceBalanceMainFragment else R.id.subsidiesMainFragment, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        localBroadcastManager.unregisterReceiver(navBackNotifyMessageReceiver)
    }

    override fun layoutResId(): Int = R.layout.fragment_withdraw_risk_fail

    private class PerfectInfoAdapter(var data: List<RiskMrch>) : RecyclerView.Adapter<PerfectInfoAdapter.ViewHolder>() {
        /**
         * Starts as a no-op, so a tap handled before any listener is set does nothing instead of
         * failing.
         */
        private var perfectInfoOnClickListener: (RiskMrch, Int) -> Unit = { _, _ -> }

        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val merchantName: TextView = itemView.findViewById(R.id.merchant_name)
            val perfectInfo: TextView = itemView.findViewById(R.id.perfect_info)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_perfect_info, parent, false)
        )

        /**
         * Each status branch sets color, text and enabled state together, because a recycled
         * holder would otherwise keep the previous row's values.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = data[position]
            holder.merchantName.text = item.mercName
            // The listener receives the item and the position captured when this row was bound.
            holder.perfectInfo.onClick {
                perfectInfoOnClickListener(item, position)
            }
            // Only "0" and "2" leave the action enabled, each with its own label. Any other
            // status, including null, shows a disabled label in another color; for example, "1"
            // falls to the else branch.
            when (item.mercAppealStatus) {
                "0" -> {
                    holder.perfectInfo.setTextColor(Color.parseColor("#4245F3"))
                    holder.perfectInfo.text = "去申诉"
                    holder.perfectInfo.isEnabled = true
                }
                "2" -> {
                    holder.perfectInfo.setTextColor(Color.parseColor("#4245F3"))
                    holder.perfectInfo.text = "重新申诉"
                    holder.perfectInfo.isEnabled = true
                }
                else -> {
                    holder.perfectInfo.setTextColor(Color.parseColor("#FF6400"))
                    holder.perfectInfo.text = "申诉中"
                    holder.perfectInfo.isEnabled = false
                }
            }
        }

        override fun getItemCount(): Int = data.size

        fun setPerfectInfoOnClickListener(listener: (RiskMrch, Int) -> Unit) {
            this.perfectInfoOnClickListener = listener
        }
    }
}
