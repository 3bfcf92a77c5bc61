/*
 * Lists the merchants from MainViewModel, and each row has a button that opens the merchant-modify
 * screen for that merchant. The title and header text depend on isFromDevBalance, which checks the
 * navigation graph path. onViewCreated attaches an adapter holding an empty list, then requests
 * the merchant list and feeds currentMrchList into the adapter on every mrchInfoList emission. The
 * view model is scoped to main_graph, so its list state is shared with the other screens in that
 * graph.
 */
package com.alberix.huilaidian.merchant.fragments.subsidies

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.adapter.MarginStartDecoration
import com.alberix.huilaidian.merchant.apiservice.beans.MrchInfo
import com.alberix.huilaidian.merchant.contract.navGraphViewModels
import com.alberix.huilaidian.merchant.contract.onClick
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.fragments.mrchcenter.MrchModifyFragmentArgs
import com.alberix.huilaidian.merchant.utils.checkGraphPathLast
import com.alberix.huilaidian.merchant.utils.init
import com.alberix.huilaidian.merchant.utils.trackEvent
import com.alberix.huilaidian.merchant.viewmodels.MainViewModel

/**
 * 补登记信息
 */
class WithdrawFailFragment : BaseFragment() {

    private val mainViewModel: MainViewModel by navGraphViewModels(R.id.main_graph)

    /**
     * Returns true if checkGraphPathLast accepts either id sequence. The second sequence only adds
     * withdraw_code_graph, so both routes get the same texts.
     */
    private fun isFromDevBalance(): Boolean {
        return checkGraphPathLast(
            R.id.unfilled_mrch_fail_graph,
            R.id.dev_balance_graph
        ) || checkGraphPathLast(
            R.id.unfilled_mrch_fail_graph,
            R.id.withdraw_code_graph,
            R.id.dev_balance_graph
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar?.init {
            setTitle(if (isFromDevBalance()) "激励金领取" else "余额提现")
        }
        // isFromDevBalance is called again here, so the title and the message are chosen by
        // separate calls.
        if (isFromDevBalance()) {
            requireView().findViewById<TextView>(R.id.textView4)?.text = "无法领取激励金"
        } else {
            requireView().findViewById<TextView>(R.id.textView4)?.text = "无法进行提现"
        }
        trackEvent("improveMersListView")
        // The adapter keeps its own reference to this list, so reassigning this var changes no
        // rows until setAdapterData is called.
        var supplementMrchList = listOf<MrchInfo>()
        val adapter = PerfectInfoAdapter(supplementMrchList).apply {
            setPerfectInfoOnClickListener { mrchInfo, _ ->
                val action = MrchModifyFragmentArgs(
                    "完善商户信息",
                    mrchInfo.mercNo ?: ""
                ).toBundle()
                trackEvent("balanceFailClick") {
                    put("from", mrchInfo.affStatue)
                }
                findNavController().navigate(
                    R.id.action_withdrawFailFragment_to_mrchModifyFragment,
                    action
                )
            }
        }

        requireView().findViewById<RecyclerView>(R.id.perfect_info_recycler_view).apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        }.also {
            it.adapter = adapter
            it.addItemDecoration(MarginStartDecoration(15f, Color.parseColor("#ECECEC")))
        }

        // The request is sent before the observer is registered, and its results arrive through
        // mrchInfoList.
        mainViewModel.queryMrchList(true)
        mainViewModel.mrchInfoList.observe(viewLifecycleOwner) {
            // The emitted value is ignored and currentMrchList is read instead. A null falls back
            // to an empty list, which clears every row.
            supplementMrchList = mainViewModel.currentMrchList ?: emptyList()
            trackEvent("balanceFailView") {
                // Keys are numbered from 1, so two merchants are logged as name1 and name2.
                supplementMrchList.forEachIndexed { index, mrchInfo ->
                    put("name${index + 1}", mrchInfo.mercName)
                }
            }
            adapter.setAdapterData(supplementMrchList)
        }

    }

    override fun layoutResId(): Int = R.layout.fragment_withdraw_fail

    private class PerfectInfoAdapter(
        var data: List<MrchInfo>
    ) : RecyclerView.Adapter<PerfectInfoAdapter.ViewHolder>() {

        private var perfectInfoOnClickListener: (MrchInfo, Int) -> Unit = { _, _ -> }

        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val merchantName: TextView = itemView.findViewById(R.id.merchant_name)
            val perfectInfo: TextView = itemView.findViewById(R.id.perfect_info)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_perfect_info, parent, false)
            )

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val mrchInfo = data[position]
            holder.merchantName.text = mrchInfo.mercName

            // The listener property is read at click time, so a listener set after binding still
            // applies. The position passed is the index at bind time.
            holder.perfectInfo.onClick { perfectInfoOnClickListener(mrchInfo, position) }

            // Only the statuses "4" and "5" enable the button. Any other value, including null,
            // shows the pending label and disables the button.
            when (mrchInfo.mrchStatus) {
                "4", "5" -> {
                    holder.perfectInfo.setTextColor(Color.parseColor("#5E60C7"))
                    holder.perfectInfo.text = "完善信息"
                    holder.perfectInfo.isEnabled = true
                }
                else -> {
                    holder.perfectInfo.setTextColor(Color.parseColor("#FF6400"))
                    holder.perfectInfo.text = "审核中"
                    holder.perfectInfo.isEnabled = false
                }
            }
        }

        override fun getItemCount(): Int = data.size

        fun setPerfectInfoOnClickListener(listener: (MrchInfo, Int) -> Unit) {
            perfectInfoOnClickListener = listener
        }

        fun setAdapterData(data: List<MrchInfo>) {
            this.data = data
            // Replaces the whole list and rebinds every row without comparing old and new items.
            notifyDataSetChanged()
        }
    }
}
