// Stand-in for the maker's UI kit (net.welvenia.android.uikit.pickerview): time, time-range and
// option pickers, bottom dialogs built from NumberPickers. Only the members the app calls.
package net.welvenia.android.uikit.pickerview

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import net.welvenia.android.uikit.BasicDialogFragment
import net.welvenia.android.uikit.dpInt
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** A picker sheet: a "取消" / "确定" bar over [content]; "确定" calls [onConfirm]. */
abstract class PickerSheet : BasicDialogFragment() {
    protected abstract fun content(context: Context): View
    protected abstract fun onConfirm()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        fun action(text: String, onClick: () -> Unit) = TextView(context).apply {
            this.text = text
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            setTextColor(0xFF4245F3.toInt())
            setPadding(16.dpInt, 12.dpInt, 16.dpInt, 12.dpInt)
            setOnClickListener { onClick() }
        }
        val bar = LinearLayout(context).apply {
            addView(action("取消") { dismiss() })
            addView(View(context), LinearLayout.LayoutParams(0, 1, 1f))
            addView(action("确定") { onConfirm() })
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            addView(bar, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
            addView(content(context), LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(Gravity.BOTTOM)
            setLayout(MATCH_PARENT, WRAP_CONTENT)
        }
    }
}

private val FIELDS = intArrayOf(Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE)
private val SUFFIXES = arrayOf("年", "月", "日", "时", "分")

/**
 * Picks a time: one wheel per field chosen with [setType], kept between [setStartTime] and
 * [setEndTime] (100 years either side of now by default). "确定" hands a copy of the picked time to
 * the listener, which dismisses the picker when it wants to.
 */
open class TimePickerDialogFragment : PickerSheet() {
    private var shown = booleanArrayOf(true, true, true, false, false)
    private var minTime: Calendar = Calendar.getInstance().apply { add(Calendar.YEAR, -100) }
    private var maxTime: Calendar = Calendar.getInstance().apply { add(Calendar.YEAR, 100) }
    private var positiveListener: ((TimePickerDialogFragment, Calendar) -> Unit)? = null
    private val wheels = arrayOfNulls<NumberPicker>(5)

    /** The time the wheels show. */
    var time: Calendar = Calendar.getInstance()
        @JvmName("putTime") set(value) {
            field = value.clone() as Calendar
            syncWheels()
        }

    /** Which wheels show: year, month, day, hour, minute. */
    open fun setType(year: Boolean = true, month: Boolean = true, day: Boolean = true, hour: Boolean = false, minute: Boolean = false) {
        shown = booleanArrayOf(year, month, day, hour, minute)
        syncWheels()
    }

    /** A month picker shows months but not days. */
    fun isMonthMode() = shown[1] && !shown[2]

    fun setTime(calendar: Calendar) { time = calendar }
    fun setStartTime(calendar: Calendar?) { calendar?.let { minTime = it.clone() as Calendar } }
    fun setEndTime(calendar: Calendar?) { calendar?.let { maxTime = it.clone() as Calendar } }
    fun setTimePositiveClickListener(listener: (TimePickerDialogFragment, Calendar) -> Unit) { positiveListener = listener }

    /** The calendar the wheels edit. */
    protected open fun editing(): Calendar = time

    override fun onConfirm() {
        positiveListener?.invoke(this, time.clone() as Calendar)
    }

    override fun content(context: Context): View = LinearLayout(context).apply {
        gravity = Gravity.CENTER
        FIELDS.forEachIndexed { i, field ->
            val wheel = NumberPicker(context).apply {
                descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
                setOnValueChangedListener { _, _, value ->
                    val calendar = editing()
                    if (field == Calendar.DAY_OF_MONTH) calendar.set(field, value)
                    else {
                        // Keeps the day inside the new month
                        val day = calendar.get(Calendar.DAY_OF_MONTH)
                        calendar.set(Calendar.DAY_OF_MONTH, 1)
                        calendar.set(field, if (field == Calendar.MONTH) value - 1 else value)
                        calendar.set(Calendar.DAY_OF_MONTH, minOf(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)))
                    }
                    syncWheels()
                }
            }
            wheels[i] = wheel
            addView(wheel)
            addView(TextView(context).apply { text = SUFFIXES[i] })
        }
        syncWheels()
    }

    /** Clamps the edited time into range, then shows it on the wheels. */
    protected fun syncWheels() {
        val calendar = editing()
        if (calendar.before(minTime)) calendar.timeInMillis = minTime.timeInMillis
        if (calendar.after(maxTime)) calendar.timeInMillis = maxTime.timeInMillis
        FIELDS.forEachIndexed { i, field ->
            val wheel = wheels[i] ?: return
            val (min, max) = when (field) {
                Calendar.YEAR -> minTime.get(Calendar.YEAR) to maxTime.get(Calendar.YEAR)
                Calendar.MONTH -> 1 to 12
                Calendar.DAY_OF_MONTH -> 1 to calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
                Calendar.HOUR_OF_DAY -> 0 to 23
                else -> 0 to 59
            }
            wheel.minValue = min
            wheel.maxValue = max
            wheel.value = calendar.get(field) + if (field == Calendar.MONTH) 1 else 0
            wheel.visibility = if (shown[i]) View.VISIBLE else View.GONE
            (wheel.parent as ViewGroup).getChildAt((wheel.parent as ViewGroup).indexOfChild(wheel) + 1).visibility = wheel.visibility
        }
    }
}

/**
 * Picks a range: two tabs choose whether the wheels edit the start or the end, and with
 * [setEnableSwitchMode] a third tab switches between days and months. "确定" hands copies of both
 * ends to the listener.
 */
class RangeTimePickerDialogFragment : TimePickerDialogFragment() {
    private var rangeStart: Calendar? = null
    private var rangeEnd: Calendar? = null
    private var editingEnd = false
    private var switchMode = false
    private var displayFormat: SimpleDateFormat? = null
    private var rangeListener: ((RangeTimePickerDialogFragment, Calendar?, Calendar?) -> Unit)? = null
    private var startTab: TextView? = null
    private var endTab: TextView? = null

    fun setRangeStartTime(calendar: Calendar?) { rangeStart = calendar?.clone() as Calendar? }
    fun setRangeEndTime(calendar: Calendar?) { rangeEnd = calendar?.clone() as Calendar? }
    fun setEnableSwitchMode(enable: Boolean) { switchMode = enable }
    fun setTimeDisplayFormat(format: SimpleDateFormat) { displayFormat = format }
    fun setRangeTimePositiveClickListener(listener: (RangeTimePickerDialogFragment, Calendar?, Calendar?) -> Unit) {
        rangeListener = listener
    }

    override fun editing(): Calendar =
        (if (editingEnd) rangeEnd ?: Calendar.getInstance().also { rangeEnd = it }
        else rangeStart ?: Calendar.getInstance().also { rangeStart = it })

    override fun setType(year: Boolean, month: Boolean, day: Boolean, hour: Boolean, minute: Boolean) {
        super.setType(year, month, day, hour, minute)
        updateTabs()
    }

    override fun onConfirm() {
        rangeListener?.invoke(this, rangeStart?.clone() as Calendar?, rangeEnd?.clone() as Calendar?)
    }

    override fun content(context: Context): View {
        fun tab(onClick: (TextView) -> Unit) = TextView(context).apply {
            gravity = Gravity.CENTER
            setPadding(8.dpInt, 8.dpInt, 8.dpInt, 8.dpInt)
            setOnClickListener { onClick(this) }
        }
        startTab = tab { editingEnd = false; syncWheels(); updateTabs() }
        endTab = tab { editingEnd = true; syncWheels(); updateTabs() }
        val tabs = LinearLayout(context).apply {
            addView(startTab, LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f))
            addView(TextView(context).apply { text = "至" })
            addView(endTab, LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f))
            if (switchMode) addView(tab { setType(day = isMonthMode()) }.apply { text = "按日/按月" })
        }
        val wheels = super.content(context)
        updateTabs()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(tabs, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
            addView(wheels, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
        }
    }

    private fun updateTabs() {
        val format = displayFormat ?: SimpleDateFormat(if (isMonthMode()) "yyyy-MM" else "yyyy-MM-dd", Locale.CHINA)
        listOf(startTab to rangeStart, endTab to rangeEnd).forEachIndexed { i, (tab, calendar) ->
            tab?.text = calendar?.let { format.format(it.time) } ?: if (i == 0) "开始时间" else "结束时间"
            tab?.setTextColor(if ((i == 1) == editingEnd) 0xFF4245F3.toInt() else 0xFF333333.toInt())
        }
    }
}

/** Picks one option from a list; "确定" hands the picked positions to the listener. */
class OptionsPickerDialogFragment<T> : PickerSheet() {
    private var data: List<T> = emptyList()
    private var positions = intArrayOf(0)
    private var positiveListener: ((IntArray) -> Unit)? = null

    fun setData(data: List<T>) { this.data = data }
    fun setDefPositions(vararg positions: Int) { this.positions = positions.copyOf() }
    fun setPositiveClickListener(listener: (IntArray) -> Unit) { positiveListener = listener }

    override fun onConfirm() {
        positiveListener?.invoke(positions.copyOf())
    }

    override fun content(context: Context): View = NumberPicker(context).apply {
        descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
        if (data.isNotEmpty()) {
            displayedValues = data.map { it.toString() }.toTypedArray()
            minValue = 0
            maxValue = data.size - 1
            value = positions.firstOrNull()?.coerceIn(0, data.size - 1) ?: 0
            positions = intArrayOf(value)
        }
        setOnValueChangedListener { _, _, value -> positions = intArrayOf(value) }
    }
}
