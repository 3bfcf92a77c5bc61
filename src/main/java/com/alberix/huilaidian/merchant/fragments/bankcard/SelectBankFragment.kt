/*
 * Shows a searchable list for choosing either a bank or a bank branch, depending on the navigation
 * argument, and hands the choice back through a ViewModel scoped to the host activity.
 * onViewCreated reads the arguments, asks the ViewModel to load the matching list and observes the
 * result. Each result refills one mutable list, which is given to both the adapter and the search
 * bar. The search bar filters by bankName and swaps the adapter's data, switching to an empty view
 * when nothing matches. A click stores the selection in the activity-scoped ViewModel and pops the
 * back stack.
 */
package com.alberix.huilaidian.merchant.fragments.bankcard

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.adapter.MarginStartDecoration
import com.alberix.huilaidian.merchant.adapter.SelectBankAdapter
import com.alberix.huilaidian.merchant.apiservice.beans.BankBranchInfo
import com.alberix.huilaidian.merchant.apiservice.beans.BankInfo
import com.alberix.huilaidian.merchant.contract.createViewModelLazy
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.utils.init
import com.alberix.huilaidian.merchant.viewmodels.SelectBankViewModel
import com.alberix.huilaidian.merchant.widget.CommonEmptyListLayout
import net.welvenia.android.uikit.search.UIKitSearchBar

/**
 * 选择银行/支行的碎片
 *
 */
class SelectBankFragment : BaseFragment() {

    override fun layoutResId(): Int = R.layout.fragment_select_bank

    // 与宿主Activity共享的ViewModel
    val viewModel by createViewModelLazy(
        SelectBankViewModel::class,
        { requireActivity().viewModelStore },
        { requireActivity().defaultViewModelProviderFactory }
    )

    /**
     * Null when the fragment has no arguments; then no list is loaded, the title is null, and both
     * the empty-message and click branches do nothing.
     */
    private var selectBankType: SelectBankType? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 携带的参数们
        val navArgs = arguments?.let { SelectBankFragmentArgs.fromBundle(it) }
        // navArgs is null when arguments is null, so every value below can be null too.
        selectBankType = navArgs?.selectBankType
        val bankId = navArgs?.bankId
        val bankName = navArgs?.bankName
        val provId = navArgs?.provId
        val cityId = navArgs?.cityId

        // 初始化toolbar
        toolbar?.let {
            it.init {
                title = selectBankType?.type
            }
        }

        // The same list instance is passed to initSearchBar. The observers below change its
        // contents in place rather than replacing it.
        val data = arrayListOf<BankInfo>()
        val selectBankAdapter = SelectBankAdapter(data, selectBankType)


        // 根据选择类型, 区分显示的内容
        when(selectBankType){
            SelectBankType.BANK -> {
                // The bank list accepts a null provId, while the branch call below substitutes an
                // empty string for it.
                viewModel.getBankInfoList(provId)
                viewModel.bankInfoList.observe(viewLifecycleOwner) {
                    view.findViewById<CommonEmptyListLayout>(R.id.no_data_view)
                        .commonNoDataHandleListener(it.isEmpty(), view.findViewById<RecyclerView>(R.id.bank_recycler_view),
                            {
                                // Clearing first means a repeated emission replaces the rows
                                // instead of appending to them.
                                data.clear()
                                data.addAll(it)
                                selectBankAdapter.setData(data)
                            })
                }
            }
            SelectBankType.BANK_BRANCH -> {
                viewModel.getBankBranchInfoList(provId.orEmpty(), cityId, bankId, bankName)
                viewModel.bankBranchInfoList.observe(viewLifecycleOwner) {
                    view.findViewById<CommonEmptyListLayout>(R.id.no_data_view)
                        .commonNoDataHandleListener(it.isEmpty(), view.findViewById<RecyclerView>(R.id.bank_recycler_view),
                            {
                                data.clear()
                                // Branches are mapped into BankInfo, with the branch number as the
                                // id and the branch name as the name, so the adapter and the name
                                // filter handle one type; the click handler maps them back into
                                // BankBranchInfo.
                                it.forEach { bankBranchInfo ->
                                    data.add(BankInfo(bankBranchInfo.bankBranchNo, bankBranchInfo.bankBranchName))
                                }
                                selectBankAdapter.setData(data)
                            })
                }
            }
            else -> {}
        }

        // 初始化搜索组件
        initSearchBar(data)
        // 初始化银行列表
        initBankRecyclerView(selectBankAdapter)
    }

    private fun initSearchBar(data: List<BankInfo>) {
        requireView().findViewById<UIKitSearchBar>(R.id.search_view).initSearchBar(
            data,
            listOf(BankInfo::bankName),
            { filteredList: List<BankInfo> ->
                requireView().findViewById<CommonEmptyListLayout>(R.id.no_data_view).commonNoDataHandleListener(
                    filteredList.isEmpty(),
                    requireView().findViewById<RecyclerView>(R.id.bank_recycler_view),
                    {
                        // The adapter is read back from the RecyclerView with a safe cast. If the
                        // filter fires before initBankRecyclerView attaches the adapter, the
                        // filtered list is dropped.
                        requireView().findViewById<RecyclerView>(R.id.bank_recycler_view).let { recyclerView ->
                            (recyclerView.adapter as? SelectBankAdapter)?.setData(filteredList)
                        }
                    },
                    {
                        // Chooses the empty-view message according to the selection type, so a
                        // search with no match says whether a bank or a branch was not found.
                        when (selectBankType) {
                            SelectBankType.BANK -> {
                                requireView().findViewById<CommonEmptyListLayout>(R.id.no_data_view).setEmptyReasonText("没有找到对应的开户行")
                            }
                            SelectBankType.BANK_BRANCH -> {
                                requireView().findViewById<CommonEmptyListLayout>(R.id.no_data_view).setEmptyReasonText("没有找到对应的开户支行")
                            }
                            else -> {}
                        }
                    }
                )
            })
    }

    private fun initBankRecyclerView(selectBankAdapter: SelectBankAdapter) {
        // 列表项点击的跳转回调
        selectBankAdapter.setOnItemClickListener {
            when (selectBankType) {
                SelectBankType.BANK -> {
                    // The ViewModel is shared with the activity, so the chosen bank is still held
                    // after this fragment is popped.
                    viewModel.bankSelected.value = it
                    // 返回的时候清除searchView的焦点
                    clearSearchViewFocus()
                    // 返回上一层
                    findNavController().popBackStack()
                }
                SelectBankType.BANK_BRANCH -> {
                    // Rebuilds a BankBranchInfo from the id and name fields that were filled from
                    // the branch number and branch name when the list was loaded.
                    viewModel.bankBranchSelected.value =
                        BankBranchInfo(it.bankId, it.bankName)
                    // 返回的时候清除searchView的焦点
                    clearSearchViewFocus()
                    // 返回上一层
                    findNavController().popBackStack()
                }
                else -> {}
            }
        }
        // 初始化银行列表
        requireView().findViewById<RecyclerView>(R.id.bank_recycler_view).layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        // The layout manager is set on the line above, before this adapter is attached.
        requireView().findViewById<RecyclerView>(R.id.bank_recycler_view).adapter = selectBankAdapter
        requireView().findViewById<RecyclerView>(R.id.bank_recycler_view)
            .addItemDecoration(MarginStartDecoration(15f))

    }

    override fun onResume() {
        super.onResume()
        // Set on every resume, replacing any earlier toolbar navigation listener. The toolbar's
        // back action therefore also clears search focus before popping.
        toolbar?.setNavigationOnClickListener {
            clearSearchViewFocus()
            findNavController().popBackStack()
        }
    }

    private fun clearSearchViewFocus() {
        // Focus is cleared only when the search bar actually holds it; otherwise this does
        // nothing.
        if (requireView().findViewById<UIKitSearchBar>(R.id.search_view).hasFocus()) {
            requireView().findViewById<UIKitSearchBar>(R.id.search_view).clearFocus()
        }
    }
}
