/*
 * Shows a paged list of device bills for the merchant number, bill type and date passed in as
 * navigation arguments. onCreate parses the arguments, and onViewCreated then sets up the list,
 * hooks load-more to the view model and observes deviceBillsStream. The first query is sent only
 * while the adapter is empty. Each emitted page is appended to the adapter, and the load-more
 * footer is finished or closed by comparing the adapter size with viewModel.totalNum. The adapter
 * is a fragment field, so its rows outlive the view, and both the skip flag and the first-query
 * check depend on that.
 */
package com.alberix.huilaidian.merchant.fragments.bills

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.contract.createViewModelLazy
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.utils.RecyclerViewDivider
import com.alberix.huilaidian.merchant.utils.getDpInt
import com.alberix.huilaidian.merchant.viewmodels.DeviceBillsViewModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import java.util.Calendar

class DeviceBillsListFragment : BaseFragment() {

    private lateinit var args: DeviceBillsListFragmentArgs
    /**
     * Requested with this fragment's own viewModelStore as the store provider, with null passed as
     * the third argument.
     */
    private val viewModel: DeviceBillsViewModel by createViewModelLazy(
        DeviceBillsViewModel::class,
        { this.viewModelStore },
        null
    )
    /**
     * Built once per fragment instance, so rows added before the view is destroyed are still
     * present when onViewCreated runs again.
     */
    private val adapter: DeviceBillItemAdapter by lazy {
        DeviceBillItemAdapter()
    }

    override fun layoutResId(): Int = R.layout.fragment_device_bills_list

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Parsed here so the arguments are ready before onViewCreated reads them; fromBundle
        // throws if billType or billDate is missing.
        args = DeviceBillsListFragmentArgs.fromBundle(requireArguments())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
            ?.setEnableLoadMore(true)
        // Load-more calls the no-argument queryDeviceBills, while the first query below passes the
        // merchant, type and date.
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.setOnLoadMoreListener { viewModel.queryDeviceBills() }
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager =
            LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.adapter = adapter
        // Adds a divider 1dp tall with a 15dp inset on each side.
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.addItemDecoration(RecyclerViewDivider().apply {
            paddingStart = 15.getDpInt()
            paddingEnd = 15.getDpInt()
            color = ContextCompat.getColor(requireContext(), R.color.uikit_dividerColor)
            height = 1.getDpInt()
        })


        // Bound to viewLifecycleOwner so the observer is dropped with the view, not the fragment.
        // When the view is recreated the page redelivered on observe is already in the adapter.
        var redelivered = adapter.data.isNotEmpty()
        viewModel.deviceBillsStream.observe(viewLifecycleOwner, Observer {
            // For example, if the view is recreated with 20 rows already shown, the first emission
            // is skipped rather than appended a second time, and later pages are appended
            // normally.
            if (it.isNotEmpty() && !redelivered) {
                adapter.addData(it)
            }
            redelivered = false

            // a non-empty page while fewer than the total are shown means more can be loaded
            if (it.isNotEmpty() && adapter.data.size < viewModel.totalNum) {
                requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
                    ?.finishLoadMore()
            } else {
                requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
                    ?.finishLoadMoreWithNoMoreData()
            }
        })

        val mrchNo = args.mrchNo
        val billType = args.billType
        // billDate arrives as epoch milliseconds and is turned back into a Calendar for the query.
        val billDate = Calendar.getInstance().apply { this.timeInMillis = args.billDate }
        // Skipped when the adapter already holds rows, so a recreated view does not fetch the
        // first page again.
        if (adapter.data.isEmpty()) {
            viewModel.queryDeviceBills(mrchNo, billType, billDate)
        }
    }

}
