/*
 * Wraps a BillsTypeGroup: callers fill the items and pre-checked positions, then read the checked
 * positions back from the confirm or cancel listener, which gets the dialog itself; neither button
 * dismisses the dialog, so the listener must.
 */
package com.alberix.huilaidian.merchant.balance.dialogs

import android.app.Dialog
import android.content.Context
import android.view.View
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.balance.views.BillsTypeGroup

/** The balance screen's bill-type filter: the types to choose from (0 is "全部"), cancel and confirm. */
class FilterDialog(context: Context) : Dialog(context) {
    private val group: BillsTypeGroup

    init {
        setContentView(R.layout.dialog_bills_filter)
        group = findViewById(R.id.billsTypeGroup)
    }

    fun setItems(items: List<String>) = group.setData(items)

    /**
     * Hands the group a new mutable copy, so later changes to the caller's list do not reach it.
     */
    fun setSelected(positions: List<Int>) = group.setCheckedPositions(positions.toMutableList())

    /**
     * A copy taken at call time; later taps do not change it.
     */
    fun getSelected(): List<Int> = group.getCheckedPosition().toList()

    fun setOnCancel(listener: (FilterDialog) -> Unit) = findViewById<View>(R.id.btnCancel).setOnClickListener { listener(this) }

    fun setOnConfirm(listener: (FilterDialog) -> Unit) = findViewById<View>(R.id.btnConfirm).setOnClickListener { listener(this) }
}
