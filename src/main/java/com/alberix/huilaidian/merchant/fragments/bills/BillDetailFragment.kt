/*
 * Shows one merchant bill for a day or a month and lets the user step between periods.
 * onViewCreated reads the navigation arguments, seeds the Calendar mDate and the request object
 * mDetailParams, asks the view model for data, and wires the previous/next buttons and a date
 * picker. Each period change goes through a changeDate overload, which moves mDate, rewrites
 * mDetailParams.billDate and queries again. updateView then refreshes the title, the date label
 * and whether the next button is enabled. The view model's billDetail result fills the totals, a
 * pie chart of payment channels and a short list of device bills, while its lineList result fills
 * two per-day line charts of amount and count.
 */
package com.alberix.huilaidian.merchant.fragments.bills

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.apiservice.bills.BillDetailBody
import com.alberix.huilaidian.merchant.apiservice.bills.BillDetailParams
import com.alberix.huilaidian.merchant.apiservice.bills.LineItem
import com.alberix.huilaidian.merchant.contract.fragmentViewModels
import com.alberix.huilaidian.merchant.contract.onClick
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.utils.getDpInt
import com.alberix.huilaidian.merchant.utils.init
import com.alberix.huilaidian.merchant.utils.RecyclerViewDivider
import com.alberix.huilaidian.merchant.utils.show
import com.alberix.huilaidian.merchant.utils.toCalendar
import com.alberix.huilaidian.merchant.utils.toDoubleYuan
import com.alberix.huilaidian.merchant.utils.toFormatString
import com.alberix.huilaidian.merchant.utils.trackEvent
import com.alberix.huilaidian.merchant.utils.yuan2formatYuan
import java.util.Calendar
import kotlinx.android.synthetic.main.bill_detail_fragment.*
import net.welvenia.android.uikit.pickerview.TimePickerDialogFragment

class BillDetailFragment : BaseFragment() {
    /**
     * billDetail and lineList on this view model are observed in onViewCreated, and
     * queryBillDetail is sent on every period change.
     */
    private val viewModel: BillDetailViewModel by fragmentViewModels()

    companion object {
        private const val MONTH_DATE_PATTERN = "yyyy-MM"
        private const val DAY_DATE_PATTERN = "yyyy-MM-dd"
    }

    /**
     * Assigned at the start of onViewCreated. isMonthMode reads it, and so does every click
     * handler, so nothing that calls isMonthMode may run before that assignment.
     */
    private lateinit var mDetailArgs: BillDetailFragmentArgs

    /**
     * One request object is reused for every query: billDate is rewritten on each period change,
     * while billType and mercNo keep the values taken from the arguments.
     */
    private val mDetailParams by lazy { BillDetailParams() }

    /**
     * The period currently shown, kept in step with mDetailParams.billDate. changeDate and
     * geCurrent both change it in place, and its month sets how many days the line charts span.
     */
    private lateinit var mDate: Calendar

    override fun layoutResId() = R.layout.bill_detail_fragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        trackEvent("billListInfoView")
        // requireArguments throws if the fragment was created without arguments.
        mDetailArgs = BillDetailFragmentArgs.fromBundle(requireArguments())
        val mrchName = mDetailArgs.mrchName
        toolbar?.init {
            title = mDetailArgs.simpleBill.billDate + " 账单详情"
        }
        if (!mrchName.isNullOrEmpty()) {
            tvMrchName.visibility = View.VISIBLE
            tvMrchName.text = mrchName
        } else {
            tvMrchName.visibility = View.GONE
        }
        // billDate is parsed with the month pattern when billType is "2" and with the day pattern
        // otherwise. A missing or unparsable date falls back to the current time, so mDate is
        // always set.
        mDate = mDetailArgs.simpleBill.billDate?.let { date ->
            date.toCalendar(if (mDetailArgs.billType == "2") MONTH_DATE_PATTERN else DAY_DATE_PATTERN)
                ?: Calendar.getInstance()
        } ?: Calendar.getInstance()

        // The first request sends the billDate string from the arguments as given, not a
        // reformatted mDate.
        mDetailParams.billDate = mDetailArgs.simpleBill.billDate
        mDetailParams.billType = mDetailArgs.billType
        mDetailParams.mercNo = mDetailArgs.mrchNo
        viewModel.queryBillDetail(isMonthMode(), mDetailParams)

        // The observer is tied to viewLifecycleOwner, so each result that arrives after a date
        // change redraws the summary, the pie chart and the device list.
        viewModel.billDetail.observe(viewLifecycleOwner) {
            tvTransAmt?.text = it.transAmt.yuan2formatYuan()
            tvTransNum?.text = if (it.transNum.isNullOrEmpty()) "0" else it.transNum
            tvRefundAmt?.text = it.refundAmt.yuan2formatYuan()
            initCharts(it)
            initDeviceBill(it)
        }

        // The per-day series feeds both line charts, and each chart rebuilds its entries from
        // scratch on every delivery.
        viewModel.lineList.observe(viewLifecycleOwner) { list ->
            initAmountChart(list)
            initNumberChart(list)
        }

        // Captions and handlers are fixed once here; billType comes from the arguments and is
        // never changed by this code.
        if (isMonthMode()) {
            tvPre?.text = "前一月"
            tvNext?.text = "后一月"
            tvPre?.onClick { preMonth() }
            tvNext?.onClick { nextMonth() }
        } else {
            tvPre?.text = "前一天"
            tvNext?.text = "后一天"
            tvPre?.onClick { preDay() }
            tvNext?.onClick { nextDay() }
        }

        // Sets the first date label and next-button state. mDate must already be assigned, because
        // geCurrent reads and truncates it.
        updateView()

        tvBillDate?.onClick {
            // The latest date the picker offers is one month or one day back from now, which is
            // the same limit geCurrent uses to disable the next button.
            val endTime = if (isMonthMode()) {
                Calendar.getInstance().apply {
                    add(Calendar.MONTH, -1)
                }
            } else {
                Calendar.getInstance().apply {
                    add(Calendar.DAY_OF_MONTH, -1)
                }
            }

            TimePickerDialogFragment().also {
                it.setEndTime(endTime)
                it.setTime(mDate)
                // The picked Calendar goes to the Calendar overload of changeDate, which queries
                // again before updateView refreshes the labels.
                it.setTimePositiveClickListener { buttonView, time ->
                    buttonView.dismiss()
                    changeDate(isMonthMode(), time)
                    updateView()
                }
            }.show(this)
        }
    }

    /**
     * An empty list hides the section. One to five bills are shown without a more link. More than
     * five add a "查看更多" link and an arrow that open the full device list.
     */
    private fun initDeviceBill(billDetail: BillDetailBody?) {
        billDetail?.deviceBillList?.apply {
            var size = size
            if (size == 0) {
                layoutDeviceBill?.visibility = View.GONE
            } else if (size <= 5) {
                layoutDeviceBill?.visibility = View.VISIBLE
                itemActionMore?.setText("", null)
                ivIconMore?.visibility = View.GONE
            } else {
                // The text action and the arrow icon share this handler. It passes the merchant
                // number, billType (defaulting to "1" when null) and mDate's millis to the device
                // list screen.
                val onMoreClick = {
                    val deviceBillsArgs = DeviceBillsListFragmentArgs(
                        mDetailParams.mercNo,
                        mDetailParams.billType ?: "1",
                        mDate.timeInMillis
                    )
                    findNavController().navigate(
                        R.id.action_billDetailFragment_to_deviceBillsListFragment,
                        deviceBillsArgs.toBundle()
                    )
                }
                layoutDeviceBill?.visibility = View.VISIBLE
                itemActionMore?.setText("查看更多")
                ivIconMore?.visibility = View.VISIBLE
                itemActionMore?.setTextAction {
                    onMoreClick.invoke()
                }
                ivIconMore?.onClick {
                    onMoreClick.invoke()
                }
            }
            if (size > 0) {
                // At most five rows are shown: 8 bills give size 5, so subList(0, 5) shows the
                // first five, while 3 bills show all three.
                if (size >= 5) size = 5
                recyclerView?.apply {
                    layoutManager =
                        LinearLayoutManager(requireContext())
                }
                recyclerView?.apply {
                    // A new adapter is built on each delivery, so it holds only the current
                    // period's rows.
                    adapter = DeviceBillItemAdapter().apply {
                        this.addData(subList(0, size))
                    }
                }
                recyclerView?.apply {
                    val decoration = RecyclerViewDivider().apply {
                        paddingStart = getDpInt(15)
                        paddingEnd = getDpInt(15)
                        color = (
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.uikit_dividerColor
                            )
                        )
                        height = getDpInt(1)
                    }
                    // Each delivery comes back here; the first divider stays.
                    if (itemDecorationCount == 0) addItemDecoration(decoration)
                }
            }
        }
    }

    // True when the date is at or after the latest selectable period (last month / yesterday); truncates the date in place
    private fun geCurrent(target: Calendar): Boolean {
        // In month mode, current is midnight on the first day of last month. target is cut down
        // the same way, so any day inside last month compares equal and returns true.
        if (isMonthMode()) {
            val current = Calendar.getInstance().apply {
                add(Calendar.MONTH, -1)
                set(Calendar.DAY_OF_MONTH, 1)
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }
            target.apply {
                set(Calendar.DAY_OF_MONTH, 1)
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }
            if (target >= current) return true
        } else {
            // In day mode, current is yesterday at midnight, so a target of yesterday or later
            // returns true and the next-day button is disabled.
            val current = Calendar.getInstance().apply {
                add(Calendar.DAY_OF_MONTH, -1)
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }
            target.apply {
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }
            if (target >= current) return true
        }
        return false
    }

    /**
     * billType "2" selects month mode, and any other value is treated as day mode.
     */
    fun isMonthMode() = mDetailArgs.billType == "2"

    /**
     * Each of the four step handlers moves mDate by one unit and then refreshes. The query goes
     * out inside changeDate, before updateView reads the new billDate.
     */
    private fun preMonth() {
        changeDate(true, -1)
        updateView()
    }

    private fun nextMonth() {
        changeDate(true, 1)
        updateView()
    }

    private fun preDay() {
        changeDate(false, -1)
        updateView()
    }

    private fun nextDay() {
        changeDate(false, 1)
        updateView()
    }

    fun updateView() {
        // geCurrent truncates mDate before comparing. The label and the title below show the
        // formatted billDate that changeDate has already set.
        tvNext?.isEnabled = !geCurrent(mDate)
        tvBillDate?.text = mDetailParams.billDate
        toolbar?.title = mDetailParams.billDate + " 账单详情"
    }

    /**
     * Used by the date picker. It copies the picked instant into the existing mDate instance
     * instead of assigning a new Calendar.
     */
    private fun changeDate(isMonth: Boolean, time: Calendar) {
        mDate.timeInMillis = time.timeInMillis
        // billDate is reformatted from mDate, so the picked time of day is not part of the request
        // string.
        mDetailParams.billDate = if (isMonth) {
            mDate.toFormatString(MONTH_DATE_PATTERN)
        } else {
            mDate.toFormatString(DAY_DATE_PATTERN)
        }
        viewModel.queryBillDetail(isMonth, mDetailParams)
    }

    /**
     * Used by the step buttons. value is a signed count of months or days added to mDate.
     * Calendar.add carries across boundaries, so one day back from the 1st lands on the previous
     * month's last day, and one month on from the 31st clamps to the last day of a shorter month.
     */
    private fun changeDate(isMonth: Boolean = false, value: Int) {
        // A zero step returns early and sends no request.
        if (value == 0) return
        mDetailParams.billDate = if (isMonth) {
            mDate.apply { add(Calendar.MONTH, value) }.toFormatString(MONTH_DATE_PATTERN)
        } else {
            mDate.apply { add(Calendar.DAY_OF_MONTH, value) }.toFormatString(DAY_DATE_PATTERN)
        }
        viewModel.queryBillDetail(isMonth, mDetailParams)
    }

    /**
     * Plots the transaction count for every day of mDate's month, and days absent from lineList
     * plot as zero. Drag, scale and pinch are disabled, so the user can only tap to select a
     * point.
     */
    private fun initNumberChart(lineList: List<LineItem>) {
        layoutNumberChart?.visibility = View.VISIBLE
        numberChart?.apply {
            setDragEnabled(false)
            setScaleEnabled(false)
            setPinchZoom(false)
            setBackgroundColor(Color.WHITE)
            description.isEnabled = false
            setGridBackgroundColor(Color.argb(150, 51, 181, 229))
            setDrawGridBackground(false)
            setDrawBorders(false)
            setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                override fun onNothingSelected() {
                    lineNumberEntryInfo?.visibility = View.INVISIBLE
                }

                override fun onValueSelected(e: Entry?, h: Highlight?) {
                    lineNumberEntryInfo?.visibility = View.VISIBLE
                    // The entry's x is its day of month. A null entry gives -1, which leaves the
                    // date label empty.
                    val day = e?.x?.toInt() ?: -1
                    tvEntryNumberTime?.text = if (day > 0) {
                        // Works on a copy of mDate, so selecting a point doesn't move the period
                        // being shown.
                        Calendar.getInstance().apply {
                            timeInMillis = mDate.timeInMillis
                            set(Calendar.DAY_OF_MONTH, day)
                        }.toFormatString(DAY_DATE_PATTERN)
                    } else {
                        ""
                    }
                    tvEntryNumber?.text = "交易笔数：${e?.y?.toInt()}笔"
                }

            })
            legend.isEnabled = false
            val lineEntries = arrayListOf<Entry>()
            // One zero entry per day: a 30-day month gives x values 1 to 30 at list indices 0 to
            // 29.
            val daysInMonth = mDate.getActualMaximum(Calendar.DAY_OF_MONTH)
            for (i in 1..daysInMonth) {
                val entry = Entry()
                entry.x = i.toFloat()
                entry.y = 0f
                lineEntries.add(entry)
            }
            val lineEntriesSize = lineEntries.size
            lineList.forEach {
                // The day is the third dash-separated part of transDate, so a text ending in "-07"
                // maps to day 7 and index 6. A missing or non-numeric part becomes 0 and fails the
                // range check.
                val dayOfMonth = it.transDate?.split("-")?.getOrNull(2)?.toIntOrNull() ?: 0
                // Days outside the month, such as 31 in a 30-day month, are skipped. A later item
                // for the same day overwrites an earlier one.
                if (dayOfMonth - 1 >= 0 && dayOfMonth - 1 < lineEntriesSize) {
                    val entry = lineEntries[dayOfMonth - 1]
                    // A non-numeric count plots as zero. The LineItem is attached to the entry as
                    // its data.
                    entry.y = it.transNum?.toFloatOrNull() ?: 0f
                    entry.data = it
                }
            }
            xAxis.apply {
                setDrawAxisLine(true)
                setDrawGridLines(false)
                setPosition(XAxis.XAxisPosition.BOTTOM)
                setValueFormatter(object : ValueFormatter() {
                    override fun getAxisLabel(value: Float, axis: AxisBase?): String {
                        val daysInMonth = mDate.getActualMaximum(Calendar.DAY_OF_MONTH)
                        return when (value.toInt()) {
                            // Only the first day, the last day and multiples of 5 get labels. A
                            // 31-day month shows 1, 5, 10, 15, 20, 25, 30 and 31, and every other
                            // tick is labelled with an empty string.
                            1, daysInMonth -> value.toInt().toString()
                            else -> {
                                if (value.toInt() % 5 == 0) value.toInt()
                                    .toString() else ""
                            }
                        }
                    }
                })
            }
            axisLeft.apply {
                setDrawAxisLine(true)
                setDrawLabels(false)
                setDrawGridLines(false)
                // The Y axis starts at zero and hides its labels, because the selected point's
                // value appears in the info row instead.
                setAxisMinimum(0f)
            }

            axisRight.isEnabled = false

            val lineDataSet = LineDataSet(lineEntries, "").apply {
                setDrawCircles(false)
                setColor(Color.parseColor("#FF5E60C7"))
                setMode(LineDataSet.Mode.CUBIC_BEZIER)
                setDrawFilled(true)
                setDrawValues(false)
                setFillDrawable(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.shape_number_line_chart_fill_bg
                    )
                )
            }

            // Setting new data and invalidating redraws the chart for each new list.
            setData(LineData(lineDataSet))
            invalidate()
        }
    }

    /**
     * Builds the same per-day series as initNumberChart but plots transAmt. It also sets x
     * granularity to 1, so axis steps fall on whole days.
     */
    private fun initAmountChart(lineList: List<LineItem>) {
        layoutAmountChart?.visibility = View.VISIBLE
        amountChart?.apply {
            setDragEnabled(false)
            setScaleEnabled(false)
            setPinchZoom(false)
            setBackgroundColor(Color.WHITE)
            setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                override fun onNothingSelected() {
                    lineAmountEntryInfo?.visibility = View.INVISIBLE
                }

                override fun onValueSelected(e: Entry?, h: Highlight?) {
                    lineAmountEntryInfo?.visibility = View.VISIBLE
                    val day = e?.x?.toInt() ?: -1
                    tvEntryAmountTime?.text = if (day > 0) {
                        Calendar.getInstance().apply {
                            timeInMillis = mDate.timeInMillis
                            set(Calendar.DAY_OF_MONTH, day)
                        }.toFormatString(DAY_DATE_PATTERN)
                    } else {
                        ""
                    }
                    // The Float y is turned into a string before formatting, so the amount shown
                    // comes from the plotted float value, not the original transAmt text.
                    tvEntryAmount?.text =
                        "交易金额：${(e?.y ?: 0.0).toString().yuan2formatYuan()}"
                }

            })
            description.isEnabled = false
            setGridBackgroundColor(Color.argb(150, 51, 181, 229))
            setDrawGridBackground(false)
            setDrawBorders(false)
            legend.isEnabled = false
            val lineEntries = arrayListOf<Entry>()
            val daysInMonth = mDate.getActualMaximum(Calendar.DAY_OF_MONTH)
            for (i in 1..daysInMonth) {
                val entry = Entry().apply {
                    x = i.toFloat()
                    y = 0f
                }
                lineEntries.add(entry)
            }
            val lineEntriesSize = lineEntries.size
            lineList.forEach {
                val dayOfMonth = it.transDate?.split("-")?.getOrNull(2)?.toIntOrNull() ?: 0
                if (dayOfMonth - 1 >= 0 && dayOfMonth - 1 < lineEntriesSize) {
                    val entry = lineEntries[dayOfMonth - 1]
                    // A non-numeric amount plots as zero.
                    entry.y = it.transAmt?.toFloatOrNull() ?: 0f
                    entry.data = it
                }
            }
            xAxis.apply {
                setDrawAxisLine(true)
                setGranularityEnabled(true)
                setDrawGridLines(false)
                setPosition(XAxis.XAxisPosition.BOTTOM)
                setValueFormatter(object : ValueFormatter() {
                    override fun getAxisLabel(value: Float, axis: AxisBase?): String {
                        val daysInMonth = mDate.getActualMaximum(Calendar.DAY_OF_MONTH)
                        return when (value.toInt()) {
                            1, daysInMonth -> value.toInt().toString()
                            else -> {
                                if (value.toInt() % 5 == 0) value.toInt()
                                    .toString() else ""
                            }
                        }
                    }
                })
                granularity = 1f
            }
            axisLeft.apply {
                setDrawAxisLine(true)
                setDrawLabels(false)
                setDrawGridLines(false)
                setAxisMinimum(0f)
            }

            axisRight.isEnabled = false

            val lineDataSet = LineDataSet(lineEntries, "").apply {
                setDrawCircles(false)
                setColor(Color.parseColor("#FFF36F46"))
                setMode(LineDataSet.Mode.CUBIC_BEZIER)
                setDrawFilled(true)
                setDrawValues(false)
                setFillDrawable(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.shape_amount_line_chart_fill_bg
                    )
                )
            }

            setData(LineData(lineDataSet))
            invalidate()
        }
    }

    /**
     * Builds a pie of the four payment channels. With a positive total, each slice is that
     * channel's share; otherwise four equal placeholder slices are drawn.
     */
    private fun initCharts(billDetail: BillDetailBody) {
        layoutPieChart?.visibility = View.VISIBLE

        pieChart?.apply {
            val pieEntries = arrayListOf<PieEntry>()
            val transAmt = billDetail.transAmt
            val transAmtDouble = transAmt.toDoubleYuan()

            // transAmt is the divisor, so a zero or negative total takes the placeholder branch
            // and nothing is divided by it.
            if (transAmtDouble > 0) {
                // Example: a total of 200 with aliAmt 50 gives 0.25. Only channels with a positive
                // amount get a slice, so zero-amount channels are left out of the pie.
                val aliPercent = billDetail.aliAmt.toDoubleYuan() / transAmtDouble
                val wxPercent = billDetail.wxAmt.toDoubleYuan() / transAmtDouble
                val ylPercent = billDetail.ylAmt.toDoubleYuan() / transAmtDouble
                val bankPercent = billDetail.bankAmt.toDoubleYuan() / transAmtDouble
                if (billDetail.aliAmt.toDoubleYuan() > 0) {
                    val billPieData = BillPieData()
                    billPieData.amount = billDetail.aliAmt.toDoubleYuan()
                    // A missing or non-numeric count becomes 0.
                    billPieData.number = billDetail.aliNum?.toIntOrNull() ?: 0
                    billPieData.label = "支付宝"
                    pieEntries.add(PieEntry(aliPercent.toFloat(), "支付宝", billPieData))
                }
                if (billDetail.wxAmt.toDoubleYuan() > 0) {
                    val billPieData = BillPieData()
                    billPieData.amount = billDetail.wxAmt.toDoubleYuan()
                    billPieData.number = billDetail.wxNum?.toIntOrNull() ?: 0
                    billPieData.label = "微信"
                    pieEntries.add(PieEntry(wxPercent.toFloat(), "微信", billPieData))
                }
                if (billDetail.ylAmt.toDoubleYuan() > 0) {
                    val billPieData = BillPieData()
                    billPieData.amount = billDetail.ylAmt.toDoubleYuan()
                    billPieData.number = billDetail.ylNum?.toIntOrNull() ?: 0
                    billPieData.label = "银联"
                    pieEntries.add(PieEntry(ylPercent.toFloat(), "银联", billPieData))
                }
                if (billDetail.bankAmt.toDoubleYuan() > 0) {
                    val billPieData = BillPieData()
                    billPieData.amount = billDetail.bankAmt.toDoubleYuan()
                    billPieData.number = billDetail.bankNum?.toIntOrNull() ?: 0
                    billPieData.label = "银行卡"
                    pieEntries.add(PieEntry(bankPercent.toFloat(), "银行卡", billPieData))
                }
            } else {
                // Four entries of 25 split the pie into equal quarters. Their amounts are 0, so
                // every slice label shows a zero amount.
                val billPieData0 = BillPieData()
                billPieData0.amount = 0.0
                billPieData0.number = 0
                billPieData0.label = "支付宝"
                pieEntries.add(PieEntry(25f, "支付宝", billPieData0))

                val billPieData1 = BillPieData()
                billPieData1.amount = 0.0
                billPieData1.number = 0
                billPieData1.label = "微信"
                pieEntries.add(PieEntry(25f, "微信", billPieData1))

                val billPieData2 = BillPieData()
                billPieData2.amount = 0.0
                billPieData2.number = 0
                billPieData2.label = "银联"
                pieEntries.add(PieEntry(25f, "银联", billPieData2))

                val billPieData3 = BillPieData()
                billPieData3.amount = 0.0
                billPieData3.number = 0
                billPieData3.label = "银行卡"
                pieEntries.add(PieEntry(25f, "银行卡", billPieData3))
            }

            // The channel name and the value are both drawn outside their slices, joined to them
            // by value lines.
            val pieData = PieDataSet(pieEntries, "").apply {
                setValueLineColor(Color.parseColor("#33818181"))
                setValueTextSize(14f)
                setValueLinePart1Length(0.5f)
                setValueLinePart2Length(1.6923077f)
                setValueLinePart1OffsetPercentage(30f)
                setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE)
                setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE)

                setValueFormatter(object : ValueFormatter() {
                    // The slice label is the channel's amount taken from BillPieData, with a ¥
                    // prefix, instead of the slice's fraction. An entry without BillPieData falls
                    // back to its label.
                    override fun getPieLabel(value: Float, pieEntry: PieEntry?): String {
                        val data = pieEntry?.data
                        return if (data is BillPieData) {
                            "¥${(data.amount ?: 0.0).yuan2formatYuan()}"
                        } else {
                            pieEntry?.label ?: ""
                        }
                    }
                })
            }
            pieData.setSliceSpace(0f)
            // Colors are assigned by entry position, so when a channel is skipped, the channels
            // after it take the earlier colors.
            pieData.setColors(
                arrayListOf(
                    Color.parseColor("#52A2FE"),
                    Color.parseColor("#42D8B0"),
                    Color.parseColor("#FCB56C"),
                    Color.parseColor("#6476FF")
                )
            )
            // Setting new data and invalidating redraws the pie after each query.
            setData(PieData(pieData))
            invalidate()
        }
    }
}
