// Stand-in for the maker's UI kit (net.welvenia.android.uikit.dialog): the alert, side-sheet,
// loading and advert dialogs, DialogFragments whose views are built in code. Only the members the
// app calls.
package net.welvenia.android.uikit.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import net.welvenia.android.uikit.BasicDialogFragment
import net.welvenia.android.uikit.dpInt

private fun roundedBackground(color: Int) = GradientDrawable().apply {
    setColor(color)
    cornerRadius = 8.dpInt.toFloat()
}

/** Makes the dialog window [widthRatio] of the screen wide, with a transparent frame. */
private fun DialogFragment.sizeWindow(widthRatio: Float, gravity: Int = Gravity.CENTER, fullHeight: Boolean = false) {
    dialog?.window?.apply {
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setGravity(gravity)
        setLayout((resources.displayMetrics.widthPixels * widthRatio).toInt(), if (fullHeight) MATCH_PARENT else WRAP_CONTENT)
    }
}

/**
 * A dialog with a title row (back arrow, title, close mark), a message, a custom view and a
 * negative and a positive button. The setters work before and after the view exists. The buttons
 * only call their listeners; the listeners dismiss the dialog when they want to.
 */
open class AlertDialogFragment : BasicDialogFragment() {
    private class ButtonState(var text: CharSequence? = null, var listener: ((DialogFragment, Int) -> Unit)? = null) {
        var enabled = true
        var color: Int? = null
        var sizeSp: Int? = null
        var view: TextView? = null

        fun apply() = view?.let { v ->
            v.text = text
            v.visibility = if (text == null) View.GONE else View.VISIBLE
            v.isEnabled = enabled
            color?.let { v.setTextColor(it) }
            sizeSp?.let { v.setTextSize(TypedValue.COMPLEX_UNIT_SP, it.toFloat()) }
        }
    }

    private var title: CharSequence? = null
    private var titleShown = true
    private var backShown = false
    private var message: CharSequence? = null
    private var messageGravity = Gravity.CENTER
    private var messageColor = 0xFF333333.toInt()
    private var customLayout = 0
    private var customView: View? = null
    private var customViewInit: ((View) -> Unit)? = null
    private val positive = ButtonState()
    private val negative = ButtonState()
    private var titleView: TextView? = null
    private var backView: TextView? = null
    private var closeView: TextView? = null
    private var messageView: TextView? = null
    private var customContainer: FrameLayout? = null

    /** Visibility of the close mark at the right of the title row (GONE by default). */
    var closeButtonVisibility = View.GONE
        set(value) {
            field = value
            closeView?.visibility = value
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        fun text(sizeSp: Float, color: Int) = TextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp)
            setTextColor(color)
            gravity = Gravity.CENTER
        }
        val titleRow = LinearLayout(context).apply { gravity = Gravity.CENTER_VERTICAL }
        backView = text(20f, 0xFF333333.toInt()).apply { text = "‹"; setOnClickListener { dismiss() } }
        titleView = text(17f, 0xFF333333.toInt())
        closeView = text(20f, 0xFF818181.toInt()).apply { text = "×"; setOnClickListener { dismiss() } }
        titleRow.addView(backView, LinearLayout.LayoutParams(40.dpInt, WRAP_CONTENT))
        titleRow.addView(titleView, LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f))
        titleRow.addView(closeView, LinearLayout.LayoutParams(40.dpInt, WRAP_CONTENT))
        messageView = text(15f, messageColor).apply { setPadding(20.dpInt, 10.dpInt, 20.dpInt, 10.dpInt) }
        customContainer = FrameLayout(context)
        val buttons = LinearLayout(context)
        negative.view = text(16f, 0xFF818181.toInt())
        positive.view = text(16f, 0xFF4245F3.toInt())
        for ((state, which) in listOf(negative to DialogInterface.BUTTON_NEGATIVE, positive to DialogInterface.BUTTON_POSITIVE)) {
            state.view!!.setOnClickListener { state.listener?.invoke(this, which) }
            buttons.addView(state.view, LinearLayout.LayoutParams(0, 48.dpInt, 1f))
        }
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            background = roundedBackground(Color.WHITE)
            setPadding(0, 12.dpInt, 0, 0)
            addView(titleRow, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
            addView(messageView, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
            addView(customContainer, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
            addView(buttons, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
        }
        applyState()
        if (customLayout != 0) setCustomView(customLayout) else customView?.let { setCustomView(it) }
        return root
    }

    override fun onStart() {
        super.onStart()
        sizeWindow(0.8f)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        titleView = null; backView = null; closeView = null; messageView = null; customContainer = null
        positive.view = null; negative.view = null
    }

    private fun applyState() {
        titleView?.let {
            it.text = title
            it.visibility = if (titleShown && !title.isNullOrEmpty()) View.VISIBLE else View.GONE
        }
        backView?.visibility = if (backShown) View.VISIBLE else View.INVISIBLE
        closeView?.visibility = closeButtonVisibility
        messageView?.let {
            it.text = message
            it.gravity = messageGravity
            it.setTextColor(messageColor)
            it.visibility = if (message.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        positive.apply()
        negative.apply()
    }

    fun setTitle(title: CharSequence?) {
        this.title = title
        applyState()
    }

    fun setMessage(message: CharSequence?, gravity: Int = Gravity.CENTER) {
        this.message = message
        messageGravity = gravity
        applyState()
    }

    fun setMessageColor(color: Int) {
        messageColor = color
        applyState()
    }

    /** Shows the layout [layoutId] under the message (inflated at once when the view exists). */
    fun setCustomView(layoutId: Int) {
        customLayout = layoutId
        customContainer?.let {
            it.removeAllViews()
            val view = LayoutInflater.from(it.context).inflate(layoutId, it, false)
            it.addView(view)
            customViewInit?.invoke(view)
        }
    }

    fun setCustomView(view: View) {
        customLayout = 0
        customView = view
        customContainer?.let {
            it.removeAllViews()
            (view.parent as? ViewGroup)?.removeView(view)
            it.addView(view)
            customViewInit?.invoke(view)
        }
    }

    /** [listener] gets the custom view each time it is added. */
    fun setCustomViewInitListener(listener: (View) -> Unit) {
        customViewInit = listener
    }

    fun setPositiveButton(text: CharSequence, listener: (DialogFragment, Int) -> Unit) {
        positive.text = text
        positive.listener = listener
        applyState()
    }

    fun setPositiveButton(text: CharSequence, listener: () -> Unit) = setPositiveButton(text) { _, _ -> listener() }

    fun setNegativeButton(text: CharSequence, listener: (DialogFragment, Int) -> Unit) {
        negative.text = text
        negative.listener = listener
        applyState()
    }

    fun setNegativeButton(text: CharSequence, listener: () -> Unit) = setNegativeButton(text) { _, _ -> listener() }

    fun setPositiveButtonText(text: CharSequence) {
        positive.text = text
        applyState()
    }

    fun setPositiveButtonEnabled(enabled: Boolean) {
        positive.enabled = enabled
        applyState()
    }

    fun setPositiveButtonTextColor(color: Int) {
        positive.color = color
        applyState()
    }

    fun setPositiveButtonTextSize(sizeSp: Int) {
        positive.sizeSp = sizeSp
        applyState()
    }

    /** Shows or hides the title. */
    protected fun showTitle(shown: Boolean) {
        titleShown = shown
        applyState()
    }

    /** Shows or hides the back arrow, which dismisses the dialog. */
    protected fun showBack(shown: Boolean) {
        backShown = shown
        applyState()
    }
}

/** An alert that slides in at the right edge, full height. */
open class SlideXDialogFragment : AlertDialogFragment() {
    override fun onStart() {
        super.onStart()
        sizeWindow(0.85f, Gravity.END, fullHeight = true)
        (view?.background as? GradientDrawable)?.cornerRadius = 0f
    }

    fun setTitleShow(shown: Boolean) = showTitle(shown)

    fun showBackTitle(shown: Boolean) = showBack(shown)
}

/** A spinner with [message] under it; the user can cancel it only when [allowIntercept]. */
class LoadingDialogFragment : BasicDialogFragment() {
    var message: CharSequence? = null
    var allowIntercept = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        isCancelable = allowIntercept
        val context = requireContext()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            background = roundedBackground(0xCC000000.toInt())
            setPadding(24.dpInt, 20.dpInt, 24.dpInt, 20.dpInt)
            addView(ProgressBar(context))
            addView(TextView(context).apply {
                text = message
                setTextColor(Color.WHITE)
                setPadding(0, 10.dpInt, 0, 0)
            })
        }
    }

    override fun onStart() {
        super.onStart()
        sizeWindow(0.4f)
    }
}

/**
 * An advert: an image (filled by the [setDisplayImage] callback) and a close mark under it. A click
 * on the image or the close mark calls its listener and dismisses the dialog.
 */
class AdvertDialogFragment : BasicDialogFragment() {
    private var displayImage: ((ImageView, AdvertDialogFragment) -> Unit)? = null
    private var adsClick: ((View) -> Unit)? = null
    private var adsClose: ((View) -> Unit)? = null

    fun setDisplayImage(display: (ImageView, AdvertDialogFragment) -> Unit) { displayImage = display }
    fun setAdsClickListener(listener: (View) -> Unit) { adsClick = listener }
    fun setAdsCloseListener(listener: (View) -> Unit) { adsClose = listener }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val image = ImageView(context).apply {
            adjustViewBounds = true
            setOnClickListener { adsClick?.invoke(it); dismiss() }
        }
        val close = TextView(context).apply {
            text = "×"
            setTextColor(Color.WHITE)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 28f)
            gravity = Gravity.CENTER
            setOnClickListener { adsClose?.invoke(it); dismiss() }
        }
        displayImage?.invoke(image, this)
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            addView(image, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
            addView(close, LinearLayout.LayoutParams(48.dpInt, 48.dpInt))
        }
    }

    override fun onStart() {
        super.onStart()
        sizeWindow(0.8f)
    }
}
