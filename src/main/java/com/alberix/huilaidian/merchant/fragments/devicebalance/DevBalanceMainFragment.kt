/*
 * Shows an accruing incentive balance and a paged list of incentive records, opening a detail
 * screen when a record with an order number is tapped. Page one is requested once in onCreate, and
 * the load-more gesture requests later pages. Each response arrives through
 * viewModel.myIncentiveBody: the observer either restores the views for a body it has already
 * applied, or uses currentPage to decide whether to clear the rows or append to them.
 * incentiveList is shared with the adapter, so every change to it is followed by an adapter
 * notification. A true isMainRefresh on the graph-scoped model restarts paging from page one.
 */
package com.alberix.huilaidian.merchant.fragments.devicebalance

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.apiservice.devbalance.IncentiveObj
import com.alberix.huilaidian.merchant.contract.fragmentViewModels
import com.alberix.huilaidian.merchant.contract.navGraphViewModels
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.utils.StatusBarUtil
import com.alberix.huilaidian.merchant.utils.init
import com.alberix.huilaidian.merchant.utils.logW
import com.alberix.huilaidian.merchant.utils.onceLastObserve
import com.alberix.huilaidian.merchant.utils.trackEvent
import com.alberix.huilaidian.merchant.utils.yuan2formatYuan
import com.alberix.huilaidian.merchant.viewmodels.DevBalanceViewModel
import com.alberix.huilaidian.merchant.widget.CommonEmptyListLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import net.welvenia.android.uikit.toast

class DevBalanceMainFragment : BaseFragment() {
    /**
     * Scoped to this fragment, so it outlives view recreation and hands its last body to the new
     * view's observer.
     */
    private val viewModel: DevBalanceViewModel by fragmentViewModels()
    /**
     * Shared by the destinations of dev_balance_graph; only its refresh flag is read here.
     */
    private val graphViewModel: DevBalanceViewModel by navGraphViewModels(
        R.id.dev_balance_graph
    )
    /**
     * Must hold the page of the request in flight, because the observer clears rows only when it
     * equals FIRST_PAGE.
     */
    private var currentPage = FIRST_PAGE
    /**
     * Compared by identity, so only the very same body object counts as already applied.
     */
    private var lastIncentiveBody: Any? = null
    /**
     * The adapter holds this same list, so it is changed in place and never replaced.
     */
    private val incentiveList = mutableListOf<IncentiveObj>()
    private val adapter: IncentiveListAdapter by lazy { IncentiveListAdapter(incentiveList) }

    override fun layoutResId(): Int = R.layout.fragment_device_balance_main

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //首次请求
        viewModel.queryMyIncentive(FIRST_PAGE)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar?.init { title = "我的激励金" }
        trackEvent("bountyView")
        // Shows zero until the first page's body sets the real amount.
        requireView().findViewById<TextView>(R.id.tvBalance)?.text =
            0.0.yuan2formatYuan()
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
            .setOnLoadMoreListener {
                // Raised before the request so the response is appended rather than clearing the
                // list.
                currentPage++
                viewModel.queryMyIncentive(currentPage)
            }
        requireView().findViewById<RecyclerView>(R.id.lvIncentiveList).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.lvIncentiveList).adapter = adapter
        adapter.setOnItemClickListener {
            // it is the tapped adapter position, which indexes incentiveList directly.
            val orderNo = incentiveList[it].orderNo
            // Without an order number there is nothing to open, so only a warning toast is shown.
            if (orderNo.isNullOrEmpty()) {
                toast(logW("流水号不能为null"))
                return@setOnItemClickListener
            }
            findNavController().navigate(
                R.id.action_to_devBalanceDetailFragment,
                DevBalanceDetailFragmentArgs(orderNo).toBundle()
            )
        }
        viewModel.myIncentiveBody.observe(viewLifecycleOwner) {
            // A body already applied is delivered again when the view is recreated; it only
            // restores the views around the rows already held.
            if (it === lastIncentiveBody) {
                requireView().findViewById<TextView>(R.id.tvBalance)?.text =
                    it.accruingAmt.yuan2formatYuan()
                // Passing the current size as lastSize makes the insert count zero, so only
                // visibility is refreshed.
                updateListUI(incentiveList, incentiveList.size)
                return@observe
            }
            lastIncentiveBody = it
            // Only a first-page body replaces the rows and updates the balance; later pages keep
            // both.
            if (currentPage == FIRST_PAGE) {
                incentiveList.clear()
                requireView().findViewById<TextView>(R.id.tvBalance)?.text =
                    it.accruingAmt.yuan2formatYuan()
            }
            val list = it.incentiveList
            // An empty page ends loading; on page one with no rows held, updateListUI shows the
            // empty view.
            if (list.isNullOrEmpty()) {
                updateListUI(incentiveList, incentiveList.size)
                requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
                    .finishLoadMoreWithNoMoreData()
            } else {
                // For example, with 10 rows held and 10 received, lastSize is 10 and rows 10 to 19
                // are reported as inserted.
                val lastSize = incentiveList.size
                incentiveList.addAll(list)
                updateListUI(incentiveList, lastSize)
                // For example, totalNum 25 with 30 rows held stops loading; 20 held leaves
                // load-more open after a 500 ms delay.
                if (incentiveList.size >= it.totalNum) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
                        .finishLoadMoreWithNoMoreData()
                } else {
                    requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
                        .finishLoadMore(500, true, false)
                }
            }

        }

        graphViewModel.isMainRefresh.onceLastObserve(viewLifecycleOwner) {
            if (it) {
                // Only a true value triggers the reload; false is ignored.
                refreshListData()
            }
        }

    }

    private fun refreshListData() {
        // Resetting the page first makes the response clear and refill the list and set the
        // balance.
        currentPage = FIRST_PAGE
        incentiveList.clear()
        // The rows are cleared before the reply arrives, so the adapter must drop its old
        // positions now.
        adapter.notifyDataSetChanged()
        viewModel.queryMyIncentive(currentPage)
    }

    override fun onResume() {
        super.onResume()
        // Reapplied on every resume, since other screens may change the status bar style.
        StatusBarUtil.statusBarDarkMode(requireActivity().window)
    }

    override fun getRealContentView(): View {
        // Returns the toolbar container as the view BaseFragment asks for.
        return requireView().findViewById<FrameLayout>(R.id.flToolbarContainer)
    }

    private fun updateListUI(
        list: MutableList<IncentiveObj>? = null,
        lastSize: Int = 0
    ) {
        // The defaults (null and 0) also take this branch; the refresh layout is made INVISIBLE
        // rather than GONE, so it keeps its space.
        if (list.isNullOrEmpty()) {
            requireView().findViewById<CommonEmptyListLayout>(R.id.llListEmptyView).visibility =
                View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.lvIncentiveList).visibility = View.GONE
            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).visibility =
                View.INVISIBLE
        } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).visibility =
                View.VISIBLE
            requireView().findViewById<CommonEmptyListLayout>(R.id.llListEmptyView).visibility =
                View.GONE
            requireView().findViewById<RecyclerView>(R.id.lvIncentiveList).visibility =
                View.VISIBLE
            // Reports rows lastSize to size − 1 as new; the count is zero when nothing was
            // appended.
            adapter.notifyItemRangeInserted(
                lastSize,
                list.size - lastSize
            )
        }

    }

    companion object {
        private const val FIRST_PAGE = 1
    }
}
