/*
 * Lists a merchant's bound devices, lets the user pick some, and on confirm merges the picks into
 * the shared device detail's relativeDevice list before popping back. Arguments arrive either as
 * normal navigation keys or as one JSON string under "args". onCreate converts that JSON into the
 * same keys, so onViewCreated can always read them with fromBundle. A fragment-scoped view model
 * runs the device query. A view model scoped to device_manage_graph holds the detail being edited
 * and is shared across that graph.
 */
package com.alberix.huilaidian.merchant.fragments.terminal

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.elvishew.xlog.XLog
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.adapter.SelectDeviceAdapter
import com.alberix.huilaidian.merchant.apiservice.annotation.BindStatus
import com.alberix.huilaidian.merchant.apiservice.annotation.DevFormType
import com.alberix.huilaidian.merchant.apiservice.csndevice.DevInfo
import com.alberix.huilaidian.merchant.contract.fragmentViewModels
import com.alberix.huilaidian.merchant.contract.navGraphViewModels
import com.alberix.huilaidian.merchant.contract.onClick
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.utils.init
import com.alberix.huilaidian.merchant.viewmodels.CsnDeviceViewModel
import kotlinx.android.synthetic.main.fragment_linking_select_device.*
import org.json.JSONArray
import org.json.JSONObject

/**
 * 关联设备选择
 *
 */
class LinkingSelectDeviceFragment : BaseFragment() {

    private val viewModel: CsnDeviceViewModel by fragmentViewModels()

    /**
     * This view model is scoped to the graph, so the relativeDevice change made here is seen by
     * other fragments in device_manage_graph after this one is popped.
     */
    private val shareViewModel: CsnDeviceViewModel by navGraphViewModels(R.id.device_manage_graph)

    override fun getNavigationBarColor(): Int {
        return Color.WHITE
    }


    override fun layoutResId(): Int {
        return R.layout.fragment_linking_select_device
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The JSON key is "mrchNo", not "mercNo". A devFormType of "1" maps to PAY_DEVICE, and any
        // other string, such as "2", maps to EXTERNAL_DEVICE. boundDevSn is always null on this
        // path. org.json getString and getJSONArray throw if a key is missing.
        val args = arguments?.getString("args")?.let { JSONObject(it) }?.run {
            LinkingSelectDeviceFragmentArgs(
                getString("mrchNo"),
                when (getString("devFormType")) {
                    "1" -> DevFormType.PAY_DEVICE
                    else -> DevFormType.EXTERNAL_DEVICE
                },
                getString("devType"),
                getJSONArray("linkedDeviceCsnList").toStringArray(),
                null
            )
        }
        // This runs in onCreate so the converted keys are in place before onViewCreated calls
        // fromBundle. putAll overwrites keys of the same name. requireArguments cannot fail here,
        // because args is non-null only when arguments existed.
        args?.let { requireArguments().putAll(it.toBundle()) }

    }
    /**
     * Keeps the JSON order; an empty JSONArray yields an empty array.
     */
    private fun JSONArray.toStringArray(): Array<String> {
        val list = mutableListOf<String>()
        for (i in 0 until length()) {
            list.add(getString(i))
        }
        return list.toTypedArray()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbar?.init {
            setTitle("选择关联设备")
        }
        val args = LinkingSelectDeviceFragmentArgs.fromBundle(requireArguments())

        mRvMerc.layoutManager = LinearLayoutManager(context)
        // Starts with no devices. It passes whether the form type is EXTERNAL_DEVICE and the
        // already-linked CSNs so the adapter can use them.
        val adapter = SelectDeviceAdapter(
            emptyList(),
            args.devFormType == DevFormType.EXTERNAL_DEVICE,
            args.linkedDeviceCsnList?.toList()
        )
        mRvMerc.adapter = adapter
        suction_button?.text = "关联设备"
        // Any item click enables the button. Nothing here disables it again when the selection
        // becomes empty.
        adapter.setOnItemClickListener { _, _ ->
            suction_button?.isEnabled = true
        }

       // A null mercNo is sent as "". Only devices with BIND status are requested, and updates
       // stop when the view is destroyed.
       viewModel.queryDeviceList(
                args.mercNo ?: "",
                args.devFormType,
                args.devType,
                BindStatus.BIND
            ).observe(viewLifecycleOwner) {
                result_empty.commonNoDataHandleListener(it.isEmpty(), results_data, {
                    adapter.updateDevices(it)
                })
                // For PAY_DEVICE the button is enabled even with nothing selected. For
                // EXTERNAL_DEVICE it is enabled only if the adapter already reports a selection
                // after the update.
                suction_button?.isEnabled = adapter.getSelectedDevices().isNotEmpty() || args.devFormType != DevFormType.EXTERNAL_DEVICE
            }


        suction_button?.onClick {
            val selectedDevices = adapter.getSelectedDevices()
            XLog.d("选择的关联设备 == $selectedDevices")
            // If the shared detail has no value, nothing is changed but the screen still pops. A
            // copy of relativeDevice is edited and then assigned back.
            shareViewModel.deviceDetailLive.value?.run {
                relativeDevice = updateLinkDeviceList(selectedDevices, relativeDevice?.toMutableList() ?: mutableListOf())
            }
            findNavController().popBackStack()
        }
    }

    /**
     * 更新关联设备列表
     *
     */
    private fun updateLinkDeviceList(selectLinkDeviceList: List<DevInfo>?, linkedDeviceList: MutableList<DevInfo>?): MutableList<DevInfo>? {
        // Exactly one pick: a speaker replaces linked speakers, a printer replaces linked
        // printers, a pay device clears everything, and other kinds keep the list. Any other
        // count, including null, clears the list first. Example: linked [speakerA, printerB] with
        // pick [speakerC] gives [printerB, speakerC]; an empty pick gives [].
        if (selectLinkDeviceList != null && selectLinkDeviceList.size == 1) {
            val linkedDevice = selectLinkDeviceList[0]
            when {
                linkedDevice.isSpeaker -> {
                    linkedDeviceList?.removeAll { it.isSpeaker }
                }
                linkedDevice.isPrinter -> {
                    linkedDeviceList?.removeAll { it.isPrinter }
                }
                else -> {
                    //关联支付设备时清除其他已关联设备
                    if (linkedDevice.devFormType == DevFormType.PAY_DEVICE.code) {
                        linkedDeviceList?.clear()
                    }
                }
            }
        } else linkedDeviceList?.clear()
        // Picks are appended after the removals, so they end up last in the list.
        linkedDeviceList?.addAll(selectLinkDeviceList ?: ArrayList())
        // Null only when no list is passed in.
        return linkedDeviceList
    }


}
