/*
 * Holds one bill row's views, looked up by id once when the holder is created. Binding code can
 * then set the time, amount, count and comparison texts without calling findViewById again.
 */
package com.alberix.huilaidian.merchant.fragments.bills

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alberix.huilaidian.merchant.R

class BillItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tvTime: TextView = itemView.findViewById(R.id.tvBillTime)
    val tvAmount: TextView = itemView.findViewById(R.id.tvAmount)
    val tvAmountCompare: TextView = itemView.findViewById(R.id.tvAmountCompare)
    val tvNumber: TextView = itemView.findViewById(R.id.tvNumber)
    val tvNumberCompare: TextView = itemView.findViewById(R.id.tvNumberCompare)

    /**
     * Labels for the two comparison values.
     */
    val tvAmountCompareLabel: TextView = itemView.findViewById(R.id.tvAmountCompareLabel)
    val tvNumberCompareLabel: TextView = itemView.findViewById(R.id.tvNumberCompareLabel)

}
