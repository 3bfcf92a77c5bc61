/*
 * Shows a device filter for the transaction flow list: the user picks a device type, then a
 * device, and the choice is written into the shared TransFlowListViewModel's flow filter. Picking
 * a type updates the filter and asks the view model to filter devices by that type. Each new
 * filterDevInfos value sets employmentState, and that observer rebuilds mDevices and restores the
 * earlier selection. On confirm, the chosen device goes into the filter and refreshDeviceLive is
 * set to true. The adapters are lazy, so they read the filter data when first used.
 */
package com.alberix.huilaidian.merchant.fragments.transflow

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.alibaba.android.vlayout.DelegateAdapter
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.apiservice.device.DeviceInfo
import com.alberix.huilaidian.merchant.apiservice.device.DeviceType
import com.alberix.huilaidian.merchant.apiservice.device.getAliaName
import com.alberix.huilaidian.merchant.contract.createViewModelLazy
import com.alberix.huilaidian.merchant.dialogs.listfilter.CheckTitleAdapter
import com.alberix.huilaidian.merchant.dialogs.listfilter.ItemTitleAdapter
import com.alberix.huilaidian.merchant.dialogs.listfilter.ListFilterDialogFragment
import com.alberix.huilaidian.merchant.dialogs.listfilter.SelectableDevListAdapter
import com.alberix.huilaidian.merchant.dialogs.listfilter.SelectableGridAdapter
import com.alberix.huilaidian.merchant.viewmodels.TransFlowListViewModel

/**
 * 交易流水设备筛选数据
 */
class TransFlowFilterDevDialogFragment(private val owner: ViewModelStoreOwner? = null,
                                       private val factory: ViewModelProvider.Factory? = null) : ListFilterDialogFragment() {

    /**
     * The ViewModel comes from the owner's store (the parent fragment's when the system rebuilds
     * this dialog), so the filter state is shared with the owner rather than kept by this dialog.
     */
    private val viewModel by createViewModelLazy(TransFlowListViewModel::class, { (owner ?: requireParentFragment()).viewModelStore },{
        factory ?: requireParentFragment().defaultViewModelProviderFactory
    })

    //所有符合条件的设备数据
    private val mDevices = mutableListOf<DeviceInfo>()

    /**
     * The grid starts empty and is filled by the devTypes observer. Its starting index is the
     * stored devTypeIndex, or 0 when there is no filter data.
     */
    private val mTypesAdapter by lazy {
        SelectableGridAdapter(
            requireContext(),
            emptyList<DeviceType>(),
            viewModel.flowFilterData.value?.devTypeIndex ?: 0).apply {
            setDisplayConverter { it?.name ?: "" }
            setOnItemSelectedListener { index, item ->
                viewModel.updateFlowFilter { data ->
                    data.devTypeIndex = index
                    data.devType = item.type
                    // showSelect is true only for a type whose isShowEmployment holds and a user
                    // who is not an operator. Its observer resets the check title to unchecked.
                    viewModel.showSelect.value = item.isShowEmployment() && !UserManager.getUserInfoOrDefault().isOperator
                }
                // This leads to a new filterDevInfos value, which in turn rebuilds the device list
                // through employmentState.
                viewModel.filterDevInfosByType(item)
            }
        }
    }

    private val checkTitleAdapter by lazy {
        val data = viewModel.flowFilterData.value
        // The title is shown according to the stored hasTitle. With no filter data, it is shown
        // only for non-operator users.
        CheckTitleAdapter("设备选择", data?.hasTitle
            ?: !UserManager.getUserInfoOrDefault().isOperator, data?.checked ?: false).apply {

            // Checked maps to state 0, which lists every device. Unchecked maps to state 1, which
            // leaves out devices where isOffJob is true. The checked flag is written to the filter
            // object that was read when this adapter was built.
            onCheckedChangeListener = { isChecked ->
                data?.checked = isChecked
                viewModel.employmentState.value =
                    if (isChecked) {
                        0
                    } else {
                        1
                    }
            }
        }
    }

    private val mDevicesAdapter by lazy {
        // The adapter is given mDevices itself, so the observer refills this list in place and
        // then calls notifyDataSetChanged.
        SelectableDevListAdapter<DeviceInfo>(data = mDevices, defIndex = viewModel.flowFilterData.value?.devSnIndex ?: 0)
    }

    override fun getAdapters(): List<DelegateAdapter.Adapter<*>> {
        return listOf(ItemTitleAdapter("设备类型"), mTypesAdapter, checkTitleAdapter, mDevicesAdapter)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle("设备选择")
        showBackTitle(true)
        setPositiveButton("确定") {dialog, i->
            viewModel.updateFlowFilter {
                // getOrNull yields null when the position is outside mDevices, which leaves devSn
                // null and the device unset.
                val index = mDevicesAdapter.selectedPosition
                val devInfo = mDevices.getOrNull(index)
                val selectIndex = mTypesAdapter.items.getOrNull(it.devTypeIndex
                    ?: 0)
                it.devSnIndex = index
                it.devSn = devInfo?.devSn
                it.devTypeName = devInfo?.devType?.name?: ""
                //如果没有选中任何设备
                if (devInfo?.devSn.isNullOrEmpty()) {
                    it.aliasName = ""
                    it.devTypeName = if(selectIndex?.type.isNullOrEmpty()) "全部设备" else selectIndex?.name
                } else {
                    it.aliasName = devInfo?.getAliaName()
                }
                it.device = devInfo
            }
            dialog.dismiss()
            // This is set only after the filter has been updated, so whoever observes it reads the
            // new choice.
            viewModel.refreshDeviceLive.setValue(true)
        }

        viewModel.devTypes.observe(viewLifecycleOwner, Observer { types ->
            mTypesAdapter.items.clear()
            // The "全部" entry with an empty type always sits at index 0, so index 0 means all
            // types.
            mTypesAdapter.items.add(DeviceType("", "全部", "1"))
            mTypesAdapter.items.addAll(types)
            val value = viewModel.flowFilterData.value
            val type = value?.devType
            var defIndex = value?.devTypeIndex
            // A stored index of 0 is ambiguous, so the stored devType is matched instead. The
            // labelled return only ends the current lambda call, so the loop runs on and the last
            // matching entry wins.
            if (defIndex == null || defIndex == 0) {
                mTypesAdapter.items.forEachIndexed { index, d ->
                    if (type == d?.type) {
                        defIndex = index
                        return@forEachIndexed
                    }
                }
            }
            mTypesAdapter.setDefIndex(defIndex ?: 0)
            mTypesAdapter.padItems()
            mTypesAdapter.notifyDataSetChanged()
        })

        viewModel.showSelect.observe(viewLifecycleOwner, Observer {
            val data = viewModel.flowFilterData.value
            data?.hasTitle = it
            data?.checked = false
            checkTitleAdapter.setCheckable(it)
            checkTitleAdapter.setChecked(false)
            checkTitleAdapter.notifyDataSetChanged()
        })
        viewModel.employmentState.observe(viewLifecycleOwner, Observer { state ->
            val deviceInfos = viewModel.filterDevInfos.value?.toMutableList()
            mDevices.clear()
            // States 0 and 1 put the placeholder first. State 2 has no placeholder and keeps only
            // devices where isOnJob is false.
            when (state) {
                0 -> {
                    mDevices.add(DeviceInfo("", null, null, null, DeviceType(name = "全部设备"),"1",null,null))
                    mDevices.addAll(deviceInfos ?: arrayListOf())
                }
                1 -> {
                    mDevices.add(DeviceInfo("", null, null, null, DeviceType(name = "全部设备"),"1",null,null))
                    if (deviceInfos != null) {
                        deviceInfos.forEach { deviceInfo ->
                            if (deviceInfo.isOffJob().not()) {
                                mDevices.add(deviceInfo)
                            }
                        }
                    }
                }
                2 -> {
                    if (deviceInfos != null) {
                        deviceInfos.forEach { deviceInfo ->
                            if (deviceInfo.isOnJob().not()) {
                                mDevices.add(deviceInfo)
                            }
                        }
                    }
                }
            }
            val data = viewModel.flowFilterData.value
            val devSn = data?.devSn
            val devType = data?.device?.devType
            // The earlier device is found again by devSn together with devType. For example, when
            // that device is no longer listed, -1 falls back to 0. That is the placeholder in
            // states 0 and 1, or the first device in state 2.
            var selectIndex = mDevices.indexOfFirst { it.devSn == devSn && it.devType == devType }
            if (selectIndex == -1) {
                selectIndex = 0
            }
            mDevicesAdapter.selectedPosition = selectIndex
            mDevicesAdapter.notifyDataSetChanged()
        })
        // This starts the first device query for the stored type, which leads to filterDevInfos
        // and then the list rebuild.
        viewModel.queryDevInfos(DeviceType(viewModel.flowFilterData.value?.devType))
        viewModel.filterDevInfos.observe(viewLifecycleOwner, Observer {
            // LiveData dispatches on every setValue, even when the value is unchanged, so each new
            // device result rebuilds the list under the current check state.
            viewModel.employmentState.value =
                if (checkTitleAdapter.isChecked()) 0
                else 1
        })
    }

}
