/*
 * Shows the balance screen: current and pending balance, a paged bill list filtered by a time
 * range and a trade type, and a withdraw button whose action depends on how many merchants are
 * bound. Filters and paging all write into one shared BillReq, and each load sends it through
 * SubsidiesMainViewModel, whose balance and billRsp LiveData are observed to fill the views. A
 * Boolean in a nav-graph-scoped model lets other screens in subsidies_graph request a reload. On
 * the first view creation only, a merchant query may raise a prompt to complete merchant
 * information.
 */
package com.alberix.huilaidian.merchant.fragments.subsidies

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.adapter.CashInfoAdapter
import com.alberix.huilaidian.merchant.apiservice.balance.BillReq
import com.alberix.huilaidian.merchant.apiservice.balance.BillRsp
import com.alberix.huilaidian.merchant.apiservice.balance.CashInfo
import com.alberix.huilaidian.merchant.apiservice.balance.TradeType
import com.alberix.huilaidian.merchant.contract.fragmentViewModels
import com.alberix.huilaidian.merchant.contract.navGraphViewModels
import com.alberix.huilaidian.merchant.contract.onClick
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.fragments.mrchcenter.MrchModifyFragmentArgs
import com.alberix.huilaidian.merchant.utils.init
import com.alberix.huilaidian.merchant.utils.isLoadFinish
import com.alberix.huilaidian.merchant.utils.onceFirstObserve
import com.alberix.huilaidian.merchant.utils.popConfirmAndCancelDialog
import com.alberix.huilaidian.merchant.utils.show
import com.alberix.huilaidian.merchant.utils.toCalendar
import com.alberix.huilaidian.merchant.utils.trackEvent
import com.alberix.huilaidian.merchant.utils.yuan2formatYuan
import com.alberix.huilaidian.merchant.viewmodels.ActivityViewModel
import com.alberix.huilaidian.merchant.viewmodels.MainViewModel
import com.alberix.huilaidian.merchant.viewmodels.SubsidiesMainViewModel
import com.alberix.huilaidian.merchant.viewmodels.SubsidiesRefreshViewModel
import com.alberix.huilaidian.merchant.widget.CommonEmptyListLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Locale
import kotlin.math.abs
import net.welvenia.android.uikit.SelectTextView
import net.welvenia.android.uikit.actionsheet.ArrayListSheetDialogFragment
import net.welvenia.android.uikit.pickerview.RangeTimePickerDialogFragment
import net.welvenia.android.uikit.toast

class SubsidiesMainFragment : BaseFragment() {

    override fun layoutResId() = R.layout.subsidies_main_fragment

    private val viewModel by fragmentViewModels<SubsidiesMainViewModel>()
    /**
     * Scoped to subsidies_graph, so screens in that graph share this instance and can set
     * isRefresh to make this screen reload.
     */
    private val refreshModel by navGraphViewModels<SubsidiesRefreshViewModel>(R.id.subsidies_graph)
    private val activityVM by activityViewModels<ActivityViewModel>()

    private val mainViewModel by fragmentViewModels<MainViewModel>()

    /**
     * Set to true whenever a time or trade-type filter starts a reload, and cleared by every
     * billRsp response.
     */
    var refreshFromFilter: Boolean = false

    //可以在这里做一些只加载一次的初始化
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onCreate runs once per fragment instance, not on each view re-creation, so these flags
        // and the first-entry marker are set only once.
        viewModel.showLoading = false
        viewModel.loadingAllowIntercept = true

        refreshModel.showLoading = false
        refreshModel.loadingAllowIntercept = true

        activityVM.showLoading = false
        activityVM.loadingAllowIntercept = true

        mainViewModel.showLoading = false
        mainViewModel.loadingAllowIntercept = true

        // LiveData hands its current value to each new observer, so while this stays true every
        // onViewCreated reloads the list.
        refreshModel.isRefresh.value = true
        isFirstComeIn = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbar?.init { title = "我的余额" }

        // The withdraw entry is hidden for this role, though the observer below still attaches a
        // click handler to it.
        if (activityVM.isRoleTwo()) {
            view.findViewById<TextView>(R.id.tvWithdraw).visibility = View.GONE
        }

        // initData must run first because it attaches the adapter and the refresh and load-more
        // listeners that later steps use.
        initData()
        // Normalizes the start to the first day of the month at 00:00:00, because month mode is
        // the default.
        setCalendarFullSecond(mStartTime)
        updateData()
        initSelectType()

        view.findViewById<SelectTextView>(R.id.select_timeType).onClick {
            requireView().findViewById<SelectTextView>(R.id.select_timeType).setUp(true)
            timeInterval(requireView().findViewById<SelectTextView>(R.id.select_timeType))
        }

        // A false value is ignored; a true value resets paging to page 1, loads balance and list,
        // and starts the layout's refresh animation.
        refreshModel.isRefresh.observe(viewLifecycleOwner) {
            if (!it) return@observe
            updateSubsidesData()

            println("自动刷新结果 == ${view.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoRefresh()}")
        }

        // Ends the refresh animation after 500 ms so a failed request does not leave the header
        // spinning.
        viewModel.refreshError.observe(viewLifecycleOwner) {
            view.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh(500)
        }

        // Only the first view after onCreate queries merchants and may show the completion dialog;
        // later views, such as after returning from a pushed screen, only rebind the withdraw
        // action.
        if (isFirstComeIn) {
            queryMrchList()
        } else {
            observeMrchTotalCount()
        }
        isFirstComeIn = false
    }

    /**
     * Position in the trade-type sheet, counting the prepended "全部" entry as 0; it preselects that
     * row when the sheet reopens.
     */
    private var selectOrderTypeIndex: Int = 0
    private fun initSelectType() {
        viewModel.queryTradeTypeList()
            .onceFirstObserve(viewLifecycleOwner) {
                // Puts an "全部" entry built with null fields ahead of the server's types, and its
                // text becomes the initial label.
                val list = mutableListOf(TradeType(null, "全部", null))
                list.addAll(it)
                requireView().findViewById<SelectTextView>(R.id.select_orderType).setText(list.first().typeName)
                addSelectClick(requireView().findViewById<SelectTextView>(R.id.select_orderType), list) { j ->
                    mParams.orderType = j.showType
                    // Picking a type writes its showType into the shared request and reloads from
                    // page 1 via autoRefresh.
                    refreshFromFilter = true
                    requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoRefresh()
                }
            }
    }

    /**
     * 选择时间
     */
    private fun timeInterval(selectView: SelectTextView) {
        val fragment = RangeTimePickerDialogFragment()
        //默认选择当月
        fragment.setRangeStartTime(mStartTime)
        fragment.setRangeEndTime(mEndTime)
        fragment.setType(day = !mIsMonthMode)
        fragment.setEnableSwitchMode(true)
        // A null start leaves the dialog open. The picked calendars are normalized before
        // validation, so the month check sees whole-month bounds in month mode.
        fragment.setRangeTimePositiveClickListener { dialog, startTime, endTime ->
            startTime ?: return@setRangeTimePositiveClickListener
            setCalendarFullSecond(startTime, endTime, fragment.isMonthMode())
            val oneDay = Calendar.getInstance()
            oneDay.time = startTime.time
            // Months are counted as year * 12 + month. November to January of the next year gives
            // indices 10 and 12, a difference of 2 that passes; ending in February gives 3, which
            // shows the toast and keeps the dialog open.
            val startMonth = oneDay.get(Calendar.MONTH) + oneDay.get(Calendar.YEAR) * 12
            // When no end is picked, the end month equals the start month and the difference is 0.
            val endMonth = Calendar.getInstance().apply { time = endTime?.time ?: startTime.time }
                .let { it.get(Calendar.MONTH) + it.get(Calendar.YEAR) * 12 }
            if (abs(endMonth - startMonth) > 2) {
                fragment.toast("当前仅支持查找3个自然月跨度的账单")
                return@setRangeTimePositiveClickListener
            }
            dialog.dismiss()
            mIsMonthMode = fragment.isMonthMode()
            // The picked times are copied into this fragment's own calendars, not kept as the
            // picker's objects.
            mStartTime.time = startTime.time
            // An existing end calendar takes the new end time. A null end is created only when the
            // picker returned an end, and a null picked end leaves the previous end unchanged.
            mEndTime?.apply { endTime?.time?.let { time = it } }
                ?: run { endTime?.let { mEndTime = Calendar.getInstance().apply { time = it.time } } }
            updateDisplayView()
            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoRefresh()

            refreshFromFilter = true
        }
        fragment.setOnDismissListener {
            selectView.setUp(false)
        }
        fragment.show(this)
    }

    /**
     * 时间选择结果更新到显示view上
     * @param displayView TextView 显示选择结果view
     * @param isMonth Boolean 是否按月显示
     */
    @SuppressLint("SimpleDateFormat")
    private fun updateDisplayView(
        displayView: TextView = requireView().findViewById<SelectTextView>(R.id.select_timeType),
        isMonth: Boolean = mIsMonthMode
    ) {
        // Prints one line when start and end format the same, for example a range inside one month
        // in month mode, and otherwise prints the end on a second line.
        displayView.text = with(StringBuilder()) {
            val sdf = if (isMonth) MODE_MONTH_FORMAT else MODE_DAY_FORMAT
            val startStr = sdf.format(mStartTime.time)
            val endStr = mEndTime?.time?.let { sdf.format(it) } ?: startStr
            append(startStr)
            if (startStr != endStr) {
                append("\n$endStr")
            }
            toString()
        }
    }

    private var mAdapter: CashInfoAdapter? = null
    private fun initData() {
        // The adapter holds the same mCashInfo list that updateBillList mutates, so it must be
        // told of changes through notifyDataSetChanged.
        mAdapter = CashInfoAdapter(mCashInfo).apply {
            setItemClickListener {
                val cashNo = mCashInfo[it].cashNo
                // Rows without a cash number only show a toast and do not navigate.
                if (cashNo.isNullOrEmpty()) {
                    toast("cashNo 不能为空")
                    return@setItemClickListener
                }
                findNavController().navigate(
                    R.id.action_subsidiesMainFragment_to_withdrawDetailFragment,
                    Bundle().apply { putString("CASH_NO", cashNo) }
                )
            }
        }
        requireView().findViewById<RecyclerView>(R.id.lvBillList).adapter = mAdapter
        requireView().findViewById<RecyclerView>(R.id.lvBillList).layoutManager = LinearLayoutManager(context)
        // A pull-to-refresh resets paging to page 1 and reloads balance and list together.
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshListener { updateSubsidesData() }
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnLoadMoreListener {
            // On the last page nothing is requested.
            if (!mIsLastPage) {
                // Null-safe increment: if curentPage were null it would stay null.
                mParams.curentPage = mParams.curentPage?.plus(1)
                getCashList()
            }
        }
    }

    private fun updateData() {
        // Balance values go through yuan2formatYuan before display, and each update sends a
        // tracking event.
        viewModel.balance.observe(viewLifecycleOwner) {
            requireView().findViewById<TextView>(R.id.tvSubsidies).text = it.accountBalance.yuan2formatYuan()
            requireView().findViewById<TextView>(R.id.tomorrowAmt).text = it.preIncreBalance.yuan2formatYuan()
            trackEvent("balanceInfoView") { }
        }

        viewModel.billRsp.observe(viewLifecycleOwner) {
            refreshFromFilter = false
            trackEvent("balanceListFilter") { }
            updateBillList(it)
        }
    }

    /**
     * Page 1 replaces the list and any later page appends. A missing curentPage counts as page 1,
     * so a null response clears the list.
     */
    fun updateBillList(billRsp: BillRsp?) {
        // The income and expense totals are refreshed on every page, not only on the first one.
        setAmtSummary(billRsp?.totalIncome.yuan2formatYuan(), billRsp?.totalPay.yuan2formatYuan())

        mIsBillListLoading = false
        val cashInfo = billRsp?.cashInfos ?: emptyList()
        val curPage = billRsp?.curentPage?.toInt() ?: LIST_FIRST_PAGE_INDEX
        if (LIST_FIRST_PAGE_INDEX == curPage) mCashInfo.clear()
        mCashInfo.addAll(cashInfo)
        val size = mCashInfo.size
        // The empty-state layout gets whether the accumulated list is empty, plus callbacks that
        // enable and disable load-more.
        requireView().findViewById<CommonEmptyListLayout>(R.id.llListEmptyView)
            .commonNoDataHandleListener(
                size == 0,
                requireView().findViewById<RecyclerView>(R.id.lvBillList),
                { requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setEnableLoadMore(true) },
                { requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setEnableLoadMore(false) }
            )

        // The last page is reached when the accumulated count equals totalSize, and a missing
        // totalSize counts as 0. With totalSize 45 and pages of 30, page 1 leaves 30 (not last)
        // and page 2 brings 45 (last).
        mIsLastPage = (billRsp?.totalSize?.toInt() ?: 0) == mCashInfo.size

        mAdapter?.notifyDataSetChanged()
        // A first page scrolls to the top and ends the refresh animation; any other page ends the
        // load-more animation.
        val currentPageIndex = billRsp?.curentPage?.toInt() ?: LIST_FIRST_PAGE_INDEX
        if (LIST_FIRST_PAGE_INDEX == currentPageIndex) {
            //滚动到顶部
            if (size > 0) {
                requireView().findViewById<RecyclerView>(R.id.lvBillList).scrollToPosition(0)
            }
            finishRefresh(mIsLastPage)
        } else if (LIST_FIRST_PAGE_INDEX != billRsp?.curentPage?.toInt()) {
            finishLoadMore(mIsLastPage)
        }
    }

    /**
     * finishLoadMore(delay, success, noMoreData) is called only when the layout's isLoadFinish
     * state differs from the wanted one, so the no-more-data footer is toggled only on a change.
     */
    private fun finishRefresh(isLoadMoreFinished: Boolean = false) {
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh(500)
        if (requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).isLoadFinish() != isLoadMoreFinished) {
            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore(500, true, isLoadMoreFinished)
        }
    }

    private fun finishLoadMore(isLoadMoreFinished: Boolean = false) {
        if (requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).isLoadFinish() != isLoadMoreFinished) {
            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore(500, true, isLoadMoreFinished)
        }
        if (isLoadMoreFinished) {
            // The cast makes the last argument a nullable Boolean, matching the finishRefresh
            // overload that takes a nullable no-more-data flag.
            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh(500, true, true as Boolean?)
        } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore(500)
        }
    }

    /**
     * Starts a fresh query: marks loading, resets to page 1 with page size 30, and asks for
     * balance along with the list.
     */
    @SuppressLint("SimpleDateFormat")
    private fun updateSubsidesData() {
        mIsBillListLoading = true
        initDefaultParams()
        getCashList(true)
    }

    private fun initDefaultParams() {
        mParams.size = LIST_PAGE_SIZE
        mParams.curentPage = LIST_FIRST_PAGE_INDEX
    }

    @SuppressLint("SimpleDateFormat")
    private fun getCashList(isRefreshBalance: Boolean = false) {
        // The request carries the range as "yyyy-MM-dd HH:mm:ss" strings in creTime and updTime.
        mParams.creTime = PARAM_TIME_FORMAT.format(mStartTime.time)
        mEndTime?.let {
            mParams.updTime = PARAM_TIME_FORMAT.format(it.time)
        } ?: run {
            // Without a stored end, the end is built from a copy of the start and set to the last
            // second of that day, or of that month in month mode. A start on the 15th in month
            // mode ends up as the 1st at 00:00:00 through the last day at 23:59:59.
            val oneDay = Calendar.getInstance()
            oneDay.time = mStartTime.time
            setCalendarFullSecond(end = oneDay)
            mParams.updTime = PARAM_TIME_FORMAT.format(oneDay.time)
        }

        mIsBillListLoading = true
        // Automatic load-more at the list bottom is switched off before every request.
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.setEnableAutoLoadMore(false)
        // True loads balance and list together, as on refresh; false loads only the list, as on
        // load-more.
        if (isRefreshBalance) {
            viewModel.loadBalanceAndList(mParams)
        } else {
            viewModel.loadCashList(mParams)
        }
    }

    private fun setAmtSummary(incomeAmtBalance: String?, usedAmtBalance: String?) {
        requireView().findViewById<TextView>(R.id.tvAmtIncomeSummary).text = "收入 ¥$incomeAmtBalance"
        requireView().findViewById<TextView>(R.id.tvAmtPaySummary).text = "支出 ¥$usedAmtBalance"
    }

    /**
     * One mutable request shared by filters, paging and time range; every load sends this same
     * instance.
     */
    private val mParams = BillReq()
    private val mCashInfo: MutableList<CashInfo> = arrayListOf()

    /**
     * Null until the picker returns an end time; until then getCashList derives the end from the
     * start.
     */
    private var mEndTime: Calendar? = null

    /**
     * Decides both whether ranges snap to whole months and which format the time label uses.
     */
    var mIsMonthMode = true
    private val mStartTime = Calendar.getInstance()
    private var isFirstComeIn = false
    /**
     * Guards the load-more listener, so no further page is requested once every row has arrived.
     */
    private var mIsLastPage = false

    private var mIsBillListLoading = false

    private fun queryMrchList() {
        // Observing right after the query means the prompt check runs on every later emission of
        // mrchInfoList while the view lives.
        mainViewModel.queryMrchList(true)
        mainViewModel.mrchInfoList.observe(viewLifecycleOwner) { mrchData ->
            val mercLimitMinTime = mainViewModel.mrchSelectionC?.second?.mercLimitTime
            // pageIndex is what the dialog treats as the number of merchants needing completion.
            val supplementMrchCount = mainViewModel.pageIndex
            val firstSupplementMrchNo = mainViewModel.mrchSelection?.second?.mercNo
            com.elvishew.xlog.XLog.d(
                "queryMrchList: 获取待完善商户数据, " +
                        "最小到期时间->$mercLimitMinTime, " +
                        "待完善商户数->$supplementMrchCount, " +
                        "需要完善的商户号（待完善商户数为1时使用）->${firstSupplementMrchNo}"
            )

            // The prompt is considered only when an earliest limit time exists;
            // showPerfectInformationDialog also skips a count of 0.
            if (!mercLimitMinTime.isNullOrEmpty()) {
                showPerfectInformationDialog(mercLimitMinTime, supplementMrchCount, firstSupplementMrchNo)
            }
            trackEvent("balanceView") { }
        }
        observeMrchTotalCount()
    }

    private fun observeMrchTotalCount() {
        // Each count emission replaces the withdraw click handler: with at least one merchant it
        // opens withdrawal, otherwise it offers to bind a merchant.
        mainViewModel.mrchTotalCount.observe(viewLifecycleOwner) { mrchTotalCount ->
            tvWithdrawClickListener = if (mrchTotalCount > 0) {
                { findNavController().navigate(R.id.action_subsidiesMainFragment_to_withdrawFragment) }
            } else {
                { showAddBindMrchSureDialog() }
            }
            requireView().findViewById<TextView>(R.id.tvWithdraw).onClick(tvWithdrawClickListener)
        }
    }

    private fun showPerfectInformationDialog(
        mercLimitMinTime: String,
        supplementMrchCount: Int,
        firstSupplementMrchNo: String?
    ): Boolean {
        // Returns false without showing anything when there is nothing to complete, and true once
        // the dialog is shown.
        if (supplementMrchCount == 0) return false
        // The limit date counts as overdue when it is on or before today. On API 26 and above,
        // text that is not yyyy-MM-dd makes LocalDate.parse throw, while the older branch treats
        // an unparsable date as not overdue.
        val isOverdue = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val supplyMrchDate = LocalDate.parse(mercLimitMinTime, DateTimeFormatter.ofPattern("yyyy-MM-dd"))
            (supplyMrchDate <= LocalDate.now())
        } else {
            val supplyMrchDate = mercLimitMinTime.toCalendar("yyyy-MM-dd")
            supplyMrchDate != null && supplyMrchDate <= Calendar.getInstance()
        }

        // Overdue wording says withdrawal is blocked; otherwise it names the deadline.
        val message = buildString {
            if (isOverdue) {
                append("当前账户存在未完善信息的商户，无法进行提现，请前往完善。")
            } else {
                append("当前账户存在未完善信息的商户，请于")
                append(mercLimitMinTime)
                append("之前完善，以免影响余额提现。")
            }
        }
        popConfirmAndCancelDialog(
            message = message,
            confirmText = "前往完善",
            onConfirmListener = {
                if (supplementMrchCount == 1) {
                    // With exactly one merchant the edit screen opens directly for its number,
                    // with null passed as an empty string. With more it opens the merchant list,
                    // and with a count below 1 confirm does nothing.
                    val bundle = MrchModifyFragmentArgs(
                        "完善商户信息",
                        firstSupplementMrchNo.orEmpty(),
                        true
                    ).toBundle()
                    findNavController().navigate(R.id.action_subsidiesMainFragment_to_mrchModifyFragment, bundle)
                } else if (supplementMrchCount > 1) {
                    findNavController().navigate(R.id.action_subsidiesMainFragment_to_mainMrchFragment)
                }
            }
        )
        return true
    }

    /**
     * No-op until the merchant count arrives, so taps before then do nothing.
     */
    private var tvWithdrawClickListener: (View) -> Unit = { }

    /**
     * Mutates the given calendars in place: the start goes to 00:00:00 and the end to 23:59:59,
     * and in month mode to the first and last day of their months. Milliseconds are left
     * untouched, which the second-precision formats ignore.
     */
    fun setCalendarFullSecond(start: Calendar = mStartTime, end: Calendar? = null, isMonthMode: Boolean = mIsMonthMode) {
        if (isMonthMode) {
            start.set(Calendar.DAY_OF_MONTH, 1)
            // getActualMaximum follows the end's own month and year, giving 28 or 29 for February
            // and 30 or 31 otherwise.
            end?.set(Calendar.DAY_OF_MONTH, end.getActualMaximum(Calendar.DAY_OF_MONTH))
        }
        start.set(Calendar.HOUR_OF_DAY, 0)
        end?.set(Calendar.HOUR_OF_DAY, 23)
        start.set(Calendar.MINUTE, 0)
        end?.set(Calendar.MINUTE, 59)
        start.set(Calendar.SECOND, 0)
        end?.set(Calendar.SECOND, 59)
    }

    fun showAddBindMrchSureDialog() {
        popConfirmAndCancelDialog(
            message = "当前用户未绑定商户，无法进行提现，请先前往添加商户。",
            confirmText = "立即添加",
            onConfirmListener = {
                findNavController().navigate(R.id.action_subsidiesMainFragment_to_mrchBindFragment)
            }
        )
    }

    private fun addSelectClick(
        selectTV: SelectTextView,
        array: List<TradeType>,
        isUpdateText: Boolean = true,
        onNext: (TradeType) -> Unit
    ) {
        // Each tap builds a new sheet, preselects the last chosen row and marks the view with
        // setUp(true) until the sheet is dismissed.
        selectTV.onClick {
            selectTV.setUp(true)
            val fragment = ArrayListSheetDialogFragment<TradeType>()
            fragment.setData(array)
            fragment.setItemSelectedPosition(selectOrderTypeIndex)
            fragment.setItemDisplayConverter { it.typeName }
            fragment.addNegativeButton()
            fragment.setItemClickListener { dialog, position ->
                dialog.dismiss()
                // The stored index and label are updated before onNext runs, so the callback sees
                // the new selection.
                selectOrderTypeIndex = position
                val noLevel = array[position]
                if (isUpdateText) selectTV.text = noLevel.typeName
                onNext(noLevel)
            }
            fragment.setOnDismissListener { selectTV.setUp(false) }
            fragment.show(this)
        }
    }

    companion object {

        /**
         * A fixed English locale keeps month and day digits and separators stable for display and
         * request strings.
         */
        private val MODE_MONTH_FORMAT = SimpleDateFormat("yyyy-MM", Locale.ENGLISH)
        private val MODE_DAY_FORMAT = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
        private val PARAM_TIME_FORMAT = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)

        /**
         * Server pages start at 1; each request asks for 30 rows.
         */
        private const val LIST_FIRST_PAGE_INDEX = 1
        private const val LIST_PAGE_SIZE = 30
    }

}
