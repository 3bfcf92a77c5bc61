/*
 * Shows the transaction-flow filter dialog and turns its selections into the shared list filter.
 * Each section is a lazily built adapter whose first selection is read from
 * viewModel.flowFilterData, and getAdapters stacks them in display order. Device choices go
 * through a second model, filterViewModel. The device row copies the committed device fields into
 * it, the device sub-dialog is opened from that row, and refreshDeviceLive redraws the row. The
 * confirm button checks the time span, writes every section and the device fields back with
 * updateFlowFilter, raises refreshListLive and dismisses. The reset button writes defaults at once
 * and rewinds every adapter without closing the dialog.
 */
package com.alberix.huilaidian.merchant.fragments.transflow

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alberix.huilaidian.merchant.apiservice.annotation.PayTypeAnnotation
import com.alberix.huilaidian.merchant.apiservice.annotation.TransStatusAnnotation
import com.alberix.huilaidian.merchant.apiservice.annotation.TransTypeAnnotation
import com.alberix.huilaidian.merchant.apiservice.annotation.TypeValue
import com.alberix.huilaidian.merchant.apiservice.beans.MrchInfo
import com.alberix.huilaidian.merchant.contract.VMCreateListener
import com.alberix.huilaidian.merchant.contract.fragmentViewModels
import com.alberix.huilaidian.merchant.dialogs.listfilter.ItemFilterAdapter
import com.alberix.huilaidian.merchant.dialogs.listfilter.ItemTitleAdapter
import com.alberix.huilaidian.merchant.dialogs.listfilter.ListFilterDialogFragment
import com.alberix.huilaidian.merchant.dialogs.listfilter.SelectableGridAdapter
import com.alberix.huilaidian.merchant.dialogs.listfilter.SelectableListAdapter
import com.alberix.huilaidian.merchant.dialogs.listfilter.TimeScopeAdapter
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.utils.copyNewCalendar
import com.alberix.huilaidian.merchant.utils.show
import com.alberix.huilaidian.merchant.utils.toDayFirst
import com.alberix.huilaidian.merchant.utils.toDayLast
import com.alberix.huilaidian.merchant.viewmodels.TransFlowListViewModel
import net.welvenia.android.uikit.toast
import java.util.Calendar
import kotlin.math.abs

/**
 * When both arguments are null, the dialog must be shown as a child fragment, because
 * requireParentFragment throws otherwise.
 */
class TransFlowFilterDialogFragment(
    private val owner: ViewModelStoreOwner? = null,
    private val factory: ViewModelProvider.Factory? = null
) :
    ListFilterDialogFragment(), VMCreateListener {

    companion object {
        /**
         * Positions in this list are what transIndex stores and what the confirm button indexes
         * back into, so reordering it changes the meaning of saved indices. The refund entry
         * reuses TYPE_FULL_REFUND's value under a shorter label.
         */
        val TRANS_TYPES: List<TypeValue> = listOf(
            TypeValue("", "全部"),
            TransTypeAnnotation.TYPE_PAY,
            TypeValue(TransTypeAnnotation.TYPE_FULL_REFUND.value, "退款"),
            TransTypeAnnotation.TYPE_REVOKE,
            TransTypeAnnotation.TYPE_PRE_AUTH,
            TransTypeAnnotation.TYPE_PRE_AUTH_REVOKE,
            TransTypeAnnotation.TYPE_PRE_AUTH_COMPLETE,
            TransTypeAnnotation.TYPE_PRE_AUTH_COMPLETE_REVOKE
        )
    }


    /**
     * This is the filter state shared with whoever passed owner and factory (the parent fragment
     * when the system rebuilds this dialog). Changes reach it only through the two buttons.
     */
    private val viewModel: TransFlowListViewModel by fragmentViewModels(
        ownerProducer = {
            owner ?: requireParentFragment()
        },
        factoryProducer = {
            factory ?: requireParentFragment().defaultViewModelProviderFactory
        }
    )

    /**
     * Holds the draft device selection, kept apart from viewModel. The device row reads from it,
     * and only the confirm button copies it into the shared filter.
     */
    private val filterViewModel: TransFlowListViewModel by fragmentViewModels()

    /**
     * Backs the merchant adapter by reference, and the mrchList observer refills it in place, so
     * the adapter's selected index is also an index into this list.
     */
    private val mMrchList by lazy {
        mutableListOf<MrchInfo>()
    }

    /**
     * Reads the committed time range once, on first use. Later it changes only through its own
     * editing or resetToToday.
     */
    private val mTimeScopeAdapter by lazy {
        viewModel.flowFilterData.value.let {
            TimeScopeAdapter("时间选择", it?.beginTime, it?.endTime, this)
        }
    }

    private val mSelectableListAdapter by lazy {
        viewModel.flowFilterData.value
            .let {
                SelectableListAdapter("商户选择", mMrchList, it?.mrchIndex ?: 0).also { adapter ->
                    adapter.displayConverter = { info -> info?.mercName ?: "" }
                }
            }
    }

    private val mSelectableTransStatusAdapter by lazy {
        TransStatusAnnotation.filterStatus.let {
            val info = viewModel.flowFilterData.value
            // without a stored index, the last entry matching the stored status is selected
            (info?.transStatusIndex ?: run {
                var matchedIndex = 0
                it.forEachIndexed { index, typeValue ->
                    if (typeValue.value == info?.transStatus) {
                        matchedIndex = index
                    }
                }
                matchedIndex
            })
                .let { idx ->
                    SelectableGridAdapter(requireContext(), it, idx).also { adapter ->
                        adapter.padItems()
                        // Wraps the description into lines of at most five characters, so a
                        // seven-character label becomes five characters, a newline, then two.
                        adapter.displayConverter = { typeValue ->
                            typeValue?.desc?.chunked(5)?.reduce { acc, s ->
                                "$acc\n$s"
                            } ?: ""
                        }
                    }
                }
        }
    }

    private val mSelectableTransTypeAdapter by lazy {
        val info = viewModel.flowFilterData.value
        (info?.transIndex ?: run {
            var matchedIndex = 0
            TRANS_TYPES.forEachIndexed { index, typeValue ->
                if (typeValue.value == info?.transType) {
                    matchedIndex = index
                }
            }
            matchedIndex
        })
            .let { idx ->
                SelectableGridAdapter(requireContext(), TRANS_TYPES, idx).also { adapter ->
                    adapter.padItems()
                    adapter.displayConverter = { typeValue ->
                        typeValue?.desc?.chunked(5)?.reduce { acc, s ->
                            "$acc\n$s"
                        } ?: ""
                    }
                }
            }
    }

    private val mDevFilterAdapter by lazy {
        ItemFilterAdapter().apply {
            val filterInfo = filterViewModel.flowFilterData.value
            val info = viewModel.flowFilterData.value
            // Copies the committed device fields from viewModel into the draft before the row is
            // shown, so the row starts from the last confirmed choice. Name and alias are then
            // read from the draft.
            copyDevInfo(info, filterInfo)
            name = filterInfo?.devTypeName ?: "全部设备"
            aliasName = filterInfo?.aliasName ?: ""
            // Opens the device sub-dialog as a child of this dialog, passing this dialog and its
            // default factory. The row itself is redrawn by the refreshDeviceLive observer.
            onNameClickListener = {
                TransFlowFilterDevDialogFragment(
                    this@TransFlowFilterDialogFragment,
                    defaultViewModelProviderFactory
                ).show(this@TransFlowFilterDialogFragment)
            }
        }
    }

    /**
     * Copies the nine device-related fields from source to target and does nothing if either is
     * null. When the device row is built it copies committed to draft, and on confirm it copies
     * draft to committed.
     */
    fun copyDevInfo(source: TransFlowListViewModel.FlowFilterData?, target: TransFlowListViewModel.FlowFilterData?) {
        if (source == null || target == null) {
            return
        }
        target.devSn = source.devSn
        target.devSnIndex = source.devSnIndex
        target.devType = source.devType
        target.devTypeIndex = source.devTypeIndex
        target.devTypeName = source.devTypeName
        target.aliasName = source.aliasName
        target.device = source.device
        target.hasTitle = source.hasTitle
        target.checked = source.checked
    }

    private val mSelectablePayTypeAdapter by lazy {
        PayTypeAnnotation.types
            .let {
                val info = viewModel.flowFilterData.value
                (info?.payIndex ?: run {
                    var matchedIndex = 0
                    it.forEachIndexed { index, typeValue ->
                        if (typeValue.value == info?.payType) {
                            matchedIndex = index
                        }
                    }
                    matchedIndex
                })
                    .let { idx ->
                        SelectableGridAdapter(requireContext(), it, idx).also { adapter ->
                            adapter.padItems()
                            adapter.displayConverter = { typeValue ->
                                typeValue?.desc?.chunked(5)?.reduce { acc, s ->
                                    "$acc\n$s"
                                } ?: ""
                            }
                        }
                    }
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle("交易流水筛选")
        setPositiveButton("确定") { dialog, v ->
            val s = mTimeScopeAdapter.startTime
            val e = mTimeScopeAdapter.endTime
            // If either end of the range is unset, the click does nothing and the dialog stays
            // open.
            if (s != null && e != null) {
                val ss = s.copyNewCalendar()?.toDayFirst() ?: Calendar.getInstance()
                val ee = e.copyNewCalendar()?.toDayLast() ?: Calendar.getInstance()
                // the queried range may span at most 30 days
                if (abs(ss.timeInMillis - ee.timeInMillis) > 30 * 3600 * 24 * 1000L) {
                    toast("目前仅支持查询30天跨度的交易信息")
                    return@setPositiveButton
                }
                viewModel.updateFlowFilter {
                    // The saved range is the adapter's own start and end, not the ss and ee
                    // values, which serve only for the check.
                    it.beginTime = mTimeScopeAdapter.startTime
                    it.endTime = mTimeScopeAdapter.endTime

                    it.mrchIndex = mSelectableListAdapter.selectedIndex
                    // mrchIndex was assigned on the line above, so the !! holds. getOrNull yields
                    // null mrchNo and mrchInfo when the index lies past the list, for example
                    // before the merchant list arrives.
                    it.mrchNo = mMrchList.getOrNull(it.mrchIndex!!)?.let { info ->
                        info.mercNo
                    }
                    it.mrchInfo = mMrchList.getOrNull(it.mrchIndex!!)

                    it.transStatusIndex = mSelectableTransStatusAdapter.selectedIndex
                    // Each index is stored next to its value, so reopening restores the exact grid
                    // cell and not just the first match.
                    it.transStatus = TransStatusAnnotation.filterStatus[it.transStatusIndex!!].value

                    it.transIndex = mSelectableTransTypeAdapter.selectedIndex
                    it.transType = TRANS_TYPES[it.transIndex!!].value

                    it.payType = PayTypeAnnotation.types[mSelectablePayTypeAdapter.selectedIndex].value
                    it.payIndex = mSelectablePayTypeAdapter.selectedIndex

                    // Device fields come from the draft model, which may have changed since the
                    // dialog opened.
                    copyDevInfo(filterViewModel.flowFilterData.value, it)
                }
                // Raised only after updateFlowFilter, so the list reloads with the new filter.
                viewModel.refreshListLive.value = true
                dialog.dismiss()
            }
        }
        // Reset changes the shared filter immediately and keeps the dialog open. It does not raise
        // refreshListLive, so the list reloads only after a later confirm.
        setNegativeButton("重置") { _, _ ->
            viewModel.updateFlowFilter {
                it.transType = null
                it.transIndex = null
                it.payIndex = null
                it.payType = null
                it.beginTime = Calendar.getInstance().toDayFirst()
                it.endTime = Calendar.getInstance().toDayLast()
                it.devSn = null
                it.devSnIndex = null
                it.devType = null
                it.devTypeIndex = null
                it.mrchIndex = null
                it.mrchInfo = null
                it.mrchNo = null

                it.devTypeName = null
                it.aliasName = null
                // transStatusIndex is cleared while transStatus keeps STATUS_SUCCESS, so on the
                // next open the status grid finds its cell by matching that value.
                it.transStatusIndex = null
                it.transStatus = TransStatusAnnotation.STATUS_SUCCESS.value
            }
            mTimeScopeAdapter.resetToToday()
            // Clears the draft device fields as well, otherwise a later confirm would copy the old
            // device back into the shared filter.
            filterViewModel.flowFilterData.value?.let {
                it.devSnIndex = null
                it.devSn = null
                it.devType = null
                it.devTypeIndex = null
                it.devTypeName = null
                it.aliasName = null
            }

            mDevFilterAdapter.name = "全部设备"
            mDevFilterAdapter.aliasName = null

            mSelectableListAdapter.resetSelection()
            // The status grid goes to position 1, while the other grids use the adapter's default
            // reset.
            mSelectableTransStatusAdapter.resetSelection(1)
            mSelectableTransTypeAdapter.resetSelection()
            mSelectablePayTypeAdapter.resetSelection()
            // A single full refresh redraws every section after the resets above.
            mAdapter?.notifyDataSetChanged()
        }

        viewModel.mrchList.observe(viewLifecycleOwner, Observer {
            mMrchList.clear()
            // Position 0 is always the all-merchants entry, so real merchants start at 1 and a
            // stored mrchIndex of 0 selects that entry.
            mMrchList.add(MrchInfo(null, "全部商户"))
            mMrchList.addAll(it)
            viewModel.flowFilterData.value.let { info ->
                val idx = info?.mrchIndex
                    ?: mMrchList.withIndex()
                        .firstOrNull { idxValue -> idxValue.value.mercNo == (info?.mrchNo ?: info?.mrchInfo?.mercNo) }?.index
                mSelectableListAdapter.selectedIndex = idx ?: 0
            }
            mSelectableListAdapter.notifyDataSetChanged()
        })

        // Rereads name and alias from the draft whenever refreshDeviceLive fires, with the same
        // defaults used when the row was built.
        filterViewModel.refreshDeviceLive.observe(viewLifecycleOwner, Observer {
            mDevFilterAdapter.let { adapter ->
                adapter.name = filterViewModel.flowFilterData.value?.devTypeName ?: "全部设备"
                adapter.aliasName = filterViewModel.flowFilterData.value?.aliasName ?: ""
            }
            mDevFilterAdapter.notifyDataSetChanged()
        })
    }

    /**
     * The first call here builds every lazy adapter, so viewModel must resolve and the context
     * must be attached by then. The time and merchant sections carry their own titles, and every
     * other section gets an ItemTitleAdapter in front of it.
     */
    override fun getAdapters(): List<DelegateAdapter.Adapter<out RecyclerView.ViewHolder>> {
        val list = mutableListOf<DelegateAdapter.Adapter<out RecyclerView.ViewHolder>>()
        list.addAll(
            listOf(
                mTimeScopeAdapter,
                mSelectableListAdapter,
                ItemTitleAdapter("设备选择"),
                mDevFilterAdapter,
                ItemTitleAdapter("交易状态"),
                mSelectableTransStatusAdapter,
                ItemTitleAdapter("交易类型"),
                mSelectableTransTypeAdapter,
                ItemTitleAdapter("支付方式"),
                mSelectablePayTypeAdapter
            )
        )
        return list
    }

    /**
     * Passes view models created for this dialog on to the parent when the parent is a
     * BaseFragment, and otherwise does nothing with them.
     */
    override fun <T : ViewModel> onViewModelCreated(vm: T) {
        if (parentFragment != null && parentFragment is BaseFragment) {
            (parentFragment as BaseFragment).onViewModelCreated(vm)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
