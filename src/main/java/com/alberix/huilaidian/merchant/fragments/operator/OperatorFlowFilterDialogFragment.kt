/*
 * Shows a filter dialog for operator flow with a name input, a number input and a single-choice
 * merchant list. All of them read and write the filter data shared through OperatorListViewModel.
 * The adapters are seeded lazily from the current operatorFilterData. onViewCreated wires the
 * reset and confirm buttons, which write back through updateFilterData, then observes mrchList and
 * calls queryMrchList to fill the merchant choices.
 */
package com.alberix.huilaidian.merchant.fragments.operator

import android.os.Bundle
import android.text.InputType
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.alibaba.android.vlayout.DelegateAdapter
import com.alberix.huilaidian.merchant.apiservice.beans.MrchInfo
import com.alberix.huilaidian.merchant.contract.VMCreateListener
import com.alberix.huilaidian.merchant.contract.createViewModelLazy
import com.alberix.huilaidian.merchant.dialogs.listfilter.InputTypeAdapter
import com.alberix.huilaidian.merchant.dialogs.listfilter.ListFilterDialogFragment
import com.alberix.huilaidian.merchant.dialogs.listfilter.SelectableListAdapter
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.utils.hideSoftInputFromWindow
import com.alberix.huilaidian.merchant.viewmodels.OperatorListViewModel

/**
 *  员工流水筛选
 */
class OperatorFlowFilterDialogFragment(
  private val owner: ViewModelStoreOwner? = null,
  private val factory: ViewModelProvider.Factory? = null
) : ListFilterDialogFragment(), VMCreateListener {

  /**
   * Taken from the owner's store (the parent fragment's when the system rebuilds this dialog), so
   * the filter state outlives this dialog.
   */
  private val viewModel: OperatorListViewModel by createViewModelLazy(
    OperatorListViewModel::class, { (owner ?: requireParentFragment()).viewModelStore },
    { factory ?: requireParentFragment().defaultViewModelProviderFactory })

  /**
   * The saved filter value is read only on first access, so the input starts with whatever name
   * the view model held at that moment.
   */
  private val mInputOperatorNameAdapter: InputTypeAdapter by lazy {
    InputTypeAdapter("员工姓名", "请输入员工姓名").also {
      it.updateInputValue(viewModel.operatorFilterData.value?.operatorName)
    }
  }

  private val mInputOperatorNoAdapter: InputTypeAdapter by lazy {
    InputTypeAdapter("员工工号", "请输入员工登录账号@后数字", InputType.TYPE_CLASS_NUMBER).also {
      it.updateInputValue(viewModel.operatorFilterData.value?.operatorNo)
    }
  }

  private val mMrchList: MutableList<MrchInfo> by lazy {
    mutableListOf<MrchInfo>()
  }

  private val mSelectableListAdapter: SelectableListAdapter<MrchInfo> by lazy {
    // The starting selection is the saved mrchIndex, or 0 when none is saved. Once the list loads,
    // 0 is the "全部商户" entry.
    SelectableListAdapter("商户选择", mMrchList,
      viewModel.operatorFilterData.value?.mrchIndex ?: 0).also {
      it.displayConverter = { mrch -> mrch.mercName.orEmpty() }
    }
  }

  override fun dismiss() {
    // Hides the soft keyboard from this dialog's view before the dialog is dismissed.
    requireView().hideSoftInputFromWindow()
    super.dismiss()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    setTitle("员工筛选")
    setNegativeButton("重置") { dialog, which ->
      mSelectableListAdapter.resetSelection()
      mInputOperatorNoAdapter.updateInputValue("")
      mInputOperatorNameAdapter.updateInputValue("")

      // Reset clears the stored filter and sets flowRefresh to false, but the dialog stays open.
      // Only mrchInfo is nulled here, and mrchIndex is left unchanged.
      viewModel.updateFilterData {
        operatorName = ""
        operatorNo = ""
        mrchInfo = null
        flowRefresh = false
      }
      mAdapter?.notifyDataSetChanged()
    }
    setPositiveButton("确定") { dialog, which ->
      viewModel.updateFilterData {
        mrchIndex = mSelectableListAdapter.selectedIndex
        // The merchant is looked up by the index just stored. Because index 0 is the all-merchants
        // entry, a selectedIndex of 2 picks the second merchant from the loaded list. An index
        // past the end, for example on a list not yet loaded, gives null.
        mrchInfo = mMrchList.getOrNull(mrchIndex ?: 0)
        // Text is trimmed, so an input of only spaces is stored as an empty string.
        operatorNo = mInputOperatorNoAdapter.editView?.text.toString().trim()
        operatorName = mInputOperatorNameAdapter.editView?.text.toString().trim()
        flowRefresh = true
      }
      dismiss()
    }

    viewModel.mrchList.observe(viewLifecycleOwner) {
      mMrchList.clear()
      // The synthetic "全部商户" entry always sits at index 0, which moves each loaded merchant up by
      // one position.
      mMrchList.add(MrchInfo(mercName = "全部商户"))
      mMrchList.addAll(it)
      val filterData = viewModel.operatorFilterData.value
      var index = filterData?.mrchIndex
      // With no saved index, the merchant whose mercNo equals the saved mrchNo is chosen. If
      // several match, the last match wins, and if none match, the selection falls back to 0.
      if (index == null) {
        mMrchList.forEachIndexed { i, merchantInfo ->
          if (merchantInfo.mercNo == filterData?.mrchNo) {
            index = i
          }
        }
      }
      mSelectableListAdapter.selectedIndex = index ?: 0
      mSelectableListAdapter.notifyDataSetChanged()
    }
    // The observer is registered first, so the list returned by this query rebuilds the choices.
    viewModel.queryMrchList()
  }

  override fun getAdapters(): List<DelegateAdapter.Adapter<*>> {
    return listOf(
      mInputOperatorNameAdapter,
      mInputOperatorNoAdapter,
      mSelectableListAdapter
    )
  }

  override fun <T : ViewModel> onViewModelCreated(vm: T) {
    // The callback is passed on only when the parent is a BaseFragment; otherwise it is dropped.
    val parent = parentFragment
    if (parent is BaseFragment) {
      parent.onViewModelCreated(vm)
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

}
