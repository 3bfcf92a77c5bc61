// Stand-in for zyyoona7's WheelView/PickerView, not served: up to three linked option wheels, made
// of Android NumberPickers. The second and third wheels list the children of the items chosen
// before them; every change of selection is reported with the three positions.
package com.zyyoona7.picker

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.NumberPicker
import com.zyyoona7.picker.listener.OnOptionsSelectedListener
import com.zyyoona7.picker.listener.OnPickerScrollStateChangedListener
import com.zyyoona7.wheel.IWheelEntity

class OptionsPickerView<T> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val wheels = List(3) { NumberPicker(context) }
    private var options1: List<T> = emptyList()
    private var options2: List<List<T>>? = null
    private var options3: List<List<List<T>>>? = null
    private var selectedListener: OnOptionsSelectedListener<T>? = null
    private var scrollListener: OnPickerScrollStateChangedListener? = null

    /** When true, new data starts every wheel at its first item. */
    var resetSelectedPosition = false

    // Drawing settings of the original wheels that NumberPicker has no counterpart for.
    var isCurved = false
    var isShowDivider = false
    var dividerColor = 0
    var visibleItems = 5
    var normalItemTextColor = 0

    var selectedItemTextColor = 0
        set(value) {
            field = value
            // Below API 29 the colour is stored but never shown. NumberPicker also gives every row
            // this one colour, whereas the library's own wheels use it only for the selected row.
            if (Build.VERSION.SDK_INT >= 29) wheels.forEach { it.textColor = value }
        }

    init {
        orientation = HORIZONTAL
        wheels.forEachIndexed { level, wheel ->
            wheel.wrapSelectorWheel = false
            wheel.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
            wheel.setOnValueChangedListener { _, _, _ -> onWheelChanged(level) }
            wheel.setOnScrollListener { _, state -> scrollListener?.onScrollStateChanged(state) }
            addView(wheel, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        refreshFrom(0)
    }

    fun setTextSize(textSize: Float, isSp: Boolean) {
        // Does nothing below API 29, where NumberPicker has no text size setter; the library's
        // wheels take the size on every version.
        if (Build.VERSION.SDK_INT < 29) return
        val unit = if (isSp) TypedValue.COMPLEX_UNIT_SP else TypedValue.COMPLEX_UNIT_PX
        val px = TypedValue.applyDimension(unit, textSize, resources.displayMetrics)
        wheels.forEach { it.textSize = px }
    }

    fun setDividerHeight(height: Float, isDp: Boolean) {
        // Also ignored below API 29, unlike the library's wheels.
        if (Build.VERSION.SDK_INT < 29) return
        val unit = if (isDp) TypedValue.COMPLEX_UNIT_DIP else TypedValue.COMPLEX_UNIT_PX
        val px = TypedValue.applyDimension(unit, height, resources.displayMetrics).toInt()
        wheels.forEach { it.selectionDividerHeight = px }
    }

    /** NumberPicker rows have a fixed spacing. */
    fun setLineSpacing(lineSpacing: Float, isDp: Boolean) = Unit

    fun setOnOptionsSelectedListener(listener: OnOptionsSelectedListener<T>?) {
        selectedListener = listener
    }

    fun setOnPickerScrollStateChangedListener(listener: OnPickerScrollStateChangedListener?) {
        scrollListener = listener
    }

    fun setLinkageData(options1: List<T>, options2: List<List<T>>?, options3: List<List<List<T>>>?) {
        this.options1 = options1
        this.options2 = options2
        this.options3 = if (options2 == null) null else options3
        if (resetSelectedPosition) wheels.forEach { it.value = 0 }
        refreshFrom(0)
        notifySelected()
    }

    /**
     * isSmoothScroll and smoothDuration are ignored, so the wheel jumps straight to the position
     * where the library can scroll there smoothly; the same holds for the two setters below.
     */
    @JvmOverloads
    fun setOpt1SelectedPosition(position: Int, isSmoothScroll: Boolean = false, smoothDuration: Int = 250) =
        select(0, position)

    @JvmOverloads
    fun setOpt2SelectedPosition(position: Int, isSmoothScroll: Boolean = false, smoothDuration: Int = 250) =
        select(1, position)

    @JvmOverloads
    fun setOpt3SelectedPosition(position: Int, isSmoothScroll: Boolean = false, smoothDuration: Int = 250) =
        select(2, position)

    private fun select(level: Int, position: Int) {
        val wheel = wheels[level]
        wheel.value = position.coerceIn(wheel.minValue, wheel.maxValue)
        refreshFrom(level + 1)
        notifySelected()
    }

    private fun onWheelChanged(level: Int) {
        refreshFrom(level + 1)
        notifySelected()
    }

    /** Refills the wheels from level on with the children of the items chosen before them. */
    private fun refreshFrom(level: Int) {
        for (i in level until 3) {
            val items = itemsOf(i)
            val wheel = wheels[i]
            wheel.visibility = if (items == null) View.GONE else View.VISIBLE
            val texts = items.orEmpty().map { if (it is IWheelEntity) it.getWheelText() else it.toString() }
            val keep = wheel.value
            wheel.displayedValues = null
            wheel.minValue = 0
            wheel.maxValue = maxOf(0, texts.size - 1)
            wheel.displayedValues = if (texts.isEmpty()) arrayOf("") else texts.toTypedArray()
            wheel.value = keep.coerceIn(0, wheel.maxValue)
        }
    }

    private fun itemsOf(level: Int): List<T>? = when (level) {
        0 -> options1
        1 -> options2?.getOrNull(wheels[0].value)
        else -> options3?.getOrNull(wheels[0].value)?.getOrNull(wheels[1].value)
    }

    private fun notifySelected() {
        val listener = selectedListener ?: return
        val positions = IntArray(3) { level ->
            val items = itemsOf(level)
            if (items.isNullOrEmpty()) -1 else wheels[level].value
        }
        listener.onOptionsSelected(
            positions[0], itemsOf(0)?.getOrNull(positions[0]),
            positions[1], itemsOf(1)?.getOrNull(positions[1]),
            positions[2], itemsOf(2)?.getOrNull(positions[2])
        )
    }
}
