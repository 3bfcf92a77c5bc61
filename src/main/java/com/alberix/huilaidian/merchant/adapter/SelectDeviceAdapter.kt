/*
 * Lists devices with a selected flag per device, in single- or multi-select mode. replaceDevices
 * sets each device's flag in selectedMap to false, or to true when its devSn is in
 * linkedDeviceCsnList, and binding copies that flag into the row's selected state. A row click
 * rewrites selectedMap, refreshes rows and then calls the listener with the device and its index.
 * getSelectedDevices reads back the true entries.
 */
package com.alberix.huilaidian.merchant.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.apiservice.annotation.DeviceRelateStatus
import com.alberix.huilaidian.merchant.apiservice.annotation.DeviceTypeAnnotation
import com.alberix.huilaidian.merchant.apiservice.csndevice.DevInfo
import com.alberix.huilaidian.merchant.contract.onClick

class SelectDeviceAdapter(
    initData: List<DevInfo>,
    private val isSingleCheck: Boolean = false,
    private val linkedDeviceCsnList: List<String>? = emptyList()
) : RecyclerView.Adapter<SelectDeviceAdapter.ViewHolder>() {
    fun getOnItemClickListener(): ((DevInfo, Int) -> Unit) {
        return onItemClickListener
    }

    /**
     * The position argument is really the view type, which getItemViewType makes equal to the row
     * index, so each holder is created for one row and its click handler always reads that index.
     */
    inner class ViewHolder(itemView: View, position: Int) : RecyclerView.ViewHolder(itemView) {
        val devTypeText: TextView = itemView.findViewById(R.id.dev_type)
        val devNameText: TextView = itemView.findViewById(R.id.dev_name)
        val devSnText: TextView = itemView.findViewById(R.id.dev_sn)

        init {
            onClick(itemView) {
                run {
                    val dev = devList[position]
                    // In single mode every flag is cleared first, so the toggle below always gives
                    // true: a click selects the row and cannot unselect it.
                    if (isSingleCheck) {
                        devList.forEach {
                            selectedMap[it] = false
                        }
                    }
                    // getValue throws if dev has no entry; replaceDevices adds every device it
                    // stores in devList, so each shown row has one.
                    selectedMap[dev] = !selectedMap.getValue(dev)
                    if (isSingleCheck) notifyDataSetChanged() else notifyItemChanged(position)
                    onItemClickListener.invoke(dev, position)
                }
            }
        }

    }

    private var onItemClickListener: ((DevInfo, Int) -> Unit) = { _, _ -> }
    fun setOnItemClickListener(listener: (DevInfo, Int) -> Unit) {
        onItemClickListener = listener
    }

    /**
     * Keyed by the DevInfo objects themselves, with one entry per device in devList.
     */
    private val selectedMap = HashMap<DevInfo, Boolean>(initData.size)
    private var devList: List<DevInfo> = mutableListOf()

    init {
        replaceDevices(initData)
    }

    fun isSingleCheck(): Boolean = this.isSingleCheck

    private fun replaceDevices(list: List<DevInfo>) {
        selectedMap.clear()
        list.forEach { dev ->
            selectedMap[dev] = false
            linkedDeviceCsnList?.forEach { devSn ->
                if (dev.devSn == devSn) {
                    selectedMap[dev] = true
                }
            }
        }
        devList = list
    }

    /**
     * Sets relateStatus on the passed objects in place and resets selections to the linked-device
     * defaults.
     */
    fun updateDevices(data: List<DevInfo>) {
        val newList = data.map {
            it.relateStatus = DeviceRelateStatus.RELATE.relateStatus
            it
        }
        replaceDevices(newList)
        notifyDataSetChanged()
    }

    fun getSelectedDevices(): List<DevInfo> {
        // Results follow HashMap iteration order, not list order.
        return selectedMap.filter { it.value }.map { it.key }.toList()
    }

    override fun getItemCount(): Int = devList.size

    override fun getItemViewType(position: Int): Int = position

    override fun onCreateViewHolder(parent: ViewGroup, position: Int): ViewHolder = ViewHolder(
        LayoutInflater.from(parent.context)
            .inflate(R.layout.item_select_device, parent, false), position
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val devInfo = devList[position]
        holder.devTypeText.text =
            DeviceTypeAnnotation.getDeviceTypeDesc(devInfo.devFormType, devInfo.devType)
        holder.devNameText.text = devInfo.devName
        holder.devNameText.visibility = if (devInfo.devName?.isNotEmpty() == true) {
            View.VISIBLE
        } else {
            View.GONE
        }
        holder.devSnText.text = devInfo.devSn
        selectedMap.forEach {
            if (it.key == devInfo) holder.itemView.isSelected = it.value
        }
    }

}
