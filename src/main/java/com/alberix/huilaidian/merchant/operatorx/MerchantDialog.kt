/*
 * Builds the staff filter dialog anew on each show: two text fields and a checkbox for every store
 * of every merchant, prefilled from the stored params. The setters only store values, so they take
 * effect on the next show. Confirm passes fresh OperatorListParams with trimmed texts to the
 * listener; cancel passes nothing.
 */
package com.alberix.huilaidian.merchant.operatorx

import android.content.Context
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.appcompat.app.AlertDialog
import com.alberix.huilaidian.merchant.apiservice.operator.OperatorListParams

/**
 * The staff list's filter: staff number, name and the stores (of the owner's merchants) they serve.
 * Confirming hands the chosen filter to [setOnSelected]'s listener.
 */
class MerchantDialog(private val context: Context) {
    private var items: List<OperatorItem> = emptyList()
    private var current: OperatorListParams? = null
    private var onSelected: (OperatorListParams) -> Unit = {}

    fun setMerchants(list: List<OperatorItem>) {
        items = list
    }

    fun setParams(params: OperatorListParams?) {
        current = params
    }

    fun setOnSelected(listener: (OperatorListParams) -> Unit) {
        onSelected = listener
    }

    fun show() {
        val content = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL; setPadding(40, 20, 40, 0) }
        val etNo = EditText(context).apply { hint = "操作员编号"; setText(current?.operateNo) }
        val etName = EditText(context).apply { hint = "操作员姓名"; setText(current?.operateName) }
        content.addView(etNo)
        content.addView(etName)
        // A merchant with null stores adds no boxes; each box keeps its store id in tag, which is
        // read back as a String on confirm.
        val boxes = items.flatMap { item ->
            item.stores.orEmpty().map { store ->
                CheckBox(context).apply {
                    text = "${item.merchant.mercName}-${store.storeName}"
                    tag = store.storeId
                    // A box is prechecked only when the stored params list this id; null params or
                    // a null list leave it clear.
                    isChecked = current?.stoeNos?.contains(store.storeId) == true
                    content.addView(this)
                }
            }
        }
        // With no box checked, stoeNos is null rather than an empty list.
        AlertDialog.Builder(context)
            .setTitle("筛选")
            .setView(ScrollView(context).apply { addView(content) })
            .setNegativeButton("取消", null)
            .setPositiveButton("确定") { _, _ ->
                onSelected(OperatorListParams(
                    operateNo = etNo.text.toString().trim(),
                    operateName = etName.text.toString().trim(),
                    stoeNos = boxes.filter { it.isChecked }.map { it.tag as String }.takeIf { it.isNotEmpty() }
                ))
            }
            .show()
    }
}
