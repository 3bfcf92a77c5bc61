/*
 * Shows a paged list of TransBill summaries in a RecyclerView, one row per bill with its time,
 * amount and transaction count, each count or amount followed by its signed percentage change
 * against the previous period. PagedListAdapter diffs each submitted PagedList with DiffCallback
 * and calls onBindViewHolder for the rows that changed. The host learns of taps through
 * itemClickListener and of list swaps through onCurrentListChangedListener. monthMode only picks
 * the comparison label.
 */
package com.alberix.huilaidian.merchant.fragments.bills

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.paging.PagedList
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.apiservice.bills.TransBill
import com.alberix.huilaidian.merchant.utils.setCompareTextColor
import com.alberix.huilaidian.merchant.utils.toDoubleYuan
import com.alberix.huilaidian.merchant.utils.yuan2formatYuan
import kotlin.math.absoluteValue

class BillListAdapter : PagedListAdapter<TransBill, BillItemHolder>(DiffCallback()) {

    /**
     * Read only while binding, so a change shows on rows only when they are bound again.
     */
    var monthMode: Boolean = false

    /**
     * Does nothing by default; it is called with the bill under the tapped row.
     */
    var itemClickListener: (TransBill) -> Unit = {}

    /**
     * Called after each list swap with the old and the new list, either of which may be null.
     */
    var onCurrentListChangedListener: (PagedList<TransBill>?, PagedList<TransBill>?) -> Unit = { _, _ -> }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BillItemHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_bill_list_item_view, parent, false)
        return BillItemHolder(view)
    }

    /**
     * Uses the hash code of the loaded item, or -1 while the slot is a null placeholder that has
     * not been loaded yet.
     */
    override fun getItemId(position: Int): Long {
        val item = getItem(position)
        return item?.hashCode()?.toLong() ?: -1
    }

    override fun onBindViewHolder(holder: BillItemHolder, position: Int) {
        // the item is looked up by the position being bound
        val item = getItem(position)

        item?.apply {
            holder.tvTime?.apply { text = billDate }
            holder.tvAmount?.apply {
                text = transAmt.yuan2formatYuan()
            }
            
            //amounts compare
            val lastAmtYuan = lastAmtCompare.toDoubleYuan()
            // The value is scaled by 100 and truncated toward zero, so anything strictly between
            // -0.01 and 0.01 gets no sign. For example, 0.004 gives 0 and no sign, 0.5 gives 50
            // and "+", and -0.5 gives -50 and "-".
            val flag = (lastAmtYuan * 100).toInt()
            var positive = "+"
            when {
                flag > 0 -> {
                    positive = "+"
                }
                flag == 0 -> {
                    positive = ""
                }
                flag < 0 -> {
                    positive = "-"
                }
            }
            // The sign goes before the absolute value, so a negative change shows a single "-".
            // The colour still comes from the raw signed value.
            holder.tvAmountCompare?.apply {
                text = positive +
                        lastAmtCompare.toDoubleYuan().absoluteValue.yuan2formatYuan() +
                        "%"

                setCompareTextColor(lastAmtCompare.toDoubleYuan())
            }

            //numbers compare
            holder.tvNumber?.apply { text = transNum }

            val lastNumYuan = lastNumCompare.toDoubleYuan()
            // Applies the same truncated sign rule as the amount, this time to the count
            // comparison.
            val flag2 = (lastNumYuan * 100).toInt()
            var positive2 = "+"
            when {
                flag2 > 0 -> {
                    positive2 = "+"
                }
                flag2 == 0 -> {
                    positive2 = ""
                }
                flag2 < 0 -> {
                    positive2 = "-"
                }
            }
            holder.tvNumberCompare?.apply {
                text =
                    positive2 +
                        lastNumCompare.toDoubleYuan().absoluteValue.yuan2formatYuan() +
                        "%"
                setCompareTextColor(lastNumCompare.toDoubleYuan())
            }

            // One label serves both comparisons: month-over-month in month mode, day-over-day
            // otherwise.
            val label = if (monthMode) "同比上月" else "同比昨日"
            holder.tvAmountCompareLabel?.apply { text = label }
            holder.tvNumberCompareLabel?.apply { text = label }
        }
        // The item is read again when the click happens, so the click follows the current list.
        // Clicks on a null item, or on a row being removed, are ignored.
        holder.itemView.setOnClickListener {
            if (holder.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            val bill = getItem(holder.adapterPosition)
            bill?.apply(itemClickListener)
        }
    }

    override fun onCurrentListChanged(
        previousList: PagedList<TransBill>?,
        currentList: PagedList<TransBill>?
    ) {
        super.onCurrentListChanged(previousList, currentList)
        onCurrentListChangedListener(previousList, currentList)
    }
}
