// Stand-in for the maker's UI kit (net.welvenia.android.uikit): UIKitToolbar, an androidx Toolbar
// with a back arrow, a title (Toolbar's own), a right action (text or icon) and an expandable
// search view, set up at once by init { } (utils/_Toolbar.kt hands the app's calls to it), and
// ConfigBuilder, the search view's settings. Only the members the app calls.
package net.welvenia.android.uikit

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar

class UIKitToolbar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    Toolbar(context, attrs) {

    /** What an [init] block may set; unset values leave the toolbar as it is. */
    class Config {
        var title: CharSequence? = null
            @JvmName("putTitle") set
        /** A drawable id, or null for no navigation icon. */
        var navigationIcon: Int? = DEFAULT_ICON
            @JvmName("putNavigationIcon") set
        var backgroundColor: Int? = null
            @JvmName("putBackgroundColor") set
        var titleColor: Int? = null
            @JvmName("putTitleColor") set
        var rightActionText: CharSequence? = null
        var rightActionTextColor: Int? = null
        var rightActionIcon: Int? = null
            @JvmName("putRightActionIcon") set
        var rightActionListener: ((View) -> Unit)? = null
            @JvmName("putRightActionListener") set

        fun setTitle(title: CharSequence?) { this.title = title }
        fun setNavigationIcon(icon: Int?) { navigationIcon = icon }
        fun setBackgroundColor(color: Int) { backgroundColor = color }
        fun setTitleColor(color: Int) { titleColor = color }
        fun setRightIcon(icon: Int) { rightActionIcon = icon }
        fun setRightActionIcon(icon: Int) { rightActionIcon = icon }
        fun setRightAction(listener: (View) -> Unit) { rightActionListener = listener }
        fun setRightActionListener(listener: (View) -> Unit) { rightActionListener = listener }
    }

    /** The background colour, or transparent when the background is not a plain colour. */
    val backgroundColor: Int get() = (background as? ColorDrawable)?.color ?: Color.TRANSPARENT
    var searchView: SearchView? = null
        private set
    private var rightAction: TextView? = null
    private var searchBox: LinearLayout? = null
    private var savedTitle: CharSequence? = null

    init {
        if (background == null) setBackgroundColor(Color.WHITE)
        setNavigationIcon(DEFAULT_ICON)
    }

    /**
     * Applies [block]. With [lightIcons], the navigation icon is tinted like the title (for dark
     * backgrounds).
     */
    fun init(lightIcons: Boolean = false, block: Config.() -> Unit) {
        val config = Config().apply(block)
        config.title?.let { title = it }
        config.backgroundColor?.let { setBackgroundColor(it) }
        config.titleColor?.let { setTitleTextColor(it) }
        if (config.navigationIcon == null) navigationIcon = null else setNavigationIcon(config.navigationIcon!!)
        if (lightIcons) navigationIcon?.setTint(config.titleColor ?: Color.WHITE)
        config.rightActionText?.let { setRightActionText(it) }
        config.rightActionTextColor?.let { setRightActionTextColor(ColorStateList.valueOf(it)) }
        config.rightActionIcon?.let { setRightActionIcon(it) }
        config.rightActionListener?.let { setRightActionListener(it) }
    }

    /** The right action view, made on first use. */
    fun getRightActionTextView(): TextView = rightAction ?: TextView(context).also {
        it.gravity = Gravity.CENTER
        it.setPadding(12.dpInt, 0, 16.dpInt, 0)
        it.compoundDrawablePadding = 4.dpInt
        addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END))
        rightAction = it
    }

    /** Shows [text] on the right; null or empty hides the action. */
    fun setRightActionText(text: CharSequence?) {
        getRightActionTextView().apply {
            this.text = text
            setCompoundDrawables(null, null, null, null)
            visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }

    fun setRightActionText(text: CharSequence?, listener: (View) -> Unit) {
        setRightActionText(text)
        setRightActionListener(listener)
    }

    fun setRightActionTextColor(color: ColorStateList) = getRightActionTextView().setTextColor(color)

    fun setRightActionIcon(icon: Int) {
        getRightActionTextView().apply {
            text = null
            setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0)
            visibility = View.VISIBLE
        }
    }

    fun setRightActionIcon(icon: Int, listener: (View) -> Unit) {
        setRightActionIcon(icon)
        setRightActionListener(listener)
    }

    fun setRightActionListener(listener: (View) -> Unit) = getRightActionTextView().setOnClickListener(listener)

    fun expandSearchView() = expandSearchView(ConfigBuilder<Unit>())

    /**
     * Replaces the title and right action with a search view and a cancel text; cancel clears and
     * closes the search and calls the config's close listener.
     */
    fun expandSearchView(config: ConfigBuilder<*>) {
        val box = searchBox ?: LinearLayout(context).also { box ->
            val search = SearchView(context)
            val cancel = TextView(context).apply {
                text = "取消"
                gravity = Gravity.CENTER
                setPadding(12.dpInt, 0, 16.dpInt, 0)
            }
            box.addView(search, LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
            box.addView(cancel, LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
            box.visibility = View.GONE
            addView(box, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            searchBox = box
            searchView = search
        }
        val search = searchView!!
        val cancel = box.getChildAt(1) as TextView
        search.queryHint = config.queryHint
        config.cancelSize?.let { cancel.textSize = it }
        config.cancelColor?.let { cancel.setTextColor(it) }
        val onClose = config.closeListener
        search.setOnCloseListener { onClose?.invoke() ?: false }
        cancel.setOnClickListener {
            search.clearFocus()
            if (onClose?.invoke() != true) {
                box.visibility = View.GONE
                rightAction?.visibility = View.VISIBLE
                title = savedTitle
            }
        }
        if (box.visibility != View.VISIBLE) {
            savedTitle = title
            title = null
        }
        rightAction?.visibility = View.GONE
        box.visibility = View.VISIBLE
        search.isIconified = false
    }

    private companion object {
        val DEFAULT_ICON = androidx.appcompat.R.drawable.abc_ic_ab_back_material
    }
}

/** Settings of the toolbar's search view (see [UIKitToolbar.expandSearchView]). */
class ConfigBuilder<T> {
    internal var queryHint: CharSequence? = null
    internal var cancelSize: Float? = null
    internal var cancelColor: ColorStateList? = null
    internal var closeListener: (() -> Boolean)? = null

    fun setQueryHint(hint: CharSequence) { queryHint = hint }
    fun setTextCancelSize(size: Float) { cancelSize = size }
    fun setTextCancelColorStateList(color: ColorStateList) { cancelColor = color }
    /** [listener] returns true when it handled the close itself. */
    fun setOnQueryCloseListener(listener: () -> Boolean) { closeListener = listener }
}
