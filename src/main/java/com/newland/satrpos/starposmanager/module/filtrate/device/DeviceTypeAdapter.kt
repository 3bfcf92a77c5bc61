/*
 * Supplies one tag view for each DeviceType to a FlowLayout. Each view is inflated fresh, with its
 * icon hidden and the type's name as its only text.
 */
package com.newland.satrpos.starposmanager.module.filtrate.device

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alberix.huilaidian.merchant.apiservice.device.DeviceType
import com.newland.satrpos.starposmanager.R
import com.newland.satrpos.starposmanager.widget.flowlayout.FlowLayout
import com.newland.satrpos.starposmanager.widget.flowlayout.TagAdapter

internal class DeviceTypeAdapter(types: List<DeviceType>) : TagAdapter<DeviceType>(types) {
    override fun getView(parent: FlowLayout, position: Int, t: DeviceType): View {
        // Inflated with attachToRoot false, so the FlowLayout adds the view itself.
        val contentView: View = LayoutInflater.from(parent.context).inflate(R.layout.view_filtrace_item, parent, false)
        val iv: ImageView? = contentView.findViewById(R.id.iv)
        // Type tags show no icon.
        iv?.visibility = View.GONE
        // If getItem returns null, the label keeps the text set in the layout.
        val item = getItem(position)
        item?.let {
            val view: TextView? = contentView.findViewById(R.id.tv)
            view?.text = item.name
        }
        return contentView
    }
}
