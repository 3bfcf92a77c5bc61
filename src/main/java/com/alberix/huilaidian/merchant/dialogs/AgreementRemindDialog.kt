/*
 * Builds a non-cancelable agreement prompt on top of AlertDialogFragment. Callers pass text
 * segments to setDescriptions, which joins them into one SpannableStringBuilder and gives
 * agreement segments a color span and a span that opens WebViewActivity. setButtons stores the
 * button labels and a Boolean callback. Both setters only store state, so they must run before
 * onViewCreated, which reads that state to fill the title, message and buttons. setTitleText can
 * also change the title after the view exists.
 */
package com.alberix.huilaidian.merchant.dialogs

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.activities.WebViewActivity
import com.alberix.huilaidian.merchant.dialogs.listfilter.setParagraphSpacing
import net.welvenia.android.uikit.dialog.AlertDialogFragment
import java.lang.reflect.Field

class AgreementRemindDialog : AlertDialogFragment() {

    /**
     * Set by setDescriptions; while null, onViewCreated leaves the message view as the layout has
     * it.
     */
    private var message: SpannableStringBuilder? = null
    private var title: CharSequence? = null
    private var positiveText: String? = null
    private var negativeText: String? = null
    /**
     * Called with true by the positive button and false by the negative one, each time after
     * dismiss(); the default does nothing.
     */
    private var resultListener: ((result: Boolean) -> Unit) = {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The back key and outside touches do not close the dialog.
        setCancelable(false)

        val titleView = view.findViewById<TextView>(R.id.tvTitle).apply {
            visibility = View.VISIBLE
            typeface = Typeface.DEFAULT_BOLD
        }
        // An unset or empty title falls back to a fixed default text.
        if (title.isNullOrEmpty()) {
            title = "温馨提示"
        }
        titleView.text = title

        val messageView = findMessageView(view)
        if (message != null) {
            // The copy returned by setParagraphSpacing is what gets shown, not message itself.
            val msg = requireContext().setParagraphSpacing(message!!, 8, 0)

            messageView.apply {
                visibility = View.VISIBLE
                gravity = Gravity.START
                // Without LinkMovementMethod the TextView ignores taps on AgreementLinkSpan, so
                // the links would not open.
                movementMethod = LinkMovementMethod.getInstance()
                text = msg

            }
        }


        // A button is added only when its label is non-null.
        negativeText?.let {
            setNegativeButton(it) { _, _ ->

                dismiss()
                resultListener(false)
            }
        }
        positiveText?.let {
            setPositiveButton(it) { _, _ ->

                dismiss()
                resultListener(true)
            }
        }
    }

    /**
     * Stores the title for onViewCreated and, if the view already exists, updates tvTitle at once;
     * before the view is created, view is null and only the field changes.
     */
    fun setTitleText(title: CharSequence) {
        this.title = title
        view?.findViewById<TextView>(R.id.tvTitle)?.apply {
            visibility = View.VISIBLE
            typeface = Typeface.DEFAULT_BOLD
            text = this@AgreementRemindDialog.title
        }
    }

    // When a custom view has been set, the message view is looked up inside it first.
    private fun findMessageView(view: View): TextView {
        var tvMessage: TextView? = null
        var field: Field? = null
        // Reads the superclass's private mCustomViewId by reflection; a null value means no custom
        // view was set, so the standard tvMessage is used.
        field = this.javaClass.superclass?.getDeclaredField("mCustomViewId")
        field?.isAccessible = true
        if (field == null || field.get(this) == null) {
            tvMessage = view.findViewById(R.id.tvMessage) as TextView
        } else {
            val accomplishLayout: FrameLayout = view.findViewById(R.id.customLayout)
            // Only the first child of customLayout is searched for tvCustomMessage; if none is
            // found, tvMessage is used instead.
            if (accomplishLayout.childCount > 0) {
                tvMessage = accomplishLayout.getChildAt(0).findViewById<TextView>(R.id.tvCustomMessage)
            }
            if (tvMessage == null) {
                tvMessage = view.findViewById(R.id.tvMessage) as TextView
            }
        }
        field?.isAccessible = false
        return tvMessage
    }

    /**
     * Opens its URL in WebViewActivity when tapped and turns off the underline that ClickableSpan
     * draws by default.
     */
    class AgreementLinkSpan(
        private val url: String
    ) : ClickableSpan() {
        override fun onClick(widget: View) {
            WebViewActivity.startWebView(widget.context, url)
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)

            ds.isUnderlineText = false
        }
    }

    /**
     * One piece of the message; agreement pieces get agreementTextColor and a link to
     * agreementUrl.
     */
    class TextSegment(
        val desc: String,
        val isAgreementText: Boolean = false,
        val agreementTextColor: Int = Color.parseColor("#205BFF"),
        val agreementUrl: String? = null
    ) {

    }

    fun setDescriptions(vararg descTextList: TextSegment) {
        val sb = SpannableStringBuilder().apply {
            descTextList.forEach {
                append(it.desc)
            }
        }


        val agreementTexts = mutableListOf<TextSegment>().apply {
            descTextList.forEach {
                if (it.isAgreementText) {
                    add(it)
                }
            }
        }



        // For segments "Read " (5 chars), "Terms" (5) and " now", the span for "Terms" gets start
        // 5 and end 10, end exclusive.
        agreementTexts.forEach { text ->
            // Start offset is the total length of all segments before this one
            var index = 0
            // TextSegment does not override equals, so == compares references and finds the
            // position of this exact instance.
            val indexOfArg = descTextList.indexOfFirst {
                it == text
            }
            descTextList.forEachIndexed { tIndex, it ->
                if (tIndex < indexOfArg) {
                    index += it.desc.length
                }
            }

            val start = index
            val end = index + text.desc.length

            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing when text is inserted at its
            // edges.
            sb.setSpan(
                text.agreementUrl?.let { AgreementLinkSpan(it) },
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            sb.setSpan(
                ForegroundColorSpan(text.agreementTextColor),
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        // Replaces any earlier message; it is displayed only if onViewCreated runs after this
        // call.
        message = sb
    }

    /**
     * Passing null for a label leaves that button out.
     */
    fun setButtons(
        negativeText: String? = "不同意",
        positiveText: String? = "同意",
        callback: (result: Boolean) -> Unit
    ) {
        this.negativeText = negativeText
        this.positiveText = positiveText
        this.resultListener = callback
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
