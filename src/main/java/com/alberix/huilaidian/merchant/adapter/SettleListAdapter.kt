/*
 * Shows paged settlement flows in a RecyclerView, one row per flow, grouped into sticky sections
 * by settlement month. The paging base class supplies the items and diffs them with
 * SettleFlowDiffCallback. onBindViewHolder passes each flow to ItemViewHolder.bindFlow and wires
 * row clicks to the cashNo listener. getHeaderId maps each flow to the start of its month through
 * parseSettleTime, while the header views themselves are blank.
 */
package com.alberix.huilaidian.merchant.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.apiservice.settle.SettleCashStatus
import com.alberix.huilaidian.merchant.apiservice.settle.SettleFlow
import com.alberix.huilaidian.merchant.apiservice.settle.SettleType
import com.alberix.huilaidian.merchant.utils.yuan2formatYuan
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 结算单Adapter
 *
 */
class SettleListAdapter : PagedListAdapter<SettleFlow, RecyclerView.ViewHolder>(SettleFlowDiffCallback()), StickyRecyclerHeadersAdapter<SettleListAdapter.HeaderViewHolder> {
    companion object {
        private const val VIEW_TYPE_LOADING = 15
        private const val VIEW_TYPE_ITEM = 6
    }

    private var footerEnabled = false

    fun setFooterEnabled(footerEnabled: Boolean) {
        this.footerEnabled = footerEnabled
    }

    private var reFilterListener: () -> Unit = {}

    fun setReFilterListener(reFilterListener: () -> Unit) {
        this.reFilterListener = reFilterListener
    }

    // 结算流水点击监听
    private var flowClickListener: (cashNo: String) -> Unit = {}

    fun setFlowClickListener(flowClickListener: (cashNo: String) -> Unit) {
        this.flowClickListener = flowClickListener
    }

    /**
     * Created once per adapter and reused on every call; monthFormat is fed only the first six
     * characters, year and month, of a date string.
     */
    private val monthFormat = SimpleDateFormat("yyyyMM", Locale.ENGLISH)
    private val monthDisplayFormat = SimpleDateFormat("yyyy-MM", Locale.ENGLISH)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_settle_list_layout, parent, false)
        return ItemViewHolder(view)
    }

    override fun getItemViewType(position: Int): Int {
        return if (position >= super.getItemCount()) VIEW_TYPE_LOADING else VIEW_TYPE_ITEM
    }

    override fun getItemCount(): Int {
        return super.getItemCount()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is NoMoreFooterViewHolder) {

        } else if (holder is ItemViewHolder) {
            // getItem also tells the paged list to load near this position, so binding drives
            // further loading; it can return null for a placeholder, which bindFlow tolerates.
            val flow = getItem(position)
            holder.bindFlow(flow)

            // The lambda reads flowClickListener when tapped, not when bound, so a listener set
            // later still applies; a null flow or cashNo falls back to an empty string.
            holder.itemView.setOnClickListener {
                flowClickListener(flow?.cashNo ?: "")
            }
        }
    }

    // 根据流水日期的年月来获取时间戳（毫秒）
    private fun parseSettleTime(flow: SettleFlow): Long {
        // Returns the first instant of that month in the device's default time zone, so flows on
        // different days of one month get the same value; an eight-character settleDate keeps its
        // first six characters, while a four-character one throws on substring, is caught, and
        // settleTime is tried.
        try {
            monthFormat.parse(flow.settleDate?.substring(0, 6)).apply {
                return this.time
            }
        } catch (e: Exception) {

        }

        // 结算日期无法解析时使用结算时间
        try {
            monthFormat.parse(flow.settleTime?.substring(0, 6)).apply {
                return time
            }
        } catch (e: Exception) {

        }
        // Flows with neither date parseable share -1 with positions getHeaderId can't resolve.
        return -1
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup): HeaderViewHolder {
        // HeaderViewHolder's constructor is protected, so an anonymous subclass is needed to build
        // one; the bare View makes each section header empty.
        return object : HeaderViewHolder(View(parent.context)) {}
    }

    override fun onBindHeaderViewHolder(holder: HeaderViewHolder?, position: Int) {
        // 头部没有需要绑定的内容
    }

    /**
     * Consecutive rows with equal ids fall under one header, so adjacent flows from the same month
     * form one section.
     */
    override fun getHeaderId(position: Int): Long {
        // getOrNull gives null for a missing list, an out-of-range position or a placeholder, and
        // each of these ends in -1.
        val flow = currentList?.getOrNull(position)
        flow?.run {
            return parseSettleTime(this)
        }

        return -1
    }


    /**
     * Looks up the row's views once; each is nullable, so a layout lacking an id just skips that
     * field.
     */
    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val mercNameView: TextView? = itemView.findViewById(R.id.tv_mercName)
        private val amountView: TextView? = itemView.findViewById(R.id.tv_cash_amt)
        private val typeView: TextView? = itemView.findViewById(R.id.tv_cash_type)
        private val timeView: TextView? = itemView.findViewById(R.id.tv_cash_time)
        private var statusView: TextView? = itemView.findViewById(R.id.tv_cash_status)

        fun bindFlow(flow: SettleFlow?) {
            mercNameView?.text = flow?.mercName
            amountView?.text = "¥" + yuan2formatYuan(flow?.settleAmt)
            // When valueOfCode returns null, the type label is left blank.
            val settleType = SettleType.valueOfCode(flow?.settleType)
            typeView?.text = (settleType?.display ?: "")

            // A 14-digit yyyyMMddHHmmss settleTime is shown down to the minute, with the seconds
            // dropped; any parse failure leaves the time blank.
            val srcFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH)
            val descFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH)
            timeView?.text = try {
                descFormat.format(srcFormat.parse(flow?.settleTime))
            } catch (e: Exception) {
                ""
            }

            // Every visible branch sets colour and visibility explicitly because holders are
            // recycled and would otherwise keep the previous row's state; an unrecognised status
            // is shown the same way as DOING.
            val statusDesc = when {
                flow?.status == SettleCashStatus.FAIL.code -> {
                    statusView?.setTextColor(Color.parseColor("#FFF53E3E"))
                    statusView?.visibility = View.VISIBLE
                    SettleCashStatus.FAIL.desc
                }
                flow?.status == SettleCashStatus.DOING.code -> {
                    statusView?.setTextColor(Color.parseColor("#FFF38B16"))
                    statusView?.visibility = View.VISIBLE
                    SettleCashStatus.DOING.desc
                }
                flow?.status == SettleCashStatus.SUCCESS.code -> {
                    statusView?.visibility = View.GONE
                    ""
                }
                else -> {
                    statusView?.setTextColor(Color.parseColor("#FFF38B16"))
                    statusView?.visibility = View.VISIBLE
                    SettleCashStatus.DOING.desc
                }
            }
            statusView?.text = statusDesc
            // Runs after the status switch, so a matching channelRespCode overrides text, colour
            // and visibility whatever the status, SUCCESS included.
            if (flow?.channelRespCode == SettleCashStatus.SETTLEMENT_FAILED_38.code) {
                statusView?.setTextColor(Color.parseColor("#FFF38B16"))
                statusView?.visibility = View.VISIBLE
                statusView?.text = SettleCashStatus.SETTLEMENT_FAILED_38.desc
            }
        }
    }

    /**
     * Open with a protected constructor, so instances come only from subclasses such as the
     * anonymous one in onCreateHeaderViewHolder.
     */
    open class HeaderViewHolder protected constructor(itemView: View) : RecyclerView.ViewHolder(itemView)


    class NoMoreFooterViewHolder protected constructor(itemView: View) : RecyclerView.ViewHolder(itemView)


}
