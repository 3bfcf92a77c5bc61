// Stand-in for the maker's UI kit (net.welvenia.android.uikit.dialog): the side-sheet, loading and
// advert dialogs, DialogFragments whose views are built in code (the alert is in
// AlertDialogFragment.java). Only the members the app calls.
package net.welvenia.android.uikit.dialog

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

/** Makes the dialog window [widthRatio] of the screen wide, centred, with a transparent frame. */
private fun DialogFragment.sizeWindow(widthRatio: Float) {
    dialog?.window?.apply {
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setLayout((resources.displayMetrics.widthPixels * widthRatio).toInt(), WRAP_CONTENT)
    }
}

/** An alert that slides in at the right edge, full height. */
open class SlideXDialogFragment : AlertDialogFragment() {
    override fun onStart() {
        super.onStart()
        sizeWindow(0.85f, Gravity.END, true)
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
