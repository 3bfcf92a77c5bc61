/*
 * Collects the settlement type, the month, the merchants and the selected id through setters that
 * return this object, then show lists "全部商户" in front of the merchant names. A tap closes the list
 * and hands back the type, the chosen merchant or null for all of them, and the month.
 */
package com.alberix.huilaidian.merchant.dialogs

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.newland.satrpos.starposmanager.model.MerchantBean
import java.util.Calendar

/**
 * The filter of the older settlement records: all merchants or one of them; the settlement type
 * and the month in force are handed back with the choice.
 */
class MerchantPickerDialog(private val context: Context) {
    private var settleType: String? = null
    private var date: Calendar = Calendar.getInstance()
    private var merchants: List<MerchantBean> = emptyList()
    private var selectedId = ""
    private var onSelected: ((String?, MerchantBean?, Calendar) -> Unit)? = null

    fun setSettleType(settleType: String?) = apply { this.settleType = settleType }

    /**
     * A clone, so later changes to the caller's Calendar don't reach the callback.
     */
    fun setDate(date: Calendar) = apply { this.date = date.clone() as Calendar }

    fun setMerchants(merchants: List<MerchantBean>, selectedId: String) = apply {
        this.merchants = merchants
        this.selectedId = selectedId
    }

    fun setOnSelected(listener: (String?, MerchantBean?, Calendar) -> Unit) = apply { onSelected = listener }

    fun show(): AlertDialog {
        val labels = (listOf("全部商户") + merchants.map { it.merc_nm }).toTypedArray<CharSequence>()
        // Shifted by one for the leading entry: an id matching merchants[2] checks row 3, and no
        // match gives -1 + 1 = 0, which checks "全部商户".
        val checked = merchants.indexOfFirst { it.merc_id == selectedId } + 1
        return AlertDialog.Builder(context)
            .setTitle("筛选")
            .setSingleChoiceItems(labels, checked) { dialog, which ->
                dialog.dismiss()
                // Row 0 gives getOrNull(-1), which is null for all merchants; row 3 gives
                // merchants[2].
                onSelected?.invoke(settleType, merchants.getOrNull(which - 1), date)
            }
            .setNegativeButton("取消", null)
            .show()
    }
}
