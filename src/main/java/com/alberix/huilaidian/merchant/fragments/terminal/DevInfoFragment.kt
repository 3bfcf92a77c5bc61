/*
 * Shows a merchant's bound devices and lets the user open one or start adding a new one. The
 * merchant info comes from the navigation arguments. Its merchant number drives a device list
 * query in CsnDeviceViewModel, whose LiveData results feed BoundDeviceAdapter and switch between
 * an empty placeholder and the scrolling list. A second LiveData of per-type counts wires the
 * header action to a counts dialog. Row taps open the detail screen with the merchant and the
 * device, while the add button opens activation and records the entry point in mmkv storage.
 */
package com.alberix.huilaidian.merchant.fragments.terminal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.edit
import androidx.core.view.isGone
import androidx.core.widget.NestedScrollView
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.adapter.MarginStartDecoration
import com.alberix.huilaidian.merchant.apiservice.annotation.BindStatus
import com.alberix.huilaidian.merchant.apiservice.annotation.DeviceTypeAnnotation
import com.alberix.huilaidian.merchant.apiservice.csndevice.DevInfo
import com.alberix.huilaidian.merchant.authorize.AuthorizeConfig
import com.alberix.huilaidian.merchant.contract.fragmentViewModels
import com.alberix.huilaidian.merchant.contract.onClick
import com.alberix.huilaidian.merchant.dialogs.DeviceTypeCountDialogFragment
import com.alberix.huilaidian.merchant.dialogs.DeviceTypeCountDialogFragmentArgs
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.utils.init
import com.alberix.huilaidian.merchant.utils.mmkv
import com.alberix.huilaidian.merchant.utils.setItemDecoration
import com.alberix.huilaidian.merchant.utils.show
import com.alberix.huilaidian.merchant.viewmodels.CsnDeviceViewModel
import com.alberix.huilaidian.merchant.widget.CommonEmptyListLayout
import net.welvenia.android.uikit.button.UIKitCommonButton
import net.welvenia.android.uikit.form.UIKitFormHeaderActionText

class DevInfoFragment : BaseFragment() {
    private val csnDeviceViewModel: CsnDeviceViewModel by fragmentViewModels()

    override fun layoutResId(): Int = R.layout.fragment_dev_info
    override fun getNavigationBarColor(): Int {
        return -1
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar?.init {
            setTitle("设备管理")
        }
        // bindBean may be null even though fromBundle requires its key, so every later use of the
        // merchant info is null-safe.
        val bindBean = DevInfoFragmentArgs.fromBundle(
            requireArguments()
        ).bindBean
        val mrchInfo = bindBean?.mrchInfo
        val mercNo = mrchInfo?.mercNo
        // 国通商户无对应权限时，清空表头信息
        if (mrchInfo != null && mrchInfo.isGuoTong && !AuthorizeConfig.isLegacyTypeAllowed("2")) {
            // All three conditions must hold; a null merchant leaves the header text as the layout
            // set it.
            requireView().findViewById<UIKitFormHeaderActionText>(R.id.headerInfo)?.setText("")
        }
        // 绑定设备统计
        csnDeviceViewModel.devTypeCountLive.observe(viewLifecycleOwner) { typesInfo ->
            requireView().findViewById<UIKitFormHeaderActionText>(R.id.headerInfo)?.setTextAction{
                // Each emission replaces the header action, so a tap always opens the dialog with
                // the counts from the latest emission.
                val args = DeviceTypeCountDialogFragmentArgs(typesInfo).toBundle()
                DeviceTypeCountDialogFragment().also {
                    it.arguments = args
                }.show(this)
            }
        }
        // The same list view is looked up three times: layout manager first, then adapter, then
        // item decoration.
        requireView().findViewById<RecyclerView>(R.id.bind_device_list).also {
            it.layoutManager = LinearLayoutManager(context)
        }
        // Starts empty; rows arrive only through updateData from the list observer below.
        val boundDeviceAdapter = BoundDeviceAdapter(emptyList())
        // The tapped row's DevInfo goes to the detail screen together with the merchant info,
        // which may be null.
        boundDeviceAdapter.onItemClickListener = { data, _ ->
            val args = DeviceDetailFragmentArgs(
                mrchInfo= mrchInfo,
                devInfo = data
            ).toBundle()
            findNavController().navigate(R.id.action_devInfoFragment_to_deviceDetailFragment, args)
        }
        requireView().findViewById<RecyclerView>(R.id.bind_device_list).also {
            it.adapter = boundDeviceAdapter
        }
        requireView().findViewById<RecyclerView>(R.id.bind_device_list).also {
            it.setItemDecoration(MarginStartDecoration(15f))
        }
        // A missing merchant number is sent as an empty string rather than skipping the query, and
        // only bound devices are requested.
        val devInfoListLive= csnDeviceViewModel.queryDeviceList(
            mercNo = mercNo?:"",
            bindStatus = BindStatus.BIND)
        devInfoListLive.observe(viewLifecycleOwner) {
            // An empty result only swaps visibility and does not call updateData, so the adapter
            // keeps whatever rows it held before.
            if (it.isEmpty()) {
                requireView().findViewById<CommonEmptyListLayout>(R.id.result_empty).also {
                    it.visibility = View.VISIBLE
                }
                requireView().findViewById<NestedScrollView>(R.id.results_data).also {
                    it.visibility = View.GONE
                }
            } else {
                requireView().findViewById<CommonEmptyListLayout>(R.id.result_empty).also {
                    it.visibility = View.GONE
                }
                requireView().findViewById<NestedScrollView>(R.id.results_data).also {
                    it.visibility = View.VISIBLE
                }
                boundDeviceAdapter.updateData(it)
            }
        }
        requireView().findViewById<UIKitCommonButton>(R.id.suction_button)?.setText("添加设备")
        // Navigates to activation with the same bindBean this screen received, then records the
        // entry point.
        requireView().findViewById<UIKitCommonButton>(R.id.suction_button)?.onClick {
                val args = DeviceActivationFragmentArgs(
                    bindBean = bindBean
                ).toBundle()
                findNavController().navigate(R.id.action_devInfoFragment_to_device_graph, args)
                // 记录设备激活入口
                mmkv()?.edit {
                   putString("设备激活入口",
                        "商户中心"
                    )
                }
        }
    }
    // 自定义适配器
    class BoundDeviceAdapter(var data: List<DevInfo>) :
        RecyclerView.Adapter<BoundDeviceAdapter.ViewHolder>() {
        /**
         * Defaults to a no-op, so a row tapped before a listener is set does nothing; the second
         * argument is the row position.
         */
        var onItemClickListener:(data:DevInfo,pos:Int)->Unit = { _, _ -> }
        fun updateData(data: List<DevInfo>) {
            this.data = data
            // Replaces the whole list and rebinds every row, with no per-item diffing.
            notifyDataSetChanged()
        }

        override fun getItemViewType(position: Int): Int {
            // Every position gets its own view type, so each holder is created for and bound to
            // one position; ViewHolder relies on this to use viewType as its row index.
            return position
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_bind_device, parent, false)
            // viewType is the position here, passed on so the click handler can find its row.
            return ViewHolder(view, viewType)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val info = data[position]
            // Trimming means a name of only spaces, such as "  ", becomes empty and the name view
            // is hidden; a null name is hidden too.
            val devName = info.devName?.trim()
            holder.devType.text = DeviceTypeAnnotation.getDeviceTypeDesc(info.devFormType,info.devType)
            holder.devName.text = devName
            holder.devName.isGone = devName.isNullOrEmpty()
            holder.devSn.text = info.devSn
        }
        override fun getItemCount(): Int {
            return data.size
        }
        inner class ViewHolder(itemView: View, viewType: Int) : RecyclerView.ViewHolder(itemView) {
            val devType: TextView
            val devName: TextView
            val devSn: TextView

            /**
             * The click handler reads data[viewType] at tap time, so it uses the list current when
             * tapped, indexed by the position this holder was created for.
             */
            init {
                // 条目点击回调
                itemView.onClick { onItemClickListener(data[viewType], viewType) }
                devType = itemView.findViewById(R.id.dev_type)
                devName = itemView.findViewById(R.id.dev_name)
                devSn = itemView.findViewById(R.id.dev_sn)
            }
        }

    }
}
