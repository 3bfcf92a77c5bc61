/*
 * Renders one device row of a selector list from a DeviceInfo and a selection flag. bind decides
 * which optional lines appear: an operator line, a serial line, and either an off-job marker or a
 * position. Every branch sets visibility explicitly, so a recycled row never keeps another
 * device's lines.
 */
package com.alberix.huilaidian.merchant.dialogs.listfilter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.apiservice.device.DeviceInfo

class DevInfoItemViewHolder(view: View) : RecyclerView.ViewHolder(view)
{
    companion object creator {
        fun create(parent: ViewGroup) : DevInfoItemViewHolder
        {
            return DevInfoItemViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_dialog_dev_info_selector_item, parent, false))
        }
    }

    private val nameView = itemView.findViewById<TextView>(R.id.tv_name)//设备类型
    private val snView = itemView.findViewById<TextView>(R.id.tv_sn)//序列号
    private val positionView = itemView.findViewById<TextView>(R.id.tv_position)
    private val stateView = itemView.findViewById<TextView>(R.id.tv_state)//离职

    fun bind(isSelected : Boolean, devInfo: DeviceInfo)
    {
        nameView.text = devInfo.devType?.name
        // Sets the row view's selected state, which state-list drawables in the layout can react
        // to.
        itemView.isSelected = isSelected
        // When the serial is hidden, the operator line shows operatorName; otherwise it shows
        // devName. Null or empty hides the line.
        val operatorName = if (devInfo.unShowSN()) {
            devInfo.operatorName
        } else {
            devInfo.devName
        }
        if(!operatorName.isNullOrEmpty()){
            itemView.findViewById<LinearLayout>(R.id.linOperatorName).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tv_operator_name).text = operatorName
        }else{
            itemView.findViewById<LinearLayout>(R.id.linOperatorName).visibility = View.GONE
        }
        // For example, unShowSN() true gives null and the serial line is hidden. A devSn of ""
        // also ends up hidden below.
        val sn = if (devInfo.unShowSN()) {
            snView.visibility = View.GONE
            null
        } else {
            devInfo.devSn
        }
        if (!sn.isNullOrEmpty()) {
            snView.visibility = View.VISIBLE
            snView.text = "序列号 ${devInfo.devSn}"
        } else {
            snView.visibility = View.GONE
        }
        val position = devInfo.getPositionName()
        val showPosition = position.isNotEmpty()
        // Off-job wins: a device that is off job and has a position shows only the state view,
        // never the position.
        when {
            devInfo.isOffJob() -> {
                stateView.visibility = View.VISIBLE
                positionView.visibility = View.GONE
            }
            showPosition -> {
                stateView.visibility = View.GONE
                positionView.visibility = View.VISIBLE
                positionView.text = position
            }

            else -> {
                stateView.visibility = View.GONE
                positionView.visibility = View.GONE
            }
        }
    }
}
