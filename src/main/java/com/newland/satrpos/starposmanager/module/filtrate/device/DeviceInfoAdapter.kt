/*
 * Shows each DeviceInfo as a list row, with the device name on the first line and the type name
 * and serial on the second. The row at selectedPosition is highlighted. The fragment sets
 * selectedPosition and then redraws the rows that changed.
 */
package com.newland.satrpos.starposmanager.module.filtrate.device

import android.content.Context
import androidx.core.content.ContextCompat
import android.view.View
import android.widget.TextView
import com.alberix.huilaidian.merchant.apiservice.device.DeviceInfo
import com.alberix.huilaidian.merchant.apiservice.device.DeviceType
import com.newland.satrpos.starposmanager.R
import com.newland.satrpos.starposmanager.adapter.BaseListAdapter
import com.newland.satrpos.starposmanager.adapter.BaseViewHolder

internal class DeviceInfoAdapter(val context: Context) : BaseListAdapter<DeviceInfo>(context) {

    /**
     * Starts at 0, so the first row is highlighted before any click, and -1 matches no row.
     * Changing it does not redraw anything, so the caller must call notifyItemChanged for both the
     * old and the new position.
     */
    var selectedPosition = 0
    override fun attachLayoutRes(): Int {
        return R.layout.adapter_filtrate_device_info
    }

    override fun toBindViewHolder(holder: BaseViewHolder?, position: Int, info: DeviceInfo?) {

        // holder may be null, so every view lookup and write below is skipped when it is.
        val tv: TextView? = holder?.getView(R.id.tvAlias) as TextView?
        val tv2: TextView? = holder?.getView(R.id.tvInfo) as TextView?

        val deviceType: DeviceType? = info?.devType

        // 设备名称为空时显示设备类型名称
        tv?.text = info?.devName.takeUnless { it.isNullOrEmpty() } ?: (info?.devType?.name ?: "")

        // A device with no type hides the second line, even though the first line still shows its
        // name.
        if (deviceType == null) tv2?.visibility = View.GONE
        else {
            tv2?.visibility = View.VISIBLE
            // For example, type name "POS" and serial "123" are shown as "POS 123".
            tv2?.text = deviceType.name + " " + info?.devSn
        }

        // Only the row whose position equals selectedPosition gets the blue text and gray
        // background. Every other row is reset to the defaults, which matters because recycled
        // rows keep their old colors.
        if (selectedPosition == position) {
            tv?.setTextColor(ContextCompat.getColor(context, R.color.blue_25A2F2))
            holder?.itemView?.setBackgroundColor(ContextCompat.getColor(context, R.color.gray_f9f9f9))
        } else {
            tv?.setTextColor(ContextCompat.getColor(context, R.color.black_666666))
            holder?.itemView?.setBackgroundColor(ContextCompat.getColor(context, R.color.white_FFFFFF))
        }

    }

}
