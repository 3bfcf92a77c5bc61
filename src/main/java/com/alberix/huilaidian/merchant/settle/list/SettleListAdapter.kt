/*
 * Shows settlement records in a RecyclerView, with one sticky month header per run of records and
 * at most one extra row. setItems, setEmptyState and setNoMoreData only store their values and do
 * not notify the adapter, so nothing redraws until the owner notifies it; setFilterData notifies
 * at once. getItemCount and getItemViewType read the same three fields. As a result, the extra row
 * is the retry row when there are no records, and the "no more" row after the last record
 * otherwise. Clicks leave through the retry and cash-number listeners.
 */
package com.alberix.huilaidian.merchant.settle.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.settle.trans.SettleCashStatus
import com.alberix.huilaidian.merchant.settle.trans.SettleFlow
import com.alberix.huilaidian.merchant.utils.AmountFormatter
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter

/**
 * The older settlement records: one row a record under a sticky month header (with the month's
 * settled total and the filter in force), a row "no records, tap to retry" when the list is empty,
 * and a last row "no more" once every record is loaded. A record's row hands its cash number on.
 */
class SettleListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    /** The filter shown in the headers. */
    class FilterData(var displayTime: String = "", var merchantName: String = "全部商户", var settleTypeName: String = "")

    /**
     * Rows 0 until items.size map one to one onto this list; every other row is the extra row.
     */
    private var items: List<SettleFlow> = emptyList()
    /**
     * Read only while items is empty: true gives the single retry row, false gives no rows at all.
     */
    private var empty = false
    /**
     * Read only while items is non-empty: true adds the "no more" row after the last record.
     */
    private var noMoreData = false
    private var filter = FilterData()
    private var onRetry: (() -> Unit)? = null
    private var onCashNo: ((String) -> Unit)? = null

    fun setItems(items: List<SettleFlow>) {
        this.items = items
    }

    fun setOnRetryListener(listener: () -> Unit) {
        onRetry = listener
    }

    fun setOnCashNoListener(listener: (String) -> Unit) {
        onCashNo = listener
    }

    /**
     * Each call starts from a fresh FilterData, so any field the block leaves unset falls back to
     * its default (merchantName to 全部商户) instead of keeping the earlier value.
     */
    fun setFilterData(init: FilterData.() -> Unit) {
        filter = FilterData().apply(init)
        notifyDataSetChanged()
    }

    fun setEmptyState(empty: Boolean) {
        this.empty = empty
    }

    fun setNoMoreData(noMoreData: Boolean) {
        this.noMoreData = noMoreData
    }

    /**
     * Three records with noMoreData give 4 rows; no records with empty false give 0 rows, so
     * neither extra row appears.
     */
    override fun getItemCount(): Int = when {
        items.isEmpty() -> if (empty) 1 else 0
        noMoreData -> items.size + 1
        else -> items.size
    }

    /**
     * Position items.size exists only when noMoreData adds it; with no records, the only possible
     * row is the retry row.
     */
    override fun getItemViewType(position: Int): Int = when {
        items.isEmpty() -> TYPE_EMPTY
        position >= items.size -> TYPE_NO_MORE
        else -> TYPE_FLOW
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The retry and "no more" rows reuse the header layout because it has the tvTitle they
        // fill in.
        val layout = if (viewType == TYPE_FLOW) R.layout.item_settle_flow_old else R.layout.item_settle_flow_old_header
        return object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        when (getItemViewType(position)) {
            TYPE_EMPTY -> {
                view.findViewById<TextView>(R.id.tvTitle).text = "暂无结算记录，点击重试"
                view.setOnClickListener { onRetry?.invoke() }
            }
            TYPE_NO_MORE -> {
                view.findViewById<TextView>(R.id.tvTitle).text = "没有更多了"
                // The click is cleared because a recycled holder may still carry the retry or
                // record listener.
                view.setOnClickListener(null)
            }
            else -> {
                val flow = items[position]
                view.findViewById<TextView>(R.id.tvMrchName).text = flow.mercName.orEmpty()
                view.findViewById<TextView>(R.id.tvSettleAmt).text = AmountFormatter.format(flow.settleAmt)
                view.findViewById<TextView>(R.id.tvStatus).text = SettleCashStatus.findByCode(flow.status)?.desc.orEmpty()
                view.findViewById<TextView>(R.id.tvSettleTime).text = flow.settleTime.orEmpty()
                // A null cashNo is passed on as an empty string, so the listener never receives
                // null.
                view.setOnClickListener { onCashNo?.invoke(flow.cashNo.orEmpty()) }
            }
        }
    }

    /** The month (yyyyMM) of a record; rows that are no record have no header. */
    override fun getHeaderId(position: Int): Long =
        items.getOrNull(position)?.let { (it.settleDate ?: it.settleTime)?.take(6)?.toLongOrNull() } ?: -1L

    override fun onCreateHeaderViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_settle_flow_old_header, parent, false)) {}

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Non-record rows have header id -1, so this return only covers a position past the end of
        // the list.
        val flow = items.getOrNull(position) ?: return
        // Takes the first six characters of settleDate, or of settleTime when settleDate is null,
        // and writes them as yyyy-MM: 202403 becomes 2024-03. Shorter text is shown as it is.
        val month = (flow.settleDate ?: flow.settleTime).orEmpty().take(6).let { if (it.length == 6) it.substring(0, 4) + "-" + it.substring(4) else it }
        // The month total is the monthAmt of the record at this position; trim removes the
        // trailing spaces when settleTypeName is empty.
        holder.itemView.findViewById<TextView>(R.id.tvTitle).text =
            "$month  已结算 ${AmountFormatter.format(flow.monthAmt)}元  ${filter.merchantName} ${filter.settleTypeName}".trim()
    }

    /**
     * SettleItemDecoration also compares against TYPE_FLOW when it decides which rows get the 1 px
     * gap.
     */
    companion object {
        const val TYPE_FLOW = 0
        const val TYPE_EMPTY = 1
        const val TYPE_NO_MORE = 2
    }
}
