/*
 * Shows a selectable list of either banks or a bank's branches, chosen by the navigation
 * arguments, and hands the tapped entry back through an activity-scoped view model before popping
 * the back stack. In bank mode, the bank list arrives first, is stored, and then triggers a
 * parameter request whose result filters that stored list. In branch mode, the branch list is
 * shown as loaded. One adapter renders both item types, and its click callback is replaced
 * whenever a list is submitted.
 */
package com.alberix.huilaidian.merchant.fragments.common

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.apiservice.beans.BankBranchInfo
import com.alberix.huilaidian.merchant.apiservice.beans.BankInfo
import com.alberix.huilaidian.merchant.apiservice.beans.ParamInfoData
import com.alberix.huilaidian.merchant.contract.fragmentViewModels
import com.alberix.huilaidian.merchant.contract.onClick
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.utils.RecyclerViewDivider
import com.alberix.huilaidian.merchant.utils.init
import com.alberix.huilaidian.merchant.viewmodels.BankListViewModel
import kotlinx.android.synthetic.main.bank_list_fragment.*

class BankListFragment : BaseFragment() {

    private lateinit var mAdapter: BankListAdapter

    // Fragment-scoped instance that performs the loads and exposes the lists observed below.
    private val viewModel by fragmentViewModels<BankListViewModel>()

    // Same view model type but shared with the activity, so the screen that navigated here can
    // read bankSelected or branchSelected after the pop.
    private val resultVM by activityViewModels<BankListViewModel>()

    // Filled by the bank list observer and read by the parameter observer; null until the bank
    // list has arrived.
    private var bankInfoList : MutableList<BankInfo>? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = BankListFragmentArgs.fromBundle(requireArguments())
        toolbar?.apply {
            init {
                // Bank mode always uses the fixed title; branch mode uses the passed bank name,
                // falling back to the generic branch title when it is null.
                title = if (!args.isBranch) "开户银行" else args.bankName ?: "选择支行"
            }
        }

        recyclerView?.layoutManager = LinearLayoutManager(requireContext())

        recyclerView?.let {
            mAdapter = BankListAdapter()
            it.adapter = mAdapter
        }
        recyclerView?.let {
            val dividerItemDecoration = RecyclerViewDivider()
            // Converts 15dp to pixels for the divider inset, e.g. 30 px at a display density of
            // 2.0.
            dividerItemDecoration.paddingStart = (
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    15f, resources.displayMetrics
                ).toInt()
            )
            dividerItemDecoration.divider = ContextCompat.getDrawable(requireContext(), R.drawable.uikit_horizontal_divider)
            it.addItemDecoration(dividerItemDecoration)
        }

        if (!args.isBranch) {
            viewModel.bankList.observe(viewLifecycleOwner , Observer { bankList ->
                bankInfoList = bankList.toMutableList()
                // The parameter request starts only after the bank list is stored, so the
                // parameter observer has a list to filter.
                viewModel.loadParamInfo("P0005", internalShopCode = args.mrchNo ?: "")
            })

            viewModel.paramInfoList.observe(viewLifecycleOwner, Observer { it ->
                // Code "01" with value "0" shows every bank, otherwise only banks listed under code "02"
                it.forEach {
                    // return@Observer leaves the whole observer, so the filtering below is skipped
                    // and the unfiltered list is shown.
                    if ("0" == it.paramCodeValue && "01" == it.paramCode) {
                        changeBankSelectedData(bankInfoList)
                        return@Observer
                    }
                }
                val bankList = ArrayList<BankInfo>()
                // Builds the result in parameter order: entries [02:B3, 02:B1] over banks [B1, B2,
                // B3] give [B3, B1].
                it.forEach {paramInfoData ->
                    bankInfoList?.forEach { bankInfo ->
                        if (paramInfoData.paramCodeValue == bankInfo.bankId && "02" == paramInfoData.paramCode) {
                            bankList.add(bankInfo)
                        }
                    }

                }
                changeBankSelectedData(bankList)
            })

            viewModel.loadBankList(args.provinceId, args.cityId)
        } else {
            viewModel.bankBranchList.observe(viewLifecycleOwner, Observer { list ->
                mAdapter.onItemClickListener {
                    resultVM.branchSelected.value = list[it]
                    findNavController().popBackStack()
                }
                mAdapter.submitList(list)
            })
            viewModel.loadBankBranchList(args.provinceId, args.cityId, args.bankId, args.bankName)
        }
    }

    private fun changeBankSelectedData(list : MutableList<BankInfo>?): Unit {
        mAdapter.onItemClickListener {
            // The tapped position indexes the list captured here, which holds the same items as
            // the copy submitted below.
            resultVM.bankSelected.value = list!![it]
            findNavController().popBackStack()
        }
        mAdapter.submitList(list?.toList())
    }

    override fun layoutResId(): Int =
        R.layout.bank_list_fragment

    private class BankListAdapter :
        ListAdapter<Any, ItemViewHolder>(ItemDiffCallback()) {
        /**
         * Does nothing until onItemClickListener installs a callback.
         */
        private var mListener: (position: Int) -> Unit = { _ ->

        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder =
            ItemViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_bank_item_view, parent, false)
            )

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            val item = getItem(position)
            holder.tvName?.text = getBankDisplayName(item)
            holder.itemView.onClick {
                // The position can be NO_POSITION while the row is being removed or rebound, so
                // those taps are ignored.
                if (holder.adapterPosition != RecyclerView.NO_POSITION) mListener(holder.adapterPosition)
            }
        }

        fun onItemClickListener(listener: ((position: Int) -> Unit)) {
            mListener = listener
        }

        /**
         * Types other than the two bean classes fall back to toString.
         */
        private fun getBankDisplayName(item: Any): String = when (item) {
            is BankInfo -> item.bankName.toString()
            is BankBranchInfo -> item.bankBranchName.toString()
            else -> item.toString()
        }

    }

    private class ItemDiffCallback : DiffUtil.ItemCallback<Any>() {
        /**
         * Always false, so every item judged the same is rebound on each submit.
         */
        override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean = false

        /**
         * Items match only when both are the same bean type and their names are equal; mixed types
         * never match.
         */
        override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean =
            when {
                oldItem is BankInfo && newItem is BankInfo ->
                    oldItem.bankName == newItem.bankName
                oldItem is BankBranchInfo && newItem is BankBranchInfo ->
                    oldItem.bankBranchName == newItem.bankBranchName
                else -> false
            }
    }

    private class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Read with a safe call in onBindViewHolder, so a layout without this id leaves the row
         * unlabeled instead of crashing.
         */
        val tvName = itemView.findViewById<TextView>(R.id.tv_bank_name)
    }

}
