/*
 * Shows a home panel with a seven-slot turnover bar chart and up to three recent trades, both fed
 * by LiveData on the shared MainViewModel. onCreate obtains the view model and attaches the
 * permission helper. onViewCreated then registers the chart and trade-list observers through
 * initBarChart, initBarData and initWater, and wires the two navigation rows. Each row first stops
 * a user whose isUser flag is set with a bind-store dialog. Otherwise it asks for network-state
 * permission and opens a mini-program page, whether or not the permission is granted.
 */
package com.alberix.huilaidian.merchant.fragments.home

import android.Manifest
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.Observer
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.apiservice.home.HomeWaterList
import com.alberix.huilaidian.merchant.contract.onClick
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.fragments.PermissionsFragment
import com.alberix.huilaidian.merchant.uni.module.UniUrl
import com.alberix.huilaidian.merchant.utils.CustomBarChart
import com.alberix.huilaidian.merchant.utils.MyAxisValueFormatter
import com.alberix.huilaidian.merchant.utils.axisValueFormat
import com.alberix.huilaidian.merchant.utils.launchHome
import com.alberix.huilaidian.merchant.utils.popConfirmAndCancelDialog
import com.alberix.huilaidian.merchant.utils.popConfirmDialog
import com.alberix.huilaidian.merchant.viewmodels.MainViewModel

class HomeReportAndWaterFragment : BaseFragment() {

    /**
     * Obtained in onCreate; its waterList and homeReportRespBody feed the trade rows and the
     * chart.
     */
    private lateinit var viewModel: MainViewModel

    /**
     * Attached in onCreate and shared by both navigation rows' click handlers.
     */
    private lateinit var permission: PermissionsFragment

    /**
     * Both fields are set here because onViewCreated's observers and click handlers read them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = cacheMainViewModel()
        permission = PermissionsFragment.attach(this)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initBarChart()
        initWater()

        // If getAppUserInfo returns null, the isUser check is skipped and the click goes straight
        // to the permission request.
        view.findViewById<LinearLayout>(R.id.llReportNav)?.onClick {
            UserManager.getAppUserInfo()?.let {
                if (it.isUser) {
                    popConfirmAndCancelDialog(
                        message = "暂未绑定门店，请添加门店以查看更多信息。",
                        cancelText = "取消",
                        confirmText = "去添加",
                        onConfirmListener = bindStoreConfirm()
                    )
                    return@onClick
                }
            }
            // Both outcomes open the report page: the denied listener calls startUniMP, and the
            // trailing block calls startUniMPWithNet with a context.
            permission.requestPermissions(arrayOf(Manifest.permission.ACCESS_NETWORK_STATE), permsDeniedListener = {
                UniUrl.BusinessReport().startUniMP()
            }) {
                // 打开小程序
                UniUrl.BusinessReport().startUniMPWithNet(this.requireContext())
            }
        }

        if (!(("envP").contains("envP"))) {

            view.findViewById<LinearLayout>(R.id.llReportNav)?.setOnLongClickListener(object :
                View.OnLongClickListener {
                override fun onLongClick(v: View?): Boolean {
                    popConfirmDialog(
                        dialogTitle = "提示",
                        message = "非生产包长按触发进入调试隐藏入口")
                    return true
                }

            })
        }

        // Uses the same bind-store gate as the report row before any permission request.
        view.findViewById<LinearLayout>(R.id.llWaterNav)?.onClick {
            UserManager.getAppUserInfo()?.let {
                if (it.isUser) {
                    popConfirmAndCancelDialog(
                        message = "暂未绑定门店，请添加门店以查看更多信息。",
                        cancelText = "取消",
                        confirmText = "去添加",
                        onConfirmListener = bindStoreConfirm()
                    )
                    return@onClick
                }
            }

            permission.requestPermissions(arrayOf(Manifest.permission.ACCESS_NETWORK_STATE), permsDeniedListener = {
                // 打开小程序
                if(UserManager.getAppUserInfo()?.storeCount?.toIntOrNull() != 1){
                    //多门店
                    UniUrl.FlowMoreStores().startUniMP()
                }else{
                    UniUrl.FlowSingleStore().startUniMP()
                }
            }) {
                // Repeats the denied branch's store-count rule, but launches through
                // startUniMPWithNet.
                if(UserManager.getAppUserInfo()?.storeCount?.toIntOrNull() != 1){
                    //多门店
                    UniUrl.FlowMoreStores().startUniMPWithNet(this.requireContext())
                }else{
                    UniUrl.FlowSingleStore().startUniMPWithNet(this.requireContext())
                }
            }
        }
    }

    private fun initWater() {
        // A null emission is ignored, so the rows keep whatever the previous emission showed.
        viewModel.waterList.observe(viewLifecycleOwner, Observer { waterList -> val list = waterList ?: return@Observer
            // removeIf filters the emitted list in place and only runs on API 24 and above. On
            // older devices the list is shown unfiltered.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                list.removeIf(waterListFilter())
            }
            // Emptiness is checked after filtering, so a list holding only filtered-out trades
            // shows the no-data text.
            if (list.isEmpty()) {
                requireView().findViewById<TextView>(R.id.tvNoWaterData)?.visibility = View.VISIBLE
                requireView().findViewById<TableLayout>(R.id.tlWaterData)?.visibility = View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.tvNoWaterData)?.visibility = View.GONE
                requireView().findViewById<TableLayout>(R.id.tlWaterData)?.visibility = View.VISIBLE
            }
            // The second and third rows are hidden before each pass so that a shorter list does
            // not leave rows from an earlier emission visible. The loop turns back on only the
            // rows it fills.
            requireView().findViewById<TableRow>(R.id.trSec).visibility = View.GONE
            requireView().findViewById<TableRow>(R.id.trThird).visibility = View.GONE
            // Only the first three items are shown. With five items, indices 0 to 2 fill the rows
            // and index 3 breaks the loop.
            for (i in list.indices) {
                if (i > 2)
                    break
                when (i) {
                    0 -> {
                        requireView().findViewById<TextView>(R.id.tvFirAmt)?.text = list[i].tradeAmt
                        // A null end date becomes "", which timeFormat returns unchanged because
                        // it is shorter than 11 characters.
                        requireView().findViewById<TextView>(R.id.tvFirDate)?.text =
                            timeFormat(list[i].tradeEndDate ?: "")

                        requireView().findViewById<ImageView>(R.id.imFir)
                            .setImageResource(tradeWay(list[i].tradeWay, list[i].tradeType))

                    }
                    1 -> {
                        requireView().findViewById<TextView>(R.id.tvSecAmt)?.text = list[i].tradeAmt
                        requireView().findViewById<TextView>(R.id.tvSecDate)?.text =
                            timeFormat(list[i].tradeEndDate ?: "")

                        requireView().findViewById<TableRow>(R.id.trSec).visibility = View.VISIBLE
                        requireView().findViewById<ImageView>(R.id.imSec)
                            .setImageResource(tradeWay(list[i].tradeWay, list[i].tradeType))

                    }
                    2 -> {
                        requireView().findViewById<TextView>(R.id.tvThirdAmt)?.text =
                            list[i].tradeAmt
                        requireView().findViewById<TextView>(R.id.tvThirdDate)?.text =
                            timeFormat(list[i].tradeEndDate ?: "")

                        requireView().findViewById<TableRow>(R.id.trThird).visibility =
                            View.VISIBLE
                        requireView().findViewById<ImageView>(R.id.imThird)
                            .setImageResource(tradeWay(list[i].tradeWay, list[i].tradeType))

                    }
                }
            }
        })

    }

    private fun initBarChart() {
        // An empty no-data text keeps the chart blank until the first report emission arrives.
        requireView().findViewById<CustomBarChart>(R.id.chart).apply {
            setNoDataText("")
        }

        requireView().findViewById<CustomBarChart>(R.id.chart).apply {
            // Touch is off, so the chart is display-only; there is no highlighting, dragging or
            // zoom.
            setTouchEnabled(false)
            setDrawBarShadow(false)
            setDrawValueAboveBar(true)
            description.isEnabled = false
            setMaxVisibleValueCount(100)
            setPinchZoom(false)
            setDrawGridBackground(false)
            legend.isEnabled = false
        }

        //右侧坐标不可用
        requireView().findViewById<CustomBarChart>(R.id.chart).axisRight.isEnabled = false
        val xAxis = requireView().findViewById<CustomBarChart>(R.id.chart).xAxis
        xAxis.run {
            position = XAxis.XAxisPosition.BOTTOM
            setDrawGridLines(false)
            setAxisLineColor(Color.parseColor("#E6E6E6"))
            setTextSize(9f)
            setTextColor(Color.parseColor("#818181"))
        }

        //左侧坐标轴
        requireView().findViewById<CustomBarChart>(R.id.chart).axisLeft.run {
            setDrawGridLines(false)
            // The observer later replaces this with setLabelCount(3, true), which forces exactly
            // three labels.
            setLabelCount(3, false)
            setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
            setAxisMinimum(0f)
            setTextSize(9f)
            setTextColor(Color.parseColor("#818181"))
            setAxisLineColor(Color.WHITE)
        }
        // Registers the report observer only after the static axis styling above has been applied.
        initBarData()
    }

    /**
     * mainList, bgList and maxY live outside the observer, so every emission reuses and clears the
     * same objects.
     */
    private fun initBarData() {

        val leftAxis = requireView().findViewById<CustomBarChart>(R.id.chart).axisLeft
        val xAxis = requireView().findViewById<CustomBarChart>(R.id.chart).xAxis
        val mainList = ArrayList<BarEntry>()
        val bgList = ArrayList<BarEntry>()

        // maxY is reset at the start of each emission, so it follows the latest report only.
        var maxY = 0f

        viewModel.homeReportRespBody.observe(viewLifecycleOwner, Observer {
            mainList.clear()
            bgList.clear()
            maxY = 0f
            // Every emission shows the chart and hides nullDataView, even when the report is null
            // or empty.
            requireView().findViewById<CustomBarChart>(R.id.chart).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.nullDataView).visibility = View.GONE
            // A null report is treated as empty. Reversing the list puts the response's last item
            // at x = 0.
            val newList = it.orEmpty().reversed()

            for (item in newList) {
                item.turnover?.let { value ->
                    if (maxY < value.toFloat()) {
                        maxY = value.toFloat()
                    }
                }
            }
            // Each bar's x is its position in the reversed list; a null turnover is drawn as a
            // zero-height bar.
            for (i in newList.indices) {
                val data = newList[i].turnover
                mainList.add(
                    BarEntry(
                        i.toFloat(),
                        data?.toFloat() ?: 0f
                    )
                )
            }

            xAxis.run {
                valueFormatter = object : ValueFormatter() {
                    override fun getAxisLabel(value: Float, axis: AxisBase?): String? {
                        // Only x values 0, 3 and 6 get labels, which are characters 5 through 9 of
                        // that item's date. getOrNull yields "" when the list has fewer items than
                        // the slot.
                        return when (value) {
                            0f, 3f, 6f -> {
                                newList.getOrNull(value.toInt())?.date?.substring(5, 10) ?: ""
                            }
                            else -> ""
                        }
                    }
                }
            }

            val testAxisValueFormat = MyAxisValueFormatter()
            // Sets a floor of 2 on the axis top. A peak of 1.5, or a report where every turnover
            // is null (peak 0), both become 2.
            if (maxY == 0f || maxY < 2f) {
                maxY = 2f
            }
            leftAxis.run {
                // The axis top is axisValueFormat(maxY) as a Float. The background bars below use
                // the same value, so they reach exactly to the top.
                setAxisMaximum(axisValueFormat(maxY).toFloat())
                setAxisMinimum(0f)
                setGranularity(1f)
                valueFormatter = testAxisValueFormat
                setLabelCount(3, true)
            }

            // Seven background bars are always added at x 0 to 6, whatever the report's length,
            // giving a grey full-height track behind each slot.
            for (i in 0..6) {
                val data = axisValueFormat(maxY).toFloat()
                bgList.add(BarEntry(i.toFloat(), data))
            }

            val set1 = BarDataSet(mainList, "1")
            val set2 = BarDataSet(bgList, "2")
            set1.setHighlightEnabled(false)
            set2.setGradientColor(
                Color.parseColor("#D8D8D8"),
                Color.parseColor("#D8D8D8")
            )
            set1.setGradientColor(
                Color.parseColor("#C3CBFF"),
                Color.parseColor("#5F76F7")
            )
            set1.setDrawValues(false)
            set2.setDrawValues(false)
            val dataSets = ArrayList<IBarDataSet>()
            // The grey set is added first so it is drawn first. The data set, at the same x
            // positions and the same 0.4 width, is painted over it instead of beside it.
            dataSets.add(set2)
            dataSets.add(set1)
            val data = BarData(dataSets)
            data.setBarWidth(0.4f)
            // Replacing the data does not redraw by itself; invalidate below triggers the redraw.
            requireView().findViewById<CustomBarChart>(R.id.chart).data = data

            requireView().findViewById<CustomBarChart>(R.id.chart).invalidate()
        })
    }

    /** The bind-store dialog's confirm: opens store binding. */
    private fun bindStoreConfirm(): () -> Unit = { UniUrl.StoreBind().startUniMP() }

    /** Latest trades list only completed ones (status 2 or 3, as the staff list). */
    private fun waterListFilter() = java.util.function.Predicate<HomeWaterList> { it.tradeStatus != "2" && it.tradeStatus != "3" }

    /**
     * Strings shorter than 11 characters come back unchanged; longer ones lose their first 11
     * characters. A 19-character value returns its last 8.
     */
    fun timeFormat(time: String): String {
        return if (time.length < 11) {
            time
        } else {
            time.substring(11, time.length)
        }
    }

    /**
     * tradeType is checked before tradeWay, so types 2102 and 2103 get the refund icon and type
     * 2104 the quash icon, whatever the payment way. An unmatched or null tradeWay falls through
     * to the WeChat icon.
     */
    fun tradeWay(tradeWay: String?, tradeType: String?): Int {
        return when {
            tradeType == "2103" || tradeType == "2102" -> R.drawable.ic_refund
            tradeType == "2104" -> R.drawable.ic_quash
            else -> when (tradeWay) {
                "ALI" -> R.drawable.icon_alipay

                "YL" -> R.drawable.icon_union_pay
                "BANK" -> R.drawable.icon_bank
                "DC" -> R.drawable.icon_digital_currency
                else -> R.drawable.icon_wechat
            }
        }
    }

    override fun layoutResId(): Int {
        return R.layout.fragment_home_report_water
    }

    override fun useStatusBarUtil(): Boolean {
        return false
    }

    /**
     * Back press calls launchHome instead of using the default back handling.
     */
    override fun onBackPressed(): (OnBackPressedCallback.() -> Unit)? {
        return {
            launchHome()
        }
    }


}
