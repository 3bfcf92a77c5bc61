/*
 * Shows a merchant's settlement records grouped by month, with a summary header for the selected
 * month. Merchant number and name arrive either as a JSON string under "args" or as navigation
 * arguments; onCreate merges the first form into the second and seeds query parameters for the
 * current month. It then flags a refresh in viewModel.flowRefresh, which the observer set up in
 * onViewCreated turns into a query, a list update and a header update. The header state is also
 * kept on the fragment, so a recreated view can redraw it. Month separators come from isMonthFirst
 * and isMonthLast, which compare the parsed year-month of neighbouring items.
 */
package com.alberix.huilaidian.merchant.fragments.d0settle

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.adapter.SettleListAdapter
import com.alberix.huilaidian.merchant.apiservice.settle.SettleFlow
import com.alberix.huilaidian.merchant.apiservice.settle.SettleFlowParams
import com.alberix.huilaidian.merchant.contract.createViewModelLazy
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.utils.init
import com.alberix.huilaidian.merchant.utils.onceFirstObserve
import com.alberix.huilaidian.merchant.utils.show
import com.alberix.huilaidian.merchant.utils.toFormatString
import com.alberix.huilaidian.merchant.utils.toMonthFirst
import com.alberix.huilaidian.merchant.utils.toMonthLast
import com.alberix.huilaidian.merchant.utils.trackEvent
import com.alberix.huilaidian.merchant.viewmodels.FlowFilterData
import com.alberix.huilaidian.merchant.viewmodels.SettleFlowListViewModel
import com.alberix.huilaidian.merchant.widget.commonNoDataHandleListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class SettleFlowListFragment : BaseFragment(), IMonthAbility {

    companion object {
        /**
         * 响应流水时间的格式化工具
         */
        private val RESP_TIME_FORMAT = SimpleDateFormat("yyyyMM", Locale.ENGLISH)
        /**
         * Format of beginDate and endDate in the query parameters.
         */
        private const val PARAM_TIME_PATTERN = "yyyyMMddHHmmss"
        /**
         * Format of the month shown in the header and sent in the filter tracking event.
         */
        private const val HEAD_DISPLAY_TIME_PATTERN = "yyyy-MM"
    }

    /**
     * Argument form carried as a JSON string under the bundle key "args"; either field may be
     * absent.
     */
    private data class UniArgs(
        val mrchNo: String? = null,
        val mrchName: String? = null
    ) {
        companion object {
            /**
             * Gives null when the bundle is null, "args" is missing, or the JSON fails to parse,
             * so callers only act on parsed input.
             */
            fun fromBundle(arguments: Bundle?): UniArgs? {
                return if (arguments == null) null else {
                    val args = arguments.getString("args")
                    try {
                        args?.run { Gson().fromJson(this, UniArgs::class.java) }
                    } catch (ex: Exception) {
                        null
                    }
                }
            }
        }
    }

    private val viewModel: SettleFlowListViewModel by createViewModelLazy(
        SettleFlowListViewModel::class, { viewModelStore }, null
    )
    private var settleListHeaderData: Triple<FlowFilterData, String?, SettleFlow?>? = null
    var settleListHeaderVisible: Int = View.GONE
    private val mAdapter by lazy { SettleListAdapter() }
    private val mSettleFlowParams: SettleFlowParams by lazy { SettleFlowParams() }

    override fun layoutResId(): Int = R.layout.settle_flow_list_fragment

    override fun enableCacheView(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Copies the parsed values under the navigation argument keys, so onViewCreated reads both
        // argument forms through SettleFlowListFragmentArgs.fromBundle.
        UniArgs.fromBundle(arguments)?.let { uniArgs ->
            arguments = (arguments ?: Bundle()).apply {
                putAll(SettleFlowListFragmentArgs(
                    uniArgs.mrchNo,
                    uniArgs.mrchName
                ).toBundle())
            }
        }
        viewModel.showLoading = false
        viewModel.loadingAllowIntercept = true
        // Page 1, page size 10, empty merchant number and settle type, and a date range covering
        // the current month.
        initDefault(mSettleFlowParams)
        // Pair of (refresh, fromFilter): the observer in onViewCreated loads data for this without
        // sending a filter tracking event.
        viewModel.flowRefresh.value = true to false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        "settlementRecordView".trackEvent()
        toolbar?.init {
            title = "提现记录"
            rightActionIcon = R.drawable.icon_toolbar_filter
            rightActionListener = { showFilterDialog() }
        }
        val args = arguments?.let { SettleFlowListFragmentArgs.fromBundle(it) }
        val mercNo = args?.mrchNo
        val mercName = args?.mrchName
        // Sets the merchant from the arguments as the filter's merchant, which refreshData uses
        // whenever a refresh does not come from the filter dialog.
        viewModel.updateFlowFilter {
            this.mrchNo = mercNo
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.apply {
            setOnRefreshListener {
                // Pull-to-refresh passes fromFilter = false, so the merchant number comes from
                // filter.mrchNo, not the dialog's mrchInfo.
                refreshData(this, mercName, false)
            }
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.apply {
            adapter = this@SettleFlowListFragment.mAdapter
            layoutManager = LinearLayoutManager(requireContext())
            // The decoration asks this fragment, as IMonthAbility, where each month starts and
            // ends.
            addItemDecoration(MonthBoundsDecoration(this@SettleFlowListFragment))
        }
        viewModel.flowFinish.observe(viewLifecycleOwner) {
            mAdapter.setFooterEnabled(it)
        }
        mAdapter.setReFilterListener { showFilterDialog() }
        mAdapter.setFlowClickListener {
            // Runs the navigation on the UI thread and opens the detail screen with the clicked
            // flow as its argument.
            activity?.runOnUiThread {
                findNavController().navigate(
                    R.id.action_settleList_to_settleDetailFragment, SettleDetailFragmentArgs(it).toBundle()
                )
            }
        }
        // One emission can do both things: refresh = true starts the animation and reloads, and
        // fromFilter = true also records the chosen filter.
        viewModel.flowRefresh.observe(viewLifecycleOwner) { (refresh, fromFilter) ->
            if (refresh) {
                requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.autoRefreshAnimationOnly()
                requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.let {
                    refreshData(it, mercName, fromFilter)
                }
            }
            if (fromFilter) {
                val filter = viewModel.flowFilterData.value ?: FlowFilterData()
                "settlementRecordFilter".trackEvent {
                    put("settlementType", filter.settleType)
                    put("merchant_id", filter.mrchNo)
                    put("filter_time", toFormatString(filter.month, HEAD_DISPLAY_TIME_PATTERN))
                }
            }
        }
        // A new view starts with the layout's own header visibility, while settleListHeaderVisible
        // and settleListHeaderData outlive it on the fragment instance, so the header is redrawn
        // only when the two differ.
        if (settleListHeaderVisible != requireView().findViewById<LinearLayout>(R.id.settle_list_header).visibility) {
            settleListHeaderData?.run { updateSettleListHeader(settleListHeaderVisible, first, second, third) }
        }
    }

    override fun onBackPressed(): OnBackPressedCallback.() -> Unit {
        return { requireActivity().finish() }
    }

    /**
     * Rebuilds the query from the current filter, clears the footer and the laid-out rows, then
     * queries and handles only the first result. A non-empty result fills the adapter and shows
     * the header for the first flow. An empty one ends the refresh as failed and hides the header.
     */
    private fun refreshData(refreshLayout: SmartRefreshLayout, mercName: String?, fromFilter: Boolean) {
        val filter = viewModel.flowFilterData.value ?: FlowFilterData()
        mSettleFlowParams.apply {
            updateDate(this, filter.month)
            // For example, a refresh from the dialog with mrchInfo null sends "", even if
            // filter.mrchNo is set; a null value from either path also becomes "".
            mercNo = (if (fromFilter) filter.mrchInfo?.mercNo else filter.mrchNo) ?: ""
            settleType = filter.settleType
        }.also {
            mAdapter.setFooterEnabled(false)
            requireView().findViewById<RecyclerView>(R.id.recyclerView)?.also { it.layoutManager?.removeAllViews() }
        }
        // The query result is nullable; when it is null no observer is attached and the refresh
        // indicator is not finished here.
        viewModel.querySettleFlowList(true, mSettleFlowParams)?.apply {
            onceFirstObserve(viewLifecycleOwner) {
                refreshLayout.finishRefresh()
                commonNoDataHandleListener(it.isEmpty(), requireView().findViewById(R.id.recyclerView), requireView().findViewById(R.id.commonEmptyListLayout), {//When not empty
                    mAdapter.submitList(it)
                    this@SettleFlowListFragment.run {
                        settleListHeaderVisible = View.VISIBLE
                        updateSettleListHeader(settleListHeaderVisible, filter, mercName, it.getOrNull(0))
                    }
                }, {//When the result is empty
                    requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh(false)
                    this@SettleFlowListFragment.run {
                        settleListHeaderVisible = View.GONE
                        updateSettleListHeader(settleListHeaderVisible, filter, mercName, it.getOrNull(0))
                    }
                })
            }
        }
    }

    /**
     * Stores the arguments before the visibility check, so a hidden header can still be restored
     * later. A null or blank monthAmt shows as "0.00". Settle type codes "1", "2" and "3" map to
     * labels, and any other value shows nothing.
     */
    private fun updateSettleListHeader(visibility: Int, filterData: FlowFilterData, mercName: String?, settleFlow: SettleFlow?) {
        settleListHeaderData = Triple(filterData, mercName, settleFlow)
        requireView().findViewById<LinearLayout>(R.id.settle_list_header).also { it.visibility = visibility }
        if (visibility == View.GONE) return
        requireView().findViewById<TextView>(R.id.tv_date)?.apply { text = toFormatString(filterData.month, HEAD_DISPLAY_TIME_PATTERN) }
        requireView().findViewById<TextView>(R.id.tv_amt)?.apply {
            text = StringBuilder("结算金额 ¥").append(
                settleFlow?.monthAmt.let { if (it.isNullOrBlank()) "0.00" else it }
            ).toString()
        }
        val settleType = viewModel.flowFilterData.value?.settleType
        // A merchant picked in the filter dialog takes precedence over the name from the fragment
        // arguments.
        val settleMercName = viewModel.flowFilterData.value?.mrchInfo?.mercName ?: mercName
        requireView().findViewById<TextView>(R.id.tv_mrch_name)?.apply { text = settleMercName ?: "" }
        requireView().findViewById<TextView>(R.id.tv_settle_type)?.apply {
            text = when (settleType) {
                "1" -> "次工作日结算"
                "2" -> "次日结算"
                "3" -> "实时结算"
                else -> ""
            }
        }
    }

    private fun showFilterDialog() {
        val dialogFragment = SettleFlowFilterDialogFragment(this, defaultViewModelProviderFactory)
        dialogFragment.show(this)
    }

    override fun isMonthFirst(position: Int): Boolean {
        // getOrNull keeps out-of-range positions from throwing, so the first row (position - 1 =
        // -1) reads as a month start.
        val curDate = mAdapter.currentList?.getOrNull(position)?.run { getDate(this) } ?: -1L
        val prevDate = mAdapter.currentList?.getOrNull(position - 1)?.run { getDate(this) } ?: -1L
        // A missing previous item (before the start of the list) or an unparseable one yields -1,
        // so the current position is treated as a month boundary.
        if (prevDate < 0) return true
        return prevDate != curDate
    }

    override fun isMonthLast(position: Int): Boolean {
        // At the last row, position + 1 is past the end, which gives -1 and marks it as a month
        // end.
        val curDate = mAdapter.currentList?.getOrNull(position)?.run { getDate(this) } ?: -1L
        val nextDate = mAdapter.currentList?.getOrNull(position + 1)?.run { getDate(this) } ?: -1L
        // True when the next item's month differs from this one or
        // cannot be read.
        if (nextDate < 0) return true
        return nextDate != curDate
    }

    /**
     * Lets the decoration tell rows from other view types such as the footer.
     */
    override fun getViewType(position: Int): Int = mAdapter.getItemViewType(position)

    /**
     * Parses the first six characters of settleDate as yyyyMM, giving the millis of that month's
     * first instant, so any two flows in the same month compare equal. A null, short or
     * non-numeric settleDate throws and falls back to settleTime, and -1 means neither could be
     * read.
     */
    private fun getDate(flow: SettleFlow): Long {
        return try {
            RESP_TIME_FORMAT.parse(flow.settleDate?.substring(0, 6)).time
        } catch (e: Exception) {//Get from settlement time
            try {
                RESP_TIME_FORMAT.parse(flow.settleTime?.substring(0, 6)).time
            } catch (e: Exception) {
                -1L
            }
        }
    }

    /**
     * Called once from onCreate; refreshData later overwrites the date range, merchant number and
     * settle type.
     */
    private fun initDefault(settleFlowParams: SettleFlowParams) {
        settleFlowParams.apply {
            mercNo = ""
            curPage = 1
            pageSize = 10
            settleType = ""
            updateDate(this)
        }
    }

    /**
     * month is copied into startCalendar so that toMonthFirst and toMonthLast each work on their
     * own Calendar instance. The default is the current time, which gives the current month's
     * range.
     */
    private fun updateDate(settleFlowParams: SettleFlowParams, month: Calendar = Calendar.getInstance()) {
        val startCalendar = Calendar.getInstance().apply { timeInMillis = month.timeInMillis }
        val endDate = toFormatString(toMonthLast(month), PARAM_TIME_PATTERN)
        val beginDate = toFormatString(toMonthFirst(startCalendar), PARAM_TIME_PATTERN)
        settleFlowParams.endDate = endDate
        settleFlowParams.beginDate = beginDate
    }
}
