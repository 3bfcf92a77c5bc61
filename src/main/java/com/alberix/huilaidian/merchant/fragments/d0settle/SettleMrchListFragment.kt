/*
 * Shows a list of merchants with their settlement balances and sends each row's buttons to other
 * screens through the navigation controller. onCreate raises a refresh flag on the activity-level
 * view model, and onViewCreated observes that flag and asks the fragment-level view model to
 * reload. That model's settleMrchList feeds the ListAdapter, and its settleTimeLimit sets the
 * daily withdrawal window and the remark text. The adapter only exposes listener properties, which
 * the fragment assigns before attaching it, so all navigation decisions stay in the fragment.
 */
package com.alberix.huilaidian.merchant.fragments.d0settle

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.adapter.RecyclerViewPaddingDecoration
import com.alberix.huilaidian.merchant.apiservice.beans.MrchInfo
import com.alberix.huilaidian.merchant.apiservice.d0settle.SettleMrchInfo
import com.alberix.huilaidian.merchant.contract.activityViewModels
import com.alberix.huilaidian.merchant.contract.fragmentViewModels
import com.alberix.huilaidian.merchant.contract.onClick
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.utils.RecyclerViewDivider
import com.alberix.huilaidian.merchant.utils.init
import com.alberix.huilaidian.merchant.utils.popConfirmDialog
import com.alberix.huilaidian.merchant.utils.toFormatString
import com.alberix.huilaidian.merchant.utils.trackEvent
import com.alberix.huilaidian.merchant.utils.yuan2fen
import com.alberix.huilaidian.merchant.utils.yuan2formatYuan
import com.alberix.huilaidian.merchant.viewmodels.SettleMrchListViewModel
import kotlinx.android.synthetic.main.settle_mrch_list_fragment.*
import net.welvenia.android.uikit.toast
import java.util.Calendar

class SettleMrchListFragment : BaseFragment() {

    /**
     * Both properties are the same view model type: the one from fragmentViewModels holds the list
     * and time window, while the one from activityViewModels only carries the refresh flag.
     */
    private val viewModel by fragmentViewModels<SettleMrchListViewModel>()
    private val actViewModel by activityViewModels<SettleMrchListViewModel>()
    private val mAdapter by lazy { ItemAdapter() }
    /**
     * Null until settleTimeLimit first emits; while either bound is null, the withdrawal check
     * lets every tap through to the pick screen.
     */
    private var enableBegin: Calendar? = null
    private var enableEnd: Calendar? = null

    override fun enableCacheView(): Boolean = false

    override fun layoutResId(): Int = R.layout.settle_mrch_list_fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before the view exists, so the observer registered in onViewCreated receives true as
        // soon as it starts and triggers the first load.
        actViewModel.listRefreshLive.value = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        trackEvent("tradeSettlementView")
        actViewModel.listRefreshLive.observe(
            viewLifecycleOwner, {
                // Only true triggers a reload; a false value is ignored.
                if (it) {
                    viewModel.updateSettleInfo()
                }
            }
        )
        toolbar?.init {
            title = "交易提现"
            rightActionText = "提现记录"
            setRightActionListener {
                findNavController().navigate(R.id.action_settleMrch_to_settleRecordListFragment)
            }
        }
        recyclerView?.layoutManager = LinearLayoutManager(requireContext())
        mAdapter.apply {
            onAutoPickAmtListener = {
                val args = SettleAutoPickAmtFragmentArgs(it.mercNo ?: "")
                findNavController().navigate(R.id.action_settleMrch_to_settleAutoPickAmtFragment, args.toBundle())
            }
            onApplyD0SettleListener = {
                val arg = SettleSettingsFragmentArgs(MrchInfo(mercNo = it.mercNo, mercName = it.mercName))
                findNavController().navigate(R.id.action_settleMrch_to_settleSettingsFragment3, arg.toBundle())
            }
            onQaBtnListener = {
                popConfirmDialog(
                    dialogTitle = "待结算金额",
                    message = "商户交易所得，并未打入结算卡的总交易金额",
                    confirmText = "知道了"
                )
            }
            onSettleListListener = {
                val args = SettleFlowListFragmentArgs(
                    mrchNo = it.mercNo,
                    mrchName = it.mercName,
                )
                findNavController().navigate(R.id.action_settleMrch_to_settleFlowListFragment, args.toBundle())
            }
            // Calendar comparison uses full timestamps, not just the time of day. For example,
            // with a window of 09:00 to 22:00 on the same date, a tap at 23:10 falls outside and
            // shows a toast naming 09:00 and 22:00 instead of navigating.
            onSettlePickListener = {
                val calendar = Calendar.getInstance()
                if (enableBegin != null && enableEnd != null && (calendar < enableBegin || calendar > enableEnd)) {
                    if (enableBegin != null && enableEnd != null) {
                        toast("金额可提现时间为每日${enableBegin!!.toFormatString("HH:mm")}到${enableEnd!!.toFormatString("HH:mm")}")
                    }
                } else {
                    // A null availBalance counts as "0.0" and an unparsable converted value counts
                    // as 0; both branches pass the tapped row to the pick screen.
                    if ((it.availBalance ?: "0.0").yuan2fen().toIntOrNull() ?: 0 > 0L) {
                        val args = SettlePickFragmentArgs(it)
                        findNavController().navigate(R.id.action_settleMrch_to_settlePickFragment, args.toBundle())
                    } else {
                        val args = SettlePickFragmentArgs(it)
                        findNavController().navigate(R.id.action_settleMrch_to_settlePickFragment, args.toBundle())
                    }
                }
            }
        }
        // Attached only after all listeners are assigned, so no bound row can fire a default no-op
        // handler.
        recyclerView?.let {
            it.adapter = mAdapter
        }
        recyclerView?.run {
            addItemDecoration(RecyclerViewDivider().apply {
                // Converts 10dp to pixels for the divider height; at density 3.0 this gives 30px,
                // and toInt truncates any fraction.
                val defHeight = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 10F, requireContext().resources.displayMetrics
                )
                height = defHeight.toInt()
            })
        }
        // Adds 10dp above and 30dp below the list on top of the 10dp dividers.
        recyclerView?.addItemDecoration(
            RecyclerViewPaddingDecoration(
                dpTop = 10F, dpBottom = 30F
            )
        )
        viewModel.settleMrchList.observe(
            viewLifecycleOwner, {
                // submitList diffs the new list against the current one on a background thread
                // using ItemDiff.
                mAdapter.submitList(it)
            }
        )
        viewModel.settleTimeLimit.observe(
            viewLifecycleOwner, {
                // Stores the window used by the withdrawal check; the remark below needs both
                // bounds to be non-null.
                enableBegin = it.first
                enableEnd = it.second
                setRemark(enableBegin!!.toFormatString("HH:mm"), enableEnd!!.toFormatString("HH:mm"))
            }
        )
    }

    /**
     * areItemsTheSame uses reference identity, so a refetched list made of new objects is treated
     * as all rows removed and reinserted, and the five-field content check only applies when the
     * same instance reappears.
     */
    private class ItemDiff : DiffUtil.ItemCallback<SettleMrchInfo>() {
        override fun areItemsTheSame(oldItem: SettleMrchInfo, newItem: SettleMrchInfo): Boolean {
            return oldItem === newItem
        }

        override fun areContentsTheSame(oldItem: SettleMrchInfo, newItem: SettleMrchInfo): Boolean {
            return oldItem.mercName == newItem.mercName &&
                    oldItem.settleType == newItem.settleType &&
                    oldItem.availBalance == newItem.availBalance &&
                    oldItem.curBalance == newItem.curBalance &&
                    oldItem.mercNo == newItem.mercNo
        }
    }

    /**
     * Each row exposes five actions through replaceable lambdas that default to no-ops; the
     * fragment decides what every action does.
     */
    private class ItemAdapter : ListAdapter<SettleMrchInfo, ItemViewHolder>(ItemDiff()) {

        var onQaBtnListener: (View) -> Unit = {}
        var onSettleListListener: (SettleMrchInfo) -> Unit = {}
        var onSettlePickListener: (SettleMrchInfo) -> Unit = {}
        var onApplyD0SettleListener: (SettleMrchInfo) -> Unit = {}
        var onAutoPickAmtListener: (SettleMrchInfo) -> Unit = {}


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_d0_settle_mrch_item_view, parent, false)
            return ItemViewHolder(view)
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            // Balances are shown with a "¥" prefix. A settleType equal to "3" shows the D0 action
            // line and hides the other; any other value, including null, does the reverse.
            getItem(position).apply {
                holder.tvMrchName?.text = mercName ?: ""
                holder.tvBalance?.text = "¥${yuan2formatYuan(curBalance)}"
                holder.tvAvailBalance?.text = "¥${yuan2formatYuan(availBalance)}"
                // settle type "3" means D0 settlement
                if (settleType != "3") {
                    holder.lineActionD0?.visibility = View.GONE
                    holder.lineActionNotD0?.visibility = View.VISIBLE
                } else {
                    holder.lineActionD0?.visibility = View.VISIBLE
                    holder.lineActionNotD0?.visibility = View.GONE
                }
                // Each handler reads the item at the holder's current position when the click
                // happens, so a row that has moved since binding still reports its own item.
                // Clicks during removal, when the position is NO_POSITION, are dropped.
                holder.btnSettlePick?.onClick {
                    if (holder.adapterPosition != RecyclerView.NO_POSITION) onSettlePickListener(getItem(holder.adapterPosition))
                }
                holder.btnSettleList?.onClick {
                    if (holder.adapterPosition != RecyclerView.NO_POSITION) onSettleListListener(getItem(holder.adapterPosition))
                }
                holder.btnD0Apply?.onClick {
                    if (holder.adapterPosition != RecyclerView.NO_POSITION) onApplyD0SettleListener(getItem(holder.adapterPosition))
                }
                holder.btnAutoPickAmt?.onClick { if (holder.adapterPosition != RecyclerView.NO_POSITION) onAutoPickAmtListener(getItem(holder.adapterPosition)) }
                // This listener receives the clicked View rather than the row's item, so the
                // explanation dialog is the same for every merchant.
                holder.tvBalanceQa?.onClick(onQaBtnListener)
            }
        }
    }

    /**
     * Makes the remark visible and fills in the window, for example "09:00 - 22:00", along with
     * the note about next-working-day settlement.
     */
    private fun setRemark(startTime: String, endTime: String) {
        tvRemark.visibility = View.VISIBLE
        tvRemark?.text = "提现时间为每日$startTime - $endTime，未提现金额将于次工作日结算"
    }

    /**
     * Looks up every child view once per holder. Each field is nullable, and the binding code uses
     * safe calls, so a layout missing an id simply skips that part of the row.
     */
    private class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvMrchName: TextView? = itemView.findViewById(R.id.tvMrchName)
        val tvBalanceQa: TextView? = itemView.findViewById(R.id.tvBalanceQa)
        val tvBalance: TextView? = itemView.findViewById(R.id.tvBalance)
        val tvAvailBalance: TextView? = itemView.findViewById(R.id.tvAvailBalance)
        val btnSettlePick: TextView? = itemView.findViewById(R.id.btnSettlePick)
        val btnSettleList: View? = itemView.findViewById(R.id.btnSettleList)
        val btnD0Apply: View? = itemView.findViewById(R.id.btnD0Apply)
        val btnAutoPickAmt: View? = itemView.findViewById(R.id.btnAutoPickAmt)
        val lineActionD0: View? = itemView.findViewById(R.id.lineActionD0)
        val lineActionNotD0: View? = itemView.findViewById(R.id.lineActionNotD0)
    }
}
