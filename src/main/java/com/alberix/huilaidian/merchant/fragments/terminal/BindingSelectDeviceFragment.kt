/*
 * Lets the merchant choose which payment terminals a device being bound, such as a speaker or
 * printer, should be linked to. onViewCreated reads the bind bean from the navigation arguments,
 * shows a binding hint and a type-specific message, then asks CsnDeviceViewModel for the store's
 * bound payment devices that are not yet related. The result either shows an empty-state layout or
 * fills SelectDeviceAdapter. Both paths attach the same bindListener, which sends a LINK_DEVICE
 * request with the adapter's current selection. On success it opens the result screen; on failure
 * it shows a dialog.
 */
package com.alberix.huilaidian.merchant.fragments.terminal

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.adapter.SelectDeviceAdapter
import com.alberix.huilaidian.merchant.apiservice.annotation.BindStatus
import com.alberix.huilaidian.merchant.apiservice.annotation.DevFormType
import com.alberix.huilaidian.merchant.apiservice.annotation.DeviceOperate
import com.alberix.huilaidian.merchant.apiservice.annotation.DeviceRelateStatus
import com.alberix.huilaidian.merchant.apiservice.annotation.DeviceType
import com.alberix.huilaidian.merchant.apiservice.csndevice.DevInfo
import com.alberix.huilaidian.merchant.contract.onClick
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.utils.init
import com.alberix.huilaidian.merchant.utils.popConfirmDialog
import com.alberix.huilaidian.merchant.viewmodels.ActivityViewModel
import com.alberix.huilaidian.merchant.viewmodels.CsnDeviceViewModel
import com.alberix.huilaidian.merchant.widget.CommonEmptyListLayout
import net.welvenia.android.uikit.button.UIKitCommonButton

class BindingSelectDeviceFragment : BaseFragment() {

    /**
     * Scoped to this fragment; it serves both the device list query and the link operation, and
     * each returns observable data.
     */
    val viewModel: CsnDeviceViewModel by viewModels()

    override fun layoutResId(): Int {
        return R.layout.fragment_binding_select_device
    }


    internal val activityViewModel: ActivityViewModel by activityViewModels()
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar?.init { setTitle("选择关联设备") }
        // bindBean is null when the fragment has no arguments, so every later read of it goes
        // through a safe call.
        val bindBean = arguments?.let { BindingSelectDeviceFragmentArgs.fromBundle(it).bindBean }
        val bindType = bindBean?.bindType

        // Turns a null or empty csn into "", so the hint below only adds the csn in parentheses
        // when one exists.
        val csn = if (bindBean?.csn.isNullOrEmpty()) "" else bindBean?.csn.orEmpty()

        if (csn.isNotEmpty()) {
            requireView().findViewById<TextView>(R.id.bind_device_hint).text =
                "正在绑定设备 - ${bindType?.devDesc}(${csn})"
        } else {
            requireView().findViewById<TextView>(R.id.bind_device_hint).text =
                "正在绑定设备 - ${bindType?.devDesc}"
        }

        val voiceText = "音箱只能播报关联设备的交易播报哦"
        // The plain speaker text is the default: the when below replaces it for SPEAKER and
        // PRINTER and keeps it for every other type.
        setMessage(voiceText)

        when (bindType) {
            DeviceType.SPEAKER -> {
                setMessage("音箱只能播报关联设备的交易播报哦!")
            }
            DeviceType.PRINTER -> {
                setMessage("打印机只能打印关联设备的小票哦!")
            }
            else -> {

            }
        }


        val recyclerView = requireView().findViewById<RecyclerView>(R.id.mRvMerc)
        recyclerView.layoutManager = LinearLayoutManager(context)

        // Starts with no items; the list observer fills it through updateDevices. Each item click
        // recounts the selection from the adapter, so the count label always follows the adapter's
        // own selection state.
        val adapter = SelectDeviceAdapter(emptyList()).apply {
            setOnItemClickListener { _, _ ->
                val list = this@apply.getSelectedDevices()
                requireView().findViewById<TextView>(R.id.select_device_count).text =
                    "已选择：${list.size}台"
            }
        }
        recyclerView.adapter = adapter
        // Prefer the store id, fall back to the merchant number
        val stoeId = bindBean?.mrchInfo?.stoeId ?: bindBean?.mrchInfo?.mercNo


        // Built once and shared by both buttons. The selection is read when the button is tapped,
        // so the request carries whatever is selected then. The observer takes first as success
        // and third as an optional message, and a null message gives an empty dialog. Each tap
        // starts a new observation.
        val bindListener = { _: View ->
            viewModel.operateDevice(
                stoeId,
                null,
                bindBean?.csn,
                bindBean?.trmNo,
                null,
                bindType,
                DeviceOperate.LINK_DEVICE,
                null,
                adapter.getSelectedDevices()
            ).observe(viewLifecycleOwner, Observer { triple ->
                if (triple.first) {
                    // The same bindBean is passed on, so the result screen gets the device that
                    // was being bound.
                    findNavController().navigate(
                        R.id.action_bindingSelectDevice_to_bindResultFragment,
                        BindResultsFragmentArgs(bindBean).toBundle()
                    )
                } else {
                    popConfirmDialog(message = triple.third ?: "")
                }
            })
        }



        // A null stoeId is sent as "". The query asks for payment devices of the TP type that are
        // bound and not yet related, for the given bindType.
        viewModel.queryDeviceList(
            stoeId ?: "",
            DevFormType.PAY_DEVICE,
            DeviceType.TP.devType,
            BindStatus.BIND,
            bindType,
            DeviceRelateStatus.NOT_RELATE
        ).observe(viewLifecycleOwner, Observer<List<DevInfo>> {
            // With no devices the data area is hidden, and the empty-state button still runs the
            // link request with an empty selection.
            if (it.isEmpty()) {
                requireView().findViewById<CommonEmptyListLayout>(R.id.result_empty).visibility =
                    View.VISIBLE;
                requireView().findViewById<ConstraintLayout>(R.id.results_data).visibility =
                    View.GONE
                requireView().findViewById<UIKitCommonButton>(R.id.btn_empty_bind)
                    .onClick(bindListener)

            } else {
                // Shows ll_msg again each time a non-empty list arrives, even if the user closed
                // it with img_delete.
                requireView().findViewById<View>(R.id.ll_msg).visibility = View.VISIBLE
                requireView().findViewById<CommonEmptyListLayout>(R.id.result_empty).visibility =
                    View.GONE;
                requireView().findViewById<ConstraintLayout>(R.id.results_data).visibility =
                    View.VISIBLE
                adapter.updateDevices(it)
                requireView().findViewById<UIKitCommonButton>(R.id.btnBind)
                    .onClick(bindListener)
            }
        })
    }

    fun isNavigationBarHidden(): Boolean {
        val decorView: View = requireActivity().window.decorView
        val uiOptions = decorView.systemUiVisibility
        // Nonzero when the hide-navigation bit is set in the decor view's systemUiVisibility
        // flags.
        return uiOptions and View.SYSTEM_UI_FLAG_HIDE_NAVIGATION != 0
    }

    /**
     * Sets the tvMsg text inside ll_msg and makes img_delete hide ll_msg. Calling it again
     * replaces the text and the listener but leaves the visibility as it is.
     */
    fun setMessage(message: CharSequence) {
        requireView().findViewById<View>(R.id.ll_msg).findViewById<TextView>(R.id.tvMsg)?.text =
            message

        requireView().findViewById<View>(R.id.ll_msg).findViewById<ImageView>(R.id.img_delete)
            .findViewById<ImageView>(R.id.img_delete).also {
                it.onClick {
                    requireView().findViewById<View>(R.id.ll_msg).visibility = View.GONE
                }
            }
    }

    override fun onDestroyView() {
        // Hides the message bar before the base class tears the view down.
        requireView().findViewById<View>(R.id.ll_msg).visibility = View.GONE
        super.onDestroyView()
    }
}
