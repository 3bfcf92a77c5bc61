/*
 * Builds the filter dialog for the settle flow list out of three stacked sections: a type chooser,
 * a merchant picker and a month chooser, returned in that order by getAdapters. Each section is
 * created lazily from the current flowFilterData in the shared view model, so reopening the dialog
 * shows the last applied choices. Confirm writes all three selections back through
 * updateFlowFilter, sets flowRefresh and closes the dialog, while reset clears both the sections
 * and the stored filter but leaves the dialog open. The merchant list arrives asynchronously:
 * onViewCreated registers a mrchList observer and then calls queryMrchList, and each result
 * rebuilds the picker's data.
 */
package com.alberix.huilaidian.merchant.fragments.d0settle

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.alibaba.android.vlayout.DelegateAdapter
import com.alberix.huilaidian.merchant.apiservice.beans.MrchInfo
import com.alberix.huilaidian.merchant.contract.VMCreateListener
import com.alberix.huilaidian.merchant.contract.createViewModelLazy
import com.alberix.huilaidian.merchant.dialogs.listfilter.ListFilterDialogFragment
import com.alberix.huilaidian.merchant.dialogs.listfilter.MonthChooseAdapter
import com.alberix.huilaidian.merchant.dialogs.listfilter.SelectableListAdapter
import com.alberix.huilaidian.merchant.dialogs.listfilter.SettleTypesAdapter
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.viewmodels.SettleFlowListViewModel
import java.util.Calendar

class SettleFlowFilterDialogFragment(
    private val owner: ViewModelStoreOwner? = null,
    private val factory: ViewModelProvider.Factory? = null
) :
    ListFilterDialogFragment(), VMCreateListener {
    /**
     * Resolved from the supplied owner's ViewModelStore (the parent fragment's when the system
     * rebuilds this dialog), so the filter state is shared with whatever screen owns that store
     * and outlives this dialog.
     */
    private val viewModel: SettleFlowListViewModel by createViewModelLazy(
        SettleFlowListViewModel::class,
        { (owner ?: requireParentFragment()).viewModelStore },
        {factory ?: requireParentFragment().defaultViewModelProviderFactory}
    )
    /**
     * The default index is read only on first access, so later filter changes reach this adapter
     * only through setDefaultTypeIndex in the reset handler.
     */
    private val mSettleTypesAdapter: SettleTypesAdapter by lazy {
        SettleTypesAdapter(
            title = "提现类型",
            defTypeIndex = viewModel.flowFilterData.value?.settleTypeIndex ?: 0
        )
    }
    /**
     * Passed as the merchant picker's data and refilled in place by the mrchList observer, which
     * then calls notifyDataSetChanged.
     */
    private val mMrchList: MutableList<MrchInfo> by lazy {
        ArrayList()
    }
    /**
     * Before the merchant list loads, mMrchList is empty, so the default index points at nothing
     * until the observer fills it.
     */
    private val mSelectableListAdapter: SelectableListAdapter<MrchInfo> by lazy {
        SelectableListAdapter(
            title = "商户选择",
            data = mMrchList,
            defIndex = viewModel.flowFilterData.value?.mrchIndex ?: 0
        ).apply {
            displayConverter = { it.mercName ?: "" }
        }
    }
    private val mMonthChooseAdapter: MonthChooseAdapter by lazy {
        MonthChooseAdapter(this).apply {
            selectedMonth = Calendar.getInstance()
            // The stored month's instant is copied into a new Calendar; with no month in the
            // filter the chooser starts at the current time.
            selectedMonth.timeInMillis = viewModel.flowFilterData.value?.month?.timeInMillis?: System.currentTimeMillis()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        title = "提现记录筛选"
        // Reset is applied to the view model immediately, but it does not set flowRefresh or
        // dismiss the dialog.
        setNegativeButton("重置"){_, _->
            mSettleTypesAdapter.setDefaultTypeIndex(0)
            mSelectableListAdapter.resetSelection()
            // A new Calendar holds the current time, and this same instance is then stored as the
            // filter month.
            mMonthChooseAdapter.selectedMonth = Calendar.getInstance()
            viewModel.updateFlowFilter {
                month = mMonthChooseAdapter.selectedMonth
                settleTypeIndex = 0
                settleType = ""
                mrchIndex = 0
                mrchInfo = null
            }
            mAdapter?.notifyDataSetChanged()
        }
        setPositiveButton("确定"){_, _->
            viewModel.updateFlowFilter {
                mrchIndex = mSelectableListAdapter.selectedIndex
                month = mMonthChooseAdapter.selectedMonth
                // Falls back to index 0 when the selection is null, and getOrNull yields null if
                // the list is still empty or the index is past its end.
                mrchInfo = mMrchList.getOrNull(mrchIndex ?: 0)
                settleTypeIndex = mSettleTypesAdapter.getSelectedIndex()
                // The selected index is mapped to a code string; for example, index 2 gives "1",
                // and index 0 or any index above 3 gives "".
                settleType = when (mSettleTypesAdapter.getSelectedIndex()) {
                    1 -> "3"
                    2 -> "1"
                    3 -> "2"
                    else -> ""
                }
            }
            // Set before dismiss, while the shared view model is still reachable, so its observers
            // can reload with the new filter.
            viewModel.flowRefresh.value = true to true
            dismiss()
        }
        viewModel.mrchList.observe(viewLifecycleOwner){
            mMrchList.clear()
            // Index 0 is always this placeholder, so picker indexes sit one place after their
            // position in the fetched list.
            mMrchList.add(MrchInfo("","全部商户"))
            mMrchList.addAll(it)
            val vm = viewModel.flowFilterData.value
            var mrchIndex: Int? = vm?.mrchIndex
            // With no saved index, the observer searches for the entry whose mercNo equals the
            // saved mrchNo; if several match, the last one wins, and if none match, the selection
            // falls back to 0.
            if (mrchIndex == null) {
                for (index in 0 until mMrchList.size) {
                    if (mMrchList[index].mercNo == vm?.mrchNo) {
                        mrchIndex = index
                    }
                }
            }
            mSelectableListAdapter.selectedIndex = mrchIndex ?: 0
            mSelectableListAdapter.notifyDataSetChanged()
        }

        // Runs every time the view is created, so the merchant list is fetched again on each
        // opening.
        viewModel.queryMrchList()
    }

    override fun getAdapters(): List<DelegateAdapter.Adapter<*>> {
        return listOf(mSettleTypesAdapter, mSelectableListAdapter, mMonthChooseAdapter)
    }

    override fun <T: ViewModel> onViewModelCreated(vm: T) {
        // Creation is forwarded only when the parent is a BaseFragment; otherwise nothing happens.
        if (parentFragment is BaseFragment) {
            (parentFragment as BaseFragment).onViewModelCreated(vm)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
