/*
 * Collects a title, the entries, the preselected index, whether the dialog can be cancelled and a
 * selection callback through setters that each return this object, then builds and shows a
 * platform AlertDialog from them in show. The short names (title, items, selected, onItemSelected)
 * only forward to the set-prefixed ones. Nothing is read until show runs.
 */
package com.alberix.huilaidian.merchant.dialogs

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.newland.satrpos.starposmanager.model.MerchantBean

/**
 * A titled single-choice list (the older screens' merchant switch): a tap on an entry closes the
 * dialog and hands its index on. Merchants show their name, other entries their text.
 */
class ChoiceDialog(private val context: Context) {
    private var title: String = ""
    private var items: List<*> = emptyList<Any>()
    /**
     * -1 leaves no entry checked.
     */
    private var selectedIndex = -1
    private var cancelable = true
    private var onSelected: ((Int) -> Unit)? = null

    fun setTitleText(title: String) = apply { this.title = title }

    fun title(title: String) = setTitleText(title)

    fun setItems(items: List<*>) = apply { this.items = items }

    fun items(items: List<*>) = setItems(items)

    fun setSelectedIndex(index: Int) = apply { selectedIndex = index }

    fun selected(index: Int) = setSelectedIndex(index)

    fun cancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }

    fun setOnItemSelected(listener: (Int) -> Unit) = apply { onSelected = listener }

    fun onItemSelected(listener: (Int) -> Unit) = setOnItemSelected(listener)

    fun show(): AlertDialog {
        // Labels are built only when show runs, so a later setItems doesn't reach an open dialog;
        // e.g. a MerchantBean whose merc_nm is "A" and the number 5 give "A" and "5", and a
        // MerchantBean with a null merc_nm falls back to its toString.
        val labels = items.map { (it as? MerchantBean)?.merc_nm ?: it.toString() }.toTypedArray<CharSequence>()
        return AlertDialog.Builder(context)
            .setTitle(title)
            .setCancelable(cancelable)
            .setSingleChoiceItems(labels, selectedIndex) { dialog, which ->
                dialog.dismiss()
                // Runs after dismiss with the tapped index into items; the cancel button and a
                // back press close without calling it.
                onSelected?.invoke(which)
            }
            .setNegativeButton("取消", null)
            .show()
    }
}
