/*
 * Shows one day's bill detail. On view creation it sets the toolbar title and binds an adapter to
 * a list it owns. It then observes the view model's response and asks the view model to load the
 * bill for the date from the arguments. Each response replaces the list contents and the total
 * amount label, then tells the adapter to redraw.
 */
package com.alberix.huilaidian.merchant.fragments.msg

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.adapter.DayBillDetailAdapter
import com.alberix.huilaidian.merchant.apiservice.balance.DayBillDetail
import com.alberix.huilaidian.merchant.contract.fragmentViewModels
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.utils.init
import com.alberix.huilaidian.merchant.utils.yuan2formatYuan
import com.alberix.huilaidian.merchant.viewmodels.DayBillDetailViewModel

class DayBillDetailFragment : BaseFragment() {

    var mData: MutableList<DayBillDetail>? = null
    private var mAdapter: DayBillDetailAdapter? = null
    override fun layoutResId(): Int {
        return R.layout.fragment_day_bill_detail
    }

    private val viewModel: DayBillDetailViewModel by fragmentViewModels()
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar?.init {
            setTitle(getString(R.string.comm_bill_detail))
        }
        // The observer fills this same list in place and then notifies the adapter, which is built
        // with this list.
        mData = ArrayList()
        mAdapter = DayBillDetailAdapter(requireContext(), mData)
        requireView().findViewById<RecyclerView>(R.id.lvItems).layoutManager =
            LinearLayoutManager(context)

        requireView().findViewById<RecyclerView>(R.id.lvItems).adapter = mAdapter

        viewModel.dayBillDetailRespBody.observe(viewLifecycleOwner) {
            // Clearing first makes each response replace the previous rows instead of appending to
            // them. A null billList leaves the list empty.
            mData?.clear()
            requireView().apply {
                findViewById<TextView>(R.id.tvAmount).text =
                    it.billTotalAmt.yuan2formatYuan()
                it.billList?.forEach {
                    mData?.add(it)
                }
                mAdapter?.notifyDataSetChanged()
            }
        }
        // With no arguments bundle the date is null, and the request is still made.
        viewModel.getDayBillDetail(arguments?.let { DayBillDetailFragmentArgs.fromBundle(it).date })
    }
}
