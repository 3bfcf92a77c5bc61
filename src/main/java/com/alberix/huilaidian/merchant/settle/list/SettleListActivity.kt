/*
 * Shows settlement records as a list grouped by settlement month, with pull-to-refresh, paged
 * loading, a filter bar and sticky month headers. A refresh or a picker choice calls queryPage,
 * which records the requested page, fixes a date range ending at the chosen month, and fills the
 * presenter's list callback with the range, page, merchant number and settle type. The
 * onQuerySuccess and onQueryFailed callbacks merge a page into settleFlows and update the refresh
 * layout and adapter. curPage holds the last rendered page and pageIndex the requested one, so a
 * failure goes to refresh or load-more handling. isHeaderPosition and isFooterPosition compare
 * parsed months of neighbouring flows.
 */
package com.alberix.huilaidian.merchant.settle.list

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.base.MBaseActivity
import com.alberix.huilaidian.merchant.dialogs.MerchantPickerDialog
import com.alberix.huilaidian.merchant.settle.detail.SettleDetailActivity
import com.alberix.huilaidian.merchant.settle.trans.SettleFlow
import com.alberix.huilaidian.merchant.settle.trans.SettleFlowResult
import com.alberix.huilaidian.merchant.settle.trans.SettleSingleFlowResult
import com.alberix.huilaidian.merchant.settle.trans.SettleType
import com.newland.satrpos.starposmanager.model.MerchantBean
import com.newland.satrpos.starposmanager.utils.ToastUtils
import com.newland.satrpos.starposmanager.widget.smartrefreshlayout.NormalClassicsFooter
import com.newland.satrpos.starposmanager.widget.smartrefreshlayout.NormalClassicsHeader
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersTouchListener
import kotlinx.android.synthetic.main.activity_settle_list.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class SettleListActivity :
    MBaseActivity(),
    SettleListView,
    SettleListView2 {

    companion object Launcher {

        /**
         * 发起请求时，结算月的时间格式
         */
        private val paramTimeFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH)

        /**
         * 响应时，结算月的时间格式
         */
        private val respTimeFormat = SimpleDateFormat("yyyyMM", Locale.ENGLISH)

        /**
         * 列表顶部的显示格式
         */
        private val headDisplayTimeFormat = SimpleDateFormat("yyyy-MM", Locale.ENGLISH)

        /**
         * The merchant extra is put only when non-null, so initViews reads null back when no
         * merchant was given.
         */
        fun start(context: Context, merchant: MerchantBean?) {
            val intent = Intent(context, SettleListActivity::class.java)
            merchant?.let {
                intent.putExtra("mrchData", it)
            }
            context.startActivity(intent)
        }
    }

    /**
     * 筛选器上显示的商户
     */
    private var merchant: MerchantBean? = null

    /**
     * 结算类型
     */
    private var settleType = ""

    /**
     * 列表适配器
     */
    private val adapter = SettleListAdapter()

    /**
     * 当前结算列表里的所有项
     */
    private val settleFlows: MutableList<SettleFlow> = mutableListOf()

    /**
     * 选择的结算起始时间
     */
    private val startTime = Calendar.getInstance()

    /**
     * 选择的结算结束时间
     */
    private val endTime = Calendar.getInstance()

    /**
     * 当前请求到的已渲染好的数据页码
     */
    private var curPage = 1

    /**
     * 正在请求中的页码
     */
    private var pageIndex = curPage

    override fun setContentView() = R.layout.activity_settle_list

    override fun createPresenter(): ISettleListPresenter {
        return SettleListPresenter()
    }

    override fun initViews() {
        setImmersiveStatusBar(true, R.color.white)

        merchant = intent.getSerializableExtra("mrchData") as MerchantBean?

        ivLeftBtn.setOnClickListener {
            onBackPressed()
        }

        btnFilter.setOnClickListener {
            reloadList()
        }

        // 列表适配器
        with(rvSettleList) {
            setAdapter(this@SettleListActivity.adapter)
        }
        adapter.apply {
            setItems(settleFlows)
            setOnRetryListener {
                reloadList()
            }
            setOnCashNoListener {
                getListPresenter()?.loadSettleList(it)
            }
        }
        // Fills the filter bar before the first query, so it already shows the initial end month,
        // settle type and merchant.
        updateFilterBar()

        rvSettleList.layoutManager = LinearLayoutManager(this)
        rvSettleList.addItemDecoration(SettleItemDecoration(this))

        val stickyDecoration = StickyRecyclerHeadersDecoration(adapter)
        rvSettleList.addItemDecoration(stickyDecoration)

        // 粘性头部设置一个没有动作的点击监听器
        val touchListener = StickyRecyclerHeadersTouchListener(rvSettleList, stickyDecoration)
        touchListener.setOnHeaderClickListener(EmptyItemClickListener)
        rvSettleList.addOnItemTouchListener(touchListener)

        // The observer clears cached sticky headers on full data changes, such as the
        // notifyDataSetChanged that replaces page 1.
        adapter.registerAdapterDataObserver(
            StickyHeaderObserver(stickyDecoration)
        )

        smartRefreshLayout.run {
            setRefreshHeader(NormalClassicsHeader(this@SettleListActivity))
            setRefreshFooter(NormalClassicsFooter(this@SettleListActivity).apply {
                setAllLoadedText("")
                setFinishText("")
            })
            // Load-more stays off until a page-1 result shows that more data exists;
            // updateRefreshState turns it back on.
            setEnableLoadmore(false)
            setOnRefreshListener {
                // Clears any earlier no-more-data mark, so paging can resume after a full reload.
                smartRefreshLayout.resetNoMoreData()
                queryPage(1)
            }
            setOnLoadmoreListener {
                // Skips the request once the layout is marked finished, so no page past the last
                // one is queried.
                if (!smartRefreshLayout.isLoadmoreFinished) {
                    queryPage(curPage + 1)
                }
            }
            autoRefresh()
        }

        getListPresenter()?.setRefreshing(false)
    }

    private fun reloadList() {
        getListPresenter()?.setRefreshing(true)
    }

    /**
     * 解析结算月，先取 settleDate 的前 6 位，失败时再取 settleTime 的前 6 位
     *
     * @return 毫秒数，若失败则是 -1
     */
    private fun SettleFlow.parseSettleTime(): Long {
        return try {
            // Takes the first six characters as year and month, e.g. "yyyyMMdd…" becomes "yyyyMM",
            // giving the first of that month in milliseconds; a null or short value throws, which
            // sends control to the next fallback.
            respTimeFormat.parse(settleDate?.substring(0, 6)).time
        } catch (e1: Exception) {
            try {
                respTimeFormat.parse(settleTime?.substring(0, 6)).time
            } catch (e2: Exception) {
                -1L
            }
        }
    }

    /**
     * 重置时间范围：起始时间为月初，结束时间为月末
     */
    private fun resetTimeRange(begin: Calendar, end: Calendar) {
        // Begin becomes day 1 at 00:00:00; milliseconds are left unchanged.
        with(begin) {
            set(Calendar.DAY_OF_MONTH, 1)
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
        }
        // Uses the month's real length, so a 28-day February ends on the 28th at 23:59:59.
        with(end) {
            set(Calendar.DAY_OF_MONTH, getActualMaximum(Calendar.DAY_OF_MONTH))
            set(Calendar.HOUR_OF_DAY, 23)
            set(Calendar.MINUTE, 59)
            set(Calendar.SECOND, 59)
        }
    }

    /**
     * 更新刷新状态
     *
     * @param success   本次刷新是否成功
     * @param noMoreData true：标记无更多数据。false：重置无更多数据
     */
    private fun updateRefreshState(success: Boolean, noMoreData: Boolean) {
        // Ends the refresh animation after a 100 ms delay, marking it as succeeded or failed.
        smartRefreshLayout.finishRefresh(100, success)
        adapter.setNoMoreData(noMoreData)
        smartRefreshLayout.setEnableLoadmore(!noMoreData)

        // The finished flag is written only when it differs from the requested state.
        if (smartRefreshLayout.isLoadmoreFinished != noMoreData) {
            smartRefreshLayout.setLoadmoreFinished(noMoreData)
        }
    }

    /**
     * 更新加载状态
     *
     * @param success   本次加载是否成功
     * @param noMoreData true：标记无更多数据。false：重置无更多数据
     */
    private fun updateLoadMoreState(success: Boolean, noMoreData: Boolean) {
        if (smartRefreshLayout.isLoadmoreFinished != noMoreData) {
            smartRefreshLayout.setLoadmoreFinished(noMoreData)
        }
        if (noMoreData) {
            // With no more data the footer shows the finished state instead of a plain load-more
            // completion.
            smartRefreshLayout.finishLoadmoreWithNoMoreData()
        } else {
            smartRefreshLayout.finishLoadmore(100, success)
        }
        smartRefreshLayout.setEnableLoadmore(!noMoreData)

        adapter.setNoMoreData(noMoreData)
    }

    private fun queryPage(page: Int) {
        // Remembers the requested page so onQueryFailed can tell a refresh failure from a
        // load-more failure.
        pageIndex = page

        // 列表结算月回退一年
        startTime.set(Calendar.YEAR, endTime.get(Calendar.YEAR))
        // Month arithmetic relies on the Calendar rolling back into the previous year: an end
        // month of June gives month index 5 - 12 = -7, which becomes June of the year before, so
        // the range covers 13 calendar months.
        startTime.set(Calendar.MONTH, endTime.get(Calendar.MONTH) - 12)
        resetTimeRange(startTime, endTime)

        // Only a first-page query updates the filter bar; load-more keeps the shown filter.
        if (page == 1) {
            // 统一更新过滤器的值
            updateFilterBar()
        }

        (mPresenter as SettleListPresenter?)?.setListCallback {
            // Both bounds are sent in the yyyyMMddHHmmss format, from the month start and month
            // end set by resetTimeRange.
            beginDate = paramTimeFormat.format(startTime.time)
            endDate = paramTimeFormat.format(endTime.time)
            this.curPage = page
            // An absent merchant is sent as an empty merchant number.
            mercNo = merchant?.merc_id ?: ""
            this.settleType = this@SettleListActivity.settleType
        }
    }

    /**
     * 更新列表的过滤器内容
     */
    private fun updateFilterBar() {
        adapter.setFilterData {
            displayTime = headDisplayTimeFormat.format(endTime.time)

            // With no merchant id the merchant name is left as it was; the type name falls back to
            // an empty string for unknown codes.
            if (!merchant?.merc_id.isNullOrEmpty()) {
                merchantName = merchant?.merc_nm ?: ""
            }
            settleTypeName = SettleType.findByCode(settleType)?.display ?: ""
        }
    }

    private fun getListPresenter() = mPresenter as ISettleListPresenter?

    /**
     * 结算列表请求成功的回调：第一页覆盖原来的数据，其它页追加到列表末尾
     */
    override fun onQuerySuccess(result: SettleFlowResult?) {
        // A null result counts as page 1 with no flows, which empties the list and shows the empty
        // state.
        curPage = result?.curPage ?: 1
        val more = result?.settleFlows ?: emptyList()

        if (curPage == 1) {
            settleFlows.clear()
            settleFlows.addAll(more)
            adapter.setEmptyState(settleFlows.isEmpty())

            val totalSize: Int? = result?.totalSize
            // All loaded only when the server total matches what is held, e.g. a total of 20 with
            // 20 flows; a missing total always leaves paging open.
            val allLoaded = totalSize != null && totalSize == settleFlows.size

            adapter.setNoMoreData(allLoaded)
            updateRefreshState(true, allLoaded)

            adapter.notifyDataSetChanged()

            curPage = result?.curPage ?: 1

        } else {
            curPage = result?.curPage ?: 1

            // An empty later page means the end was reached, so paging is closed without touching
            // the list.
            if (more.isEmpty()) {
                updateLoadMoreState(true, true)
                return
            }

            val oldSize = settleFlows.size
            settleFlows.addAll(more)

            val totalSize: Int? = result?.totalSize
            // Example: 20 flows held, 10 appended, a total of 30 gives 30 == 30, so paging closes.
            val allLoaded = totalSize != null && totalSize == settleFlows.size

            updateLoadMoreState(true, allLoaded)

            // 更新原来的最后一项
            adapter.notifyItemChanged(oldSize - 1)
            // 新添加数据进入列表
            adapter.notifyItemRangeInserted(oldSize, adapter.itemCount - oldSize)
        }
    }

    /**
     * 结算详情请求成功的回调
     */
    override fun onDetailSuccess(result: SettleSingleFlowResult?) {
        // A null detail is only logged, and no detail screen opens.
        if (result == null) {
            com.orhanobut.logger.Logger.w("请求成功，但是没有返回详情")
            return
        }

        SettleDetailActivity.start(
            this,
            result
        )
    }

    /**
     * 请求结算列表失败
     */
    override fun onQueryFailed() {
        // A failed first page closes paging; a failed later page leaves load-more open so the user
        // can retry.
        if (pageIndex == 1) {
            updateRefreshState(false, true)
        } else {
            updateLoadMoreState(false, false)
        }

    }

    override fun showMessage(msg: String) {
        ToastUtils.show(msg)
    }

    override fun showMerchantPicker(mercList: List<MerchantBean>) {
        MerchantPickerDialog(this)
            .setSettleType(settleType)
            .setDate(endTime)
            .setOnSelected { type, merchant, endTime ->
                this.endTime.time = endTime.time
                this.settleType = type ?: ""
                this.merchant = merchant
                queryPage(1)
            }
            .setMerchants(mercList, merchant?.merc_id ?: "")
            .show()
    }

    override fun isHeaderPosition(position: Int): Boolean {
        // Compares the flow at position - 1 with the flow at position: e.g. position 0 has no flow
        // before it, so current is -1 and a header is shown; otherwise a header starts where the
        // month changes.
        val current = settleFlows.getOrNull(position - 1)?.parseSettleTime() ?: -1L
        val after = settleFlows.getOrNull(position)?.parseSettleTime() ?: -1L

        return if (current < 0) {
            true
        } else {
            current != after
        }
    }

    override fun isFooterPosition(position: Int): Boolean {
        // Compares the flow at position with the next one: the last flow has no successor, so
        // after is -1 and it ends its group; otherwise a group ends where the month changes.
        val current = settleFlows.getOrNull(position)?.parseSettleTime() ?: -1L
        val after = settleFlows.getOrNull(position + 1)?.parseSettleTime() ?: -1L

        return if (after < 0) {
            true
        } else {
            after != current
        }
    }

    override fun getItemViewTypeAt(position: Int): Int {
        return adapter.getItemViewType(position)
    }
}
