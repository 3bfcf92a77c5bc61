// Stand-in for the maker's UI kit net.welvenia.android.uikit (not served): the top-level helpers
// (toast, onClick, dpInt), ToastUtils, BasicDialogFragment, SelectTextView and ProgressWebView,
// built on Android and AndroidX views. Only the members the app calls.
package net.welvenia.android.uikit

import android.content.Context
import android.content.DialogInterface
import android.content.res.Resources
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.webkit.WebView
import android.widget.AbsoluteLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment

fun Context.toast(message: CharSequence, duration: Int = Toast.LENGTH_SHORT) =
    ToastUtils.showWithContext(this, message = message, duration = duration)

fun Fragment.toast(message: CharSequence, duration: Int = Toast.LENGTH_SHORT) =
    ToastUtils.showWithContext(requireContext(), message = message, duration = duration)

fun CharSequence.toast() = ToastUtils.show(this)

fun View.onClick(listener: (View) -> Unit) = setOnClickListener(listener)

val Int.dpInt: Int get() = (this * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

object ToastUtils {
    private var appContext: Context? = null

    fun init(context: Context) {
        appContext = context.applicationContext
    }

    fun show(msg: CharSequence) {
        appContext?.let { showWithContext(it, message = msg) }
    }

    /** Shows [message] as a toast, with [icon] (a drawable id) above it when not 0. */
    fun showWithContext(context: Context, icon: Int = 0, message: CharSequence, duration: Int = Toast.LENGTH_SHORT) {
        val show = {
            val toast = Toast.makeText(context, message, duration)
            if (icon != 0) {
                @Suppress("DEPRECATION")
                toast.view = LinearLayout(context).apply {
                    orientation = LinearLayout.VERTICAL
                    gravity = Gravity.CENTER
                    setPadding(24.dpInt, 16.dpInt, 24.dpInt, 16.dpInt)
                    setBackgroundColor(0xCC000000.toInt())
                    addView(ImageView(context).apply { setImageResource(icon) })
                    addView(TextView(context).apply { text = message; setTextColor(0xFFFFFFFF.toInt()) })
                }
            }
            toast.show()
        }
        if (Looper.myLooper() == Looper.getMainLooper()) show() else Handler(Looper.getMainLooper()).post(show)
    }
}

/** Base of the kit's dialogs: a DialogFragment that also reports its dismissal to a listener. */
open class BasicDialogFragment : DialogFragment() {
    private var dismissListener: ((DialogInterface) -> Unit)? = null

    fun setOnDismissListener(listener: (DialogInterface) -> Unit) {
        dismissListener = listener
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.invoke(dialog)
    }
}

/** A text view with an arrow that points up while its menu is open ([setUp]) and down otherwise. */
class SelectTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    init {
        setUp(false)
    }

    fun setUp(up: Boolean) {
        setCompoundDrawablesWithIntrinsicBounds(
            0, 0, if (up) android.R.drawable.arrow_up_float else android.R.drawable.arrow_down_float, 0
        )
    }
}

/** A WebView with a thin progress bar along its top edge. */
class ProgressWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    WebView(context, attrs) {
    private val progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal).apply {
        max = 100
    }

    init {
        @Suppress("DEPRECATION")
        addView(progressBar, AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT, 3.dpInt, 0, 0))
    }

    /** Shows [progress] (0-100); the bar hides once the page has loaded. */
    fun updateProgressBar(progress: Int) {
        progressBar.progress = progress
        progressBar.visibility = if (progress >= 100) View.GONE else View.VISIBLE
    }
}
