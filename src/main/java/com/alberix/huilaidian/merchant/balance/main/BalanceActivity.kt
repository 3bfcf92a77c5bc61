/*
 * Shows the merchant's balance and a paged, filterable list of balance bills. A presenter does the
 * fetching and reports back through onBalanceResult, onCashListResult and the two error callbacks.
 * The query window is held in startTime, endTime and monthMode, and requestBills turns it into
 * creTime/updTime strings on the shared billReq, whose page and orderType are also changed by the
 * refresh and load-more listeners and both dialogs. onCashListResult replaces the list on page 1
 * and appends on later pages, then works out allLoaded and stops the refresh or load-more spinner.
 * A balance failure, any unsuccessful bill response, or a first-page bill error closes the screen.
 */
package com.alberix.huilaidian.merchant.balance.main

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.adapter.BillAdapter
import com.alberix.huilaidian.merchant.balance.BaseBalanceActivity
import com.alberix.huilaidian.merchant.balance.converter.BillConverter
import com.alberix.huilaidian.merchant.balance.dialogs.FilterDialog
import com.alberix.huilaidian.merchant.balance.dialogs.TimeIntervalDialog
import com.alberix.huilaidian.merchant.balance.trans.BalanceRsp
import com.alberix.huilaidian.merchant.balance.trans.CashListRsp
import com.alberix.huilaidian.merchant.balance.trans.req.BillReq
import com.alberix.huilaidian.merchant.balance.trans.resp.Balance
import com.alberix.huilaidian.merchant.balance.withdraw.WithdrawActivity
import com.alberix.huilaidian.merchant.balance.withdraw.detail.WithDrawDetailActivity
import com.alberix.huilaidian.merchant.beans.BillBean
import com.alberix.huilaidian.merchant.utils.AmountFormatter
import com.newland.satrpos.starposmanager.MyApplication
import com.newland.satrpos.starposmanager.base.IBasePresenter
import com.newland.satrpos.starposmanager.utils.ToastUtils
import com.newland.satrpos.starposmanager.widget.smartrefreshlayout.NormalClassicsFooter
import com.newland.satrpos.starposmanager.widget.smartrefreshlayout.NormalClassicsHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class BalanceActivity : BaseBalanceActivity(), BalanceView {
    companion object {
        /**
         * monthFormat and dayFormat only build the tvTimeInterval label; dateTimeFormat builds the
         * creTime/updTime strings sent in billReq.
         */
        private val monthFormat = SimpleDateFormat("yyyy-MM", Locale.ENGLISH)
        private val dayFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
        private val dateTimeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
    }

    /**
     * The start of the query window. It is never reassigned; setDayRange and the dialog callback
     * change its fields in place.
     */
    private val startTime = Calendar.getInstance()
    /**
     * Null means the window is one month or one day starting at startTime, and requestBills works
     * out the end from startTime.
     */
    private var endTime: Calendar? = null
    /**
     * True means the window is aligned to whole months (day 1 to the last day) and labels use
     * yyyy-MM; false means day precision.
     */
    private var monthMode = true
    /**
     * Indices picked in FilterDialog. Null means nothing has been picked yet, and it is then
     * treated as listOf(0).
     */
    private var selectedTypes: List<Int>? = null
    /**
     * The last successful balance body; checkBalanceAndWithdraw reads its balance string.
     */
    private var balance: Balance? = null

    private var billAdapter: BillAdapter? = null
    /**
     * The adapter holds this same list, so every clear or add here must be followed by
     * notifyDataSetChanged.
     */
    private val bills = mutableListOf<BillBean>()

    /**
     * A single request object reused by every call, so page, size, orderType and times carry over
     * from one request to the next unless overwritten.
     */
    private val billReq = BillReq()
    /**
     * Set in onCashListResult when the server's totalSize equals the number of bills held; while
     * true, load-more does not advance the page.
     */
    private var allLoaded = false
    private var loading = false

    override fun setContentView(): Int = R.layout.activity_balance

    override fun createPresenter(): IBasePresenter<*> = createBalancePresenter()

    fun createBalancePresenter(): IBalancePresenter = BalancePresenter()

    override fun initViews() {
        setTitle("我的余额")

        initList()

        // Only non-operator users see the withdraw entry.
        if (!MyApplication.user.isOperator) {
            findViewById<TextView>(R.id.tvBalanceWithdraw).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvBalanceWithdraw).setOnClickListener { checkBalanceAndWithdraw() }
        } else {
            findViewById<TextView>(R.id.tvBalanceWithdraw).visibility = View.GONE
        }
        findViewById<TextView>(R.id.tvTimeInterval).setOnClickListener { showTimeIntervalDialog() }
        findViewById<TextView>(R.id.tvBillsFilter).setOnClickListener { showBillsFilterDialog() }
        // With a null end and month mode this moves startTime to day 1, 00:00:00 of the current
        // month. The autoRefresh below then fires the refresh listener, which requests page 1.
        setDayRange(startTime, null, monthMode)
        // 页面进来后主动查账单
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoRefresh(200)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only this exact request/result code pair, with WITHDRAW_RESULT true, resets the window
        // and reloads; every other result is ignored.
        if (requestCode == 4097 &&
            resultCode == 8193
        ) {
            if (data?.getBooleanExtra("WITHDRAW_RESULT", false) == true) {
                resetToCurrentMonth()
            }
        }
    }

    /**
     * Writes one line when start and end format to the same text, for example both in the same
     * month in month mode, and two lines otherwise. State is not changed.
     */
    private fun showTimeInterval(view: TextView, monthMode: Boolean) {
        val sb = StringBuilder()
        val df = if (monthMode) monthFormat else dayFormat
        val startStr = df.format(startTime.time)
        sb.append(startStr)
        val endStr = if (endTime != null) df.format(endTime!!.time) else startStr
        if (startStr != endStr) {
            sb.append("\n${df.format(endTime!!.time)}")
        }
        view.text = sb.toString()
    }

    /**
     * When startDay is true, start goes to day 1 and end to its month's last day (getActualMaximum
     * gives 28 to 31). Start then gets 00:00:00 and end 23:59:59. Milliseconds are untouched, but
     * the request strings only carry seconds.
     */
    private fun setDayRange(start: Calendar, end: Calendar?, startDay: Boolean) {
        if (startDay) {
            start.set(Calendar.DAY_OF_MONTH, 1)
            end?.set(Calendar.DAY_OF_MONTH, end.getActualMaximum(Calendar.DAY_OF_MONTH))
        }
        start.set(Calendar.HOUR_OF_DAY, 0)
        end?.set(Calendar.HOUR_OF_DAY, 23)
        start.set(Calendar.MINUTE, 0)
        end?.set(Calendar.MINUTE, 59)
        start.set(Calendar.SECOND, 0)
        end?.set(Calendar.SECOND, 59)
    }

    private fun finishRefreshing(isSuccess: Boolean, loadFinished: Boolean) {
        // Stops the header after 100 ms and sets the footer's no-more-data flag only when it
        // differs from loadFinished.
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh(100, isSuccess)
        if (findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).isLoadmoreFinished != loadFinished) {
            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setLoadmoreFinished(loadFinished)
        }
    }

    private fun requestBills(refresh: Boolean) {
        billReq.creTime = dateTimeFormat.format(startTime.time)
        // With an explicit end, updTime is taken as is; the dialog has already normalised it.
        if (endTime != null) {
            billReq.updTime = dateTimeFormat.format(endTime!!.time)
        } else {
            // The end is built as a copy of startTime and both are normalised. In day mode, a
            // start at 00:00:00 gives an updTime of the same day at 23:59:59; in month mode it
            // gives the last day of that month at 23:59:59.
            val end = Calendar.getInstance()
            end.time = startTime.time
            setDayRange(startTime, end, monthMode)
            billReq.updTime = dateTimeFormat.format(end.time)
        }
        loading = true
        // If mPresenter is null or not an IBalancePresenter, the safe cast yields null, no request
        // is sent and loading stays true.
        val presenter = mPresenter as IBalancePresenter?
        if (refresh) {
            presenter?.refreshBills(billReq)
        } else {
            presenter?.queryBills(billReq)
        }
    }

    private fun finishLoadmoreState(isSuccess: Boolean, loadFinished: Boolean) {
        // When loadFinished, the footer shows no-more-data; otherwise load-more ends after 100 ms
        // with the given success flag.
        if (findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).isLoadmoreFinished != loadFinished) {
            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setLoadmoreFinished(loadFinished)
        }
        if (loadFinished) {
            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
                .finishLoadmoreWithNoMoreData()
        } else {
            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
                .finishLoadmore(100, isSuccess)
        }
    }

    private fun initList() {
        val adapter = BillAdapter(bills)
        billAdapter = adapter
        adapter.setOnItemClickListener { position ->
            val cashNo = bills[position].originData?.cashNo
            if (cashNo?.isNotEmpty() == true) {
                val intent = Intent(getActivity(), WithDrawDetailActivity::class.java)
                intent.putExtra("CASH_NO", cashNo)
                startActivity(intent)
            } else {
                ToastUtils.showToast("cashNo 不能为空")
            }
        }
        findViewById<RecyclerView>(R.id.lvBillList).adapter = adapter
        findViewById<RecyclerView>(R.id.lvBillList).layoutManager = LinearLayoutManager(this)
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setRefreshHeader(NormalClassicsHeader(this))
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setRefreshFooter(NormalClassicsFooter(this))
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setEnableLoadmore(true)
        // Pull-to-refresh is the only path that resets page size to 30 and page to 1 before
        // calling refreshBills.
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshListener { loading = true; resetPaging(); requestBills(true) }
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnLoadmoreListener {
            // When allLoaded is true the listener does nothing, so no request is made.
            if (!allLoaded) {
                billReq.curentPage = billReq.curentPage + 1
                requestBills(false)
            }
        }
    }

    private fun resetPaging() {
        billReq.size = 30
        billReq.curentPage = 1
    }

    private fun showBillsFilterDialog() {
        val dialog = FilterDialog(this)
        dialog.setSelected(selectedTypes?: listOf(0))
        dialog.setItems(
            listOf(
                "全部",
                "余额提现",
                "余额返还",
                "手续费补贴",
            )
        )
        dialog.setOnCancel {
            it.dismiss()
        }
        dialog.setOnConfirm {
            selectedTypes = it.getSelected()
            it.dismiss()
            //处理筛选
            if ((selectedTypes?.size?: 0) <= 1) {
                if ((selectedTypes?.getOrNull(0)?: 0) == 0) {
                    billReq.orderType = null
                    billReq.curentPage = 1
                    // Uses queryBills with page 1; the list itself is replaced only when the
                    // page-1 response arrives in onCashListResult.
                    requestBills(false)
                    return@setOnConfirm
                }
            }
            // Selected indices are joined with commas, for example [1, 3] becomes "1,3". A
            // selection with more than one entry, such as [0, 2], is sent as "0,2".
            val typesSb = StringBuilder()
            val iterator = selectedTypes?.iterator()
            while (iterator != null && iterator.hasNext()) {
                typesSb.append(iterator.next())
                if (iterator.hasNext()) {
                    typesSb.append(",")
                }
            }
            billReq.orderType = typesSb.toString()
            billReq.curentPage = 1
            requestBills(false)
        }
        dialog.show()
    }

    private fun showTimeIntervalDialog() {
        val dialog = TimeIntervalDialog(this)
        dialog.setMonthMode(monthMode)
        dialog.setStartTime(startTime)
        if (endTime != null) {
            dialog.setEndTime(endTime!!)
        }
        dialog.setOnConfirm { dlg, isMonthMode, mStartTime, mEndTime ->
            setDayRange(mStartTime, mEndTime, isMonthMode)
            val startMonth = Calendar.getInstance()
            startMonth.time = mStartTime.time
            val endMonth = Calendar.getInstance()
            endMonth.time = mEndTime?.time ?: mStartTime.time
            // The window is rejected when start plus 3 months is before the end. For example, a
            // start of January 1 gives April 1 00:00:00: an end of March 31 23:59:59 passes, while
            // an end in April fails.
            startMonth.add(Calendar.MONTH, 3)
            if (startMonth.compareTo(endMonth) < 0) {
                ToastUtils.showToast("当前仅支持查找3个自然月跨度的账单")
            } else {
                dlg.dismiss()
                monthMode = isMonthMode
                // Times are copied into the existing startTime and endTime so later in-place edits
                // do not touch the dialog's calendars.
                startTime.time = mStartTime.time
                // A null end from the dialog clears endTime. An existing Calendar is
                // reused, not replaced.
                if (mEndTime != null) {
                    if (endTime == null) {
                        endTime = Calendar.getInstance()
                    }
                    endTime!!.time = mEndTime.time
                } else {
                    endTime = null
                }
                // The label is refreshed only after the window is accepted.
                showTimeInterval(findViewById<TextView>(R.id.tvTimeInterval), monthMode)
                billReq.curentPage = 1
                requestBills(false)
            }
        }
        dialog.show()
    }

    private fun checkBalanceAndWithdraw() {
        // A missing or unparsable balance counts as 0.0 and blocks the withdraw screen with a
        // toast.
        val balance = this.balance?.balance?.toDoubleOrNull()?: 0.0
        if (balance == 0.0) {
            ToastUtils.showToast("当前没有余额")
            return
        }
        startForResult(Intent(this, WithdrawActivity::class.java))
    }

    private fun resetToCurrentMonth() {
        // Sets startTime to now and then to day 1, 00:00:00 of this month. An existing endTime
        // gets the current instant without normalisation, so updTime then carries the current
        // time.
        findViewById<TextView>(R.id.tvTimeInterval).text = "本月"
        monthMode = true
        val now = Calendar.getInstance()
        startTime.time = now.time
        endTime?.time = now.time
        loading = true
        setDayRange(startTime, null, monthMode)
        requestBills(true)
    }

    override fun onBalanceResult(balanceRsp: BalanceRsp) {
        loading = false
        // On success the screen shows returnAmt and accountBalance; a failure shows the error page
        // and closes the screen.
        if (balanceRsp.isSuccess) {
            balanceRsp.respBody?.let {
                balance = it
                findViewById<TextView>(R.id.tvBalanceTotal).text = AmountFormatter.formatAmt(it.returnAmt)
                findViewById<TextView>(R.id.tvBalance).text = AmountFormatter.formatAmt(it.accountBalance)
            }
        } else {
            showErrorPage("0x1002", "${balanceRsp.retCode}:${balanceRsp.retMsg}")
            finish()
        }
    }

    override fun onCashListResult(cashListRsp: CashListRsp) {
        // On failure, the response's curentPage decides which spinner to stop: page 1 stops the
        // refresh header, anything else stops load-more. The activity then finishes.
        if (!cashListRsp.isSuccess) {
            showErrorPage("0x1002", "${cashListRsp.retCode}:${cashListRsp.retMsg}")
            val respBody = cashListRsp.respBody
            if (respBody?.curentPage?.toInt() == 1) {
                finishRefreshing(false, false)
            } else {
                finishLoadmoreState(false, false)
            }
            finish()
            return
        }
        val respBody = cashListRsp.respBody
        // The income/expense summary is taken from each successful response, whichever page it is.
        findViewById<TextView>(R.id.tvAmtSummary).text =
            "收入：\u00A5${AmountFormatter.formatAmt(respBody?.totalIncome)}\n支出：\u00A5${AmountFormatter.formatAmt(respBody?.totalPay)}"
        loading = false
        val infos = respBody?.cashInfos ?: emptyList()
        val curPage = respBody?.curentPage?.toInt()?: 1
        // Page 1, or a missing page number, replaces the list; later pages append converted items.
        if (1 == curPage) {
            bills.clear()
        }
        for (i in infos) {
            val billInfo = BillConverter.convert(i)
            bills.add(billInfo)
        }
        val size = bills.size
        // The empty view depends on the whole list after merging, not on this page alone.
        if (size == 0) {
            findViewById<LinearLayout>(R.id.llListEmptyView).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.lvBillList).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.llListEmptyView).visibility = View.GONE
            findViewById<RecyclerView>(R.id.lvBillList).visibility = View.VISIBLE
        }
        // For example, with totalSize 45 and page size 30, page 1 leaves 30 bills, so allLoaded is
        // false; page 2 brings 45, so it is true. A missing totalSize counts as 0 and matches only
        // an empty list.
        allLoaded = (respBody?.totalSize?.toInt()?: 0) == bills.size
        billAdapter?.notifyDataSetChanged()
        val pageIndex = respBody?.curentPage?.toInt()?: 1
        // Page 1 scrolls to the top and ends the refresh; later pages end load-more. Both pass
        // allLoaded on to the footer.
        if (pageIndex == 1) {
            if (size > 0) {
                findViewById<RecyclerView>(R.id.lvBillList).scrollToPosition(0)
            }
            finishRefreshing(true, allLoaded)
        } else if (respBody?.curentPage?.toInt() != 1) {
            finishLoadmoreState(true, allLoaded)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes any scroll listeners still attached to the list after the base class's
        // onDestroy.
        findViewById<RecyclerView>(R.id.lvBillList)?.clearOnScrollListeners()
    }

    override fun onBillsError(e: Throwable) {
        hideProgress()
        loading = false
        // A failed later page rolls curentPage back, so the next load-more asks for the same page
        // again. A first-page failure goes to handleError and closes the screen.
        if (billReq.curentPage != 1) {
            billReq.curentPage = billReq.curentPage - 1
            finishLoadmoreState(false, false)
            ToastUtils.showToast("网络不给力，请稍后再试～")
        } else {
            handleError(e)
            finish()
        }
    }

    /**
     * Any balance error closes the screen after handleError.
     */
    override fun onBalanceError(e: Throwable?) {
        hideProgress()
        loading = false
        handleError(e)
        finish()
    }

}
