/*
 * Renders DeviceBill rows through BaseQuickAdapter, which inflates layout_device_bill_item and
 * calls convert once for each item. Each row shows the device type with the device name in
 * parentheses, the received amount and the payment count as HTML label-value pairs, and the device
 * serial. The label-value text is built from VALUE_TEXT_FORMAT and parsed with HtmlCompat, so only
 * the label takes the font colour.
 */
package com.alberix.huilaidian.merchant.fragments.bills

import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.apiservice.bills.DeviceBill
import com.alberix.huilaidian.merchant.utils.yuan2formatYuan

class DeviceBillItemAdapter : BaseQuickAdapter<DeviceBill, BaseViewHolder>(R.layout.layout_device_bill_item) {

    override fun convert(holder: BaseViewHolder, item: DeviceBill) {
        val name = item.deviceName

        val sb = StringBuilder()
        sb.append(item.deviceTypeName)
        // The name is added only when it is non-empty. For example, type "POS" with name "A1"
        // gives "POS (A1)", while an empty name leaves just "POS".
        if (name != null && name.isNotEmpty()) {
            sb.append(" ($name)")
        }

        holder.itemView.apply {
            findViewById<TextView>(R.id.tvName)?.apply { text = sb.toString() }
            findViewById<TextView>(R.id.tvIncome)?.apply {
                val html =
                    String.format(VALUE_TEXT_FORMAT, "实收", "¥" + item.deviceTransAmt.yuan2formatYuan())
                text = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)
            }
            findViewById<TextView>(R.id.tvIncomeCounts)?.apply {
                val html =
                    String.format(VALUE_TEXT_FORMAT, "收款笔数", item.deviceTransNum)
                text = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)
            }

            findViewById<TextView>(R.id.tvCsn)?.apply { text = item.devSn }
        }
    }

    companion object {
        /**
         * The first %s is the label, wrapped in the font colour. The second %s is the value, left
         * in the view's own style.
         */
        private const val VALUE_TEXT_FORMAT = "<font color=\"#818181\">%s </font>%s"
    }
}
