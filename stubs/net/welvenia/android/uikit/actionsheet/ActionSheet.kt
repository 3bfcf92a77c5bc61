// Stand-in for the maker's UI kit (net.welvenia.android.uikit.actionsheet): action sheets, bottom
// dialogs that list items and report the tapped one. Only the members the app calls.
package net.welvenia.android.uikit.actionsheet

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
import android.widget.ScrollView
import android.widget.TextView
import net.welvenia.android.uikit.BasicDialogFragment
import net.welvenia.android.uikit.dpInt

/**
 * A sheet at the bottom of the screen: an optional title, one row per item (the selected one
 * highlighted) and an optional "取消" row. A tap on an item calls the item listener with the
 * item's position, then dismisses the sheet.
 */
open class ActionSheetDialogFragment : BasicDialogFragment() {
    private var sheetTitle: CharSequence? = null
    private var negativeButton = false
    private var selectedPosition = -1
    private var itemClickListener: ((ActionSheetDialogFragment, Int) -> Unit)? = null

    /** The rows' texts. */
    protected open fun itemTexts(): List<CharSequence> = emptyList()

    fun setTitle(title: CharSequence) { sheetTitle = title }
    fun addNegativeButton() { negativeButton = true }
    fun setItemSelectedPosition(position: Int) { selectedPosition = position }
    fun setItemClickListener(listener: (ActionSheetDialogFragment, Int) -> Unit) { itemClickListener = listener }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        fun row(text: CharSequence?, color: Int) = TextView(context).apply {
            this.text = text
            gravity = Gravity.CENTER
            setTextColor(color)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            setBackgroundColor(Color.WHITE)
            minHeight = 50.dpInt
        }
        val items = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        sheetTitle?.let { items.addView(row(it, 0xFF818181.toInt())) }
        itemTexts().forEachIndexed { position, text ->
            items.addView(row(text, if (position == selectedPosition) 0xFF4245F3.toInt() else 0xFF333333.toInt()).apply {
                setOnClickListener {
                    itemClickListener?.invoke(this@ActionSheetDialogFragment, position)
                    dismiss()
                }
            }, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply { topMargin = 1 })
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(0xFFF5F5F5.toInt())
            addView(ScrollView(context).apply { addView(items) }, LinearLayout.LayoutParams(MATCH_PARENT, 0, 1f))
            if (negativeButton) {
                addView(row("取消", 0xFF333333.toInt()).apply { setOnClickListener { dismiss() } },
                    LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply { topMargin = 8.dpInt })
            }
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

/** An action sheet over a list of items, shown through a display converter. */
class ArrayListSheetDialogFragment<T> : ActionSheetDialogFragment() {
    private var items: List<T> = emptyList()
    private var converter: (T) -> CharSequence? = { it as? CharSequence ?: it.toString() }

    fun setData(data: List<T>) { items = data }

    fun setItemDisplayConverter(converter: (T) -> CharSequence?) { this.converter = converter }

    override fun itemTexts(): List<CharSequence> = items.map { converter(it) ?: "" }
}
