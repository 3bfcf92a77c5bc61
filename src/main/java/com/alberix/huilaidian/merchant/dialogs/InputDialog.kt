/*
 * Wraps dialog_input: a title, an input line, an underline view and cancel and confirm buttons,
 * all found once in init. The setters return the dialog except setLineColor. Confirm hands the
 * dialog itself to the listener, which reads getInputText and decides whether to close.
 */
package com.alberix.huilaidian.merchant.dialogs

import android.app.Dialog
import android.content.Context
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.alberix.huilaidian.merchant.R

/** A dialog with a title, one input line and a confirm button (the older store detail's device alias). */
class InputDialog(context: Context) : Dialog(context) {
    private val title: TextView
    private val input: EditText
    private val line: View
    private var onConfirm: ((InputDialog) -> Unit)? = null

    init {
        setContentView(R.layout.dialog_input)
        title = findViewById(R.id.tvTitle)
        input = findViewById(R.id.etInput)
        line = findViewById(R.id.vLine)
        findViewById<View>(R.id.btnCancel).setOnClickListener { dismiss() }
        // With a listener set, confirm doesn't close the dialog; the listener must dismiss it.
        // Without one, confirm only closes.
        findViewById<View>(R.id.btnConfirm).setOnClickListener { onConfirm?.invoke(this) ?: dismiss() }
    }

    fun setTitleText(text: CharSequence) = apply { title.text = text }

    fun setHintText(text: CharSequence) = apply { input.hint = text }

    fun setInputText(text: CharSequence) = apply { input.setText(text) }

    fun addTextWatcher(watcher: TextWatcher) = apply { input.addTextChangedListener(watcher) }

    fun setOnConfirmListener(listener: (InputDialog) -> Unit) = apply { onConfirm = listener }

    /**
     * The field's current text, so call toString to keep a value past later edits.
     */
    fun getInputText(): CharSequence = input.text

    /**
     * Returns Unit, so it can't be chained like the other setters.
     */
    fun setLineColor(color: Int) = line.setBackgroundColor(color)
}
