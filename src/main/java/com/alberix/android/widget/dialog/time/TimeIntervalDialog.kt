/*
 * A dialog anchored to the bottom of the screen that lets the user pick a date interval on linked
 * year, month and optional day wheels, in either month mode or day mode. initOptData builds three
 * nested option lists ending today, and updatePickerByMode loads them into the picker and scrolls
 * to whichever end is checked. The selection listener writes each user pick into intervalStart or
 * intervalEnd, moves the other end when the pick would cross it, and refreshes the two labels.
 * Confirm passes the mode and both calendars to the registered listener.
 */
package com.alberix.android.widget.dialog.time

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.CheckedTextView
import android.widget.TextView
import com.alberix.android.widget.dialog.R
import com.zyyoona7.picker.OptionsPickerView
import com.zyyoona7.picker.listener.OnOptionsSelectedListener
import com.zyyoona7.picker.listener.OnPickerScrollStateChangedListener
import com.zyyoona7.wheel.IWheelEntity
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * The setters return this so they can be chained, and they only change state. The views and the
 * picker show that state only once onCreate, a mode switch or a picker event refreshes them.
 */
class TimeIntervalDialog constructor(context: Context, themeResId: Int = R.style.jkj_dialog_timeinterval_dialog) : Dialog(context, themeResId) {

    /**
     * Defaults to a no-op. It receives the dialog's own intervalStart and intervalEnd instances,
     * and the dialog keeps changing those instances afterwards.
     */
    private var mPickerConfirmListener : (dialog: Dialog, isMonthMode: Boolean, start: Calendar, end: Calendar?) -> Unit = {_, _, _, _ -> }

    private var mPickerView : OptionsPickerView<BaseItem>? = null
    private val opt1Item = ArrayList<BaseItem>()
    /**
     * opt2Item[y] holds the months of year position y, and opt3Item[y][m] holds the days of month
     * position m within that year. These are positions, not values, because the final year is cut
     * off at the current month.
     */
    private val opt2Item = ArrayList<List<BaseItem>>()
    private val opt3Item = ArrayList<List<List<BaseItem>>>()

    private var ctvStart : CheckedTextView? = null
    private var ctvEnd : CheckedTextView? = null

    private var tvMode : TextView? = null

    /**
     * True shows only the year and month wheels. False adds the day wheel.
     */
    private var monthMode = true
    private val intervalStart = Calendar.getInstance()
    /**
     * Null until an end is chosen. While it is null the end label shows placeholder text and the
     * listener receives null.
     */
    private var intervalEnd : Calendar? = null

    /**
     * Cleared while code repositions the wheels so that onOptionsSelected ignores those callbacks.
     * It is set back to true only by scroll state 1.
     */
    private var isFromPickerEvent = true

    fun setMonthMode(monthMode:Boolean):TimeIntervalDialog{
        this.monthMode = monthMode
        return this
    }

    fun setStartTime(start:Calendar):TimeIntervalDialog{
        // Copies the instant rather than keeping the caller's Calendar, so later changes to the
        // caller's object do not reach the dialog.
        intervalStart.time = start.time
        return this
    }

    fun setEndTime(end:Calendar):TimeIntervalDialog{
        if(intervalEnd == null){
            intervalEnd = Calendar.getInstance()
        }
        intervalEnd?.time = end.time
        return this
    }

    fun setOnPickerConfirmListener(listener: (dialog: Dialog, isMonthMode: Boolean, start: Calendar, end: Calendar?) -> Unit):TimeIntervalDialog{
        mPickerConfirmListener = listener
        return this
    }

    /** The balance screen's name for [setOnPickerConfirmListener]. */
    fun setOnConfirm(listener: (dialog: Dialog, isMonthMode: Boolean, start: Calendar, end: Calendar?) -> Unit) = setOnPickerConfirmListener(listener)

    /**
     * Returns false before onCreate has bound the views, so the end side is then treated as
     * selected.
     */
    private fun isCheckedStart():Boolean{
        return ctvStart?.isChecked ?: false
    }

    private fun updateIntervalTime(){
        if(monthMode){
            ctvStart?.text = MODE_MONTH_FORMAT.format(intervalStart.time)
            ctvEnd?.text = if(intervalEnd == null){
                "结束月份"
            }else{
                MODE_MONTH_FORMAT.format(intervalEnd!!.time ?: Date())
            }
        }else{
            ctvStart?.text = MODE_DAY_FORMAT.format(intervalStart.time)
            ctvEnd?.text = if(intervalEnd == null){
                "结束日期"
            }else{
                MODE_DAY_FORMAT.format(intervalEnd!!.time ?: Date())
            }
        }
    }

    /**
     * Order matters here: the mode label changes first, then the wheels reload for the new mode,
     * and the interval labels are formatted last with the new pattern.
     */
    private fun switchModeListener(){
        monthMode = !monthMode
        updateModeDisplay()
        updatePickerByMode()
        updateIntervalTime()
    }

    private fun updateModeDisplay(){
        if(monthMode){
            tvMode?.text = "按月选择"
        }else{
            tvMode?.text = "按日选择"
        }
    }

    /**
     * Reloads the wheels and scrolls them to the checked end's date, falling back to the start
     * when no end exists. This needs initOptData to have run first, because opt1Item[0] is read.
     */
    private fun updatePickerByMode() {
        isFromPickerEvent = false
        mPickerView?.resetSelectedPosition = true
        val checkedStart = isCheckedStart()
        val calendar = Calendar.getInstance()
        calendar.time = if(checkedStart){
            intervalStart.time
        } else{
            intervalEnd?.time ?: intervalStart.time
        }
        // Linkage data must be set before positions are chosen, because each position indexes into
        // the lists loaded here. Month mode passes null so that no third wheel is loaded.
        mPickerView?.setLinkageData(opt1Item, opt2Item, if(monthMode) null else opt3Item)

        // A year three after the first wheel year gives position 3. A year outside the list falls
        // back to position 0.
        val toCurrentYear = calendar.get(Calendar.YEAR) - opt1Item[0].value
        val y = if (toCurrentYear >= 0 && opt1Item.size > toCurrentYear) toCurrentYear else 0
        mPickerView?.setOpt1SelectedPosition(y, false, 300)

        // The first year starts in January, so month position equals Calendar.MONTH. A month past
        // the end of the final year's list, such as a future month, falls back to January.
        val toCurrentMonth = (calendar.get(Calendar.MONTH))// 0 - 11
        val m = if (toCurrentMonth >= 0 && opt2Item[y].size > toCurrentMonth) toCurrentMonth else 0
        mPickerView?.setOpt2SelectedPosition(m, false, 300)

        if (!monthMode){
            // Day positions start at 1 in every month, so day n is at position n-1.
            val toCurrentDay = (calendar.get(Calendar.DAY_OF_MONTH) - 1) // 0 - 30
            val d = if (toCurrentDay >= 0 && opt3Item[y][m].size > toCurrentDay) toCurrentDay else 0
            mPickerView?.setOpt3SelectedPosition(d, false, 300)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.jkj_dialog_timeinterval_dialog)
        // This only invokes the listener. The dialog stays open unless the listener dismisses it.
        findViewById<View>(R.id.btn_confirm).setOnClickListener {
            mPickerConfirmListener.invoke(this, monthMode, intervalStart, intervalEnd)
        }

        ctvStart = findViewById(R.id.ctv_start)
        ctvEnd = findViewById(R.id.ctv_end)
        ctvStart?.setOnClickListener {
            ctvStart?.isChecked = true
            ctvEnd?.isChecked = false
            updatePickerByMode()
        }
        ctvEnd?.setOnClickListener {
            ctvStart?.isChecked = false
            ctvEnd?.isChecked = true
            updatePickerByMode()
            // The first tap on the end seeds it with the start date, so the label shows a value.
            // The picker was already positioned on the start, because the end was null during
            // updatePickerByMode.
            if(intervalEnd == null){
                intervalEnd = Calendar.getInstance()
                intervalEnd?.time = intervalStart.time
            }
            updateIntervalTime()
        }

        tvMode = findViewById(R.id.btn_switch_mode)
        tvMode?.setOnClickListener {
            switchModeListener()
        }

        //init wheelData
        initOptData()

        mPickerView = findViewById(R.id.picker_view)
        mPickerView?.apply {
            setTextSize(20f, true)
            isCurved = true
            isShowDivider = true
            dividerColor = Color.parseColor("#FFEAEAEA")
            setDividerHeight(1f, true)
            setLineSpacing(5f, true)
            visibleItems = 9
            selectedItemTextColor = Color.parseColor("#FF333333")
            normalItemTextColor = Color.parseColor("#FF818181")

            // Only state 1 turns user handling back on. Other states leave the flag unchanged.
            setOnPickerScrollStateChangedListener(object: OnPickerScrollStateChangedListener {
                override fun onScrollStateChanged(state: Int) {
                    when (state) {
                        1 -> {
                            isFromPickerEvent = true
                        }
                    }
                }
            })

            setOnOptionsSelectedListener(object: OnOptionsSelectedListener<BaseItem> {
                override fun onOptionsSelected(
                    opt1Pos: Int,
                    selected1: BaseItem?,
                    opt2Pos: Int,
                    selected2: BaseItem?,
                    opt3Pos: Int,
                    selected3: BaseItem?
                ) {
                    // Skips callbacks caused by updatePickerByMode repositioning the wheels.
                    if(!isFromPickerEvent){ return}

                    val pickerYear = opt1Item[opt1Pos].value
                    val pickerMonth = opt2Item[opt1Pos][opt2Pos].value
                    // A negative opt3Pos falls back to day 1, so picks without a day wheel land on
                    // the first of the month.
                    val pickerDay = if(opt3Pos >= 0) opt3Item[opt1Pos][opt2Pos][opt3Pos].value else 1

                    val pickerCalendar = Calendar.getInstance()
                    // The month wheel holds 1 to 12 while Calendar months start at 0. The time of
                    // day stays at the moment getInstance was called.
                    pickerCalendar.set(pickerYear, pickerMonth-1, pickerDay)
                    // Fields are compared in year, month, day order, ignoring time of day. For
                    // example, with the end on month 3 day 10 and a start pick of month 4 day 2 in
                    // the same year, the end moves to the pick.
                    if(isCheckedStart()){
                        intervalStart.time = pickerCalendar.time
                        intervalEnd?.apply {
                            val endYear = this.get(Calendar.YEAR)
                            val endMonth = this.get(Calendar.MONTH) + 1
                            val endDay = this.get(Calendar.DAY_OF_MONTH)
                            if(pickerYear > endYear){
                                this.time = pickerCalendar.time
                            }else if(pickerYear == endYear && pickerMonth > endMonth){
                                this.time = pickerCalendar.time
                            }else if(pickerYear == endYear && pickerMonth == endMonth && pickerDay > endDay){
                                this.time = pickerCalendar.time
                            }
                        }
                    }else{
                        // Picking the end creates it if needed. If the pick falls before the
                        // start, the start is pulled back to the same day.
                        if(intervalEnd == null){
                            intervalEnd = Calendar.getInstance()
                        }
                        intervalEnd?.time = pickerCalendar.time
                        val startYear = intervalStart.get(Calendar.YEAR)
                        val startMonth = intervalStart.get(Calendar.MONTH) + 1
                        val startDay = intervalStart.get(Calendar.DAY_OF_MONTH)
                        if(pickerYear < startYear){
                            intervalStart.time = pickerCalendar.time
                        }else if(pickerYear == startYear && pickerMonth < startMonth){
                            intervalStart.time = pickerCalendar.time
                        }else if(pickerYear == startYear && pickerMonth == startMonth && pickerDay < startDay){
                            intervalStart.time = pickerCalendar.time
                        }
                    }
                    updateIntervalTime()
                }
            })
        }

        ctvStart?.isChecked = true
        setWindowBottom()
        updateModeDisplay()
        updatePickerByMode()
        updateIntervalTime()
    }

    /**
     * 构建滚轮选择器数据
     *
     * Y : 当前年份前49年 - 当前年份(共50年)
     * M : 1 - 12 (当前年份截止到当前月份)
     * D : 1 - 当月天数 (当前月份截止到当前日期)
     */
    private fun initOptData(){
        // The start calendar is forced to January 1, so sM and sD are both 1 and the first year is
        // never trimmed. Only the final year loses the months after the current month and the days
        // after today.
        val currentCalendar = Calendar.getInstance()
        val startCalendar = Calendar.getInstance()

        startCalendar.time = currentCalendar.time
        startCalendar.add(Calendar.YEAR, -YEAR_COUNT + 1)

        startCalendar.set(Calendar.MONTH, 0)
        startCalendar.set(Calendar.DAY_OF_MONTH,1)

        val sY = startCalendar[Calendar.YEAR]
        val sM = startCalendar[Calendar.MONTH] + 1
        val sD = startCalendar[Calendar.DAY_OF_MONTH]

        val eY = currentCalendar[Calendar.YEAR]
        val eM = currentCalendar[Calendar.MONTH] + 1
        val eD = currentCalendar[Calendar.DAY_OF_MONTH]

        val calendar = Calendar.getInstance()
        // Each year adds its month list and day list at the same index, keeping all three levels
        // aligned by position.
        for(y in sY .. eY){
            opt1Item.add(YearItem(y))

            val options2 = ArrayList<BaseItem>()
            opt2Item.add(options2)

            val options3 = ArrayList<List<BaseItem>>()
            opt3Item.add(options3)

            for(m in 1..12){
                if ((y == sY && m < sM) || (y == eY && m > eM)) {
                    continue
                }

                options2.add(MonthItem(m))
                // Day 1 is set together with the year and month, so getActualMaximum gives the
                // real length of that month, including 29 for a leap February.
                calendar.set(y, m -1, 1)
                val maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)

                val optionsD = ArrayList<BaseItem>()
                options3.add(optionsD)
                for(d in 1 .. maxDay){
                    if ((y == sY && m == sM && d < sD) || (y == eY && m == eM && d > eD)) {
                        continue
                    }

                    optionsD.add(DayItem(d))
                }
            }
        }
    }

    /**
     * Puts the dialog window at the bottom and widens it to the default display's full width.
     */
    private fun setWindowBottom() {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val d = wm.defaultDisplay
        val wmWidth = d.width

        val dialogWindow = window
        val p = dialogWindow?.attributes
        p?.gravity = Gravity.BOTTOM
        p?.width = wmWidth
        dialogWindow?.attributes = p
    }

    /**
     * value is the number the selection listener reads back, while the subclasses supply the wheel
     * label. DayItem passes day through as value.
     */
    private abstract class BaseItem internal constructor(open val value:Int):IWheelEntity

    private data class YearItem internal constructor(override var value:Int): BaseItem(value){
        override fun getWheelText(): String {
            return "${value}年"
        }
    }

    private data class MonthItem internal constructor(override var value:Int): BaseItem(value){
        override fun getWheelText(): String {
            return "${value}月"
        }
    }

    private data class DayItem internal constructor(val day:Int): BaseItem(day){
        override fun getWheelText(): String {
            return "${day}日"
        }
    }

    companion object{
        /**
         * Counts the current year, so the wheel spans the current year and the 49 before it.
         */
        private const val YEAR_COUNT = 50
        
        private val MODE_MONTH_FORMAT = SimpleDateFormat("yyyy-MM", Locale.ENGLISH)
        private val MODE_DAY_FORMAT = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)

    }
}
