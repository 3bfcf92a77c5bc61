/*
 * Shows a paged list of trade records for one cash number taken from the navigation arguments, and
 * opens a detail screen when a record is tapped. Each page request goes through
 * buildTradeListParams, which advances the page counter. The view model's LiveData delivers
 * results, and the observer appends them to the adapter. The reported total decides whether more
 * pages can be loaded, and onDestroyView rewrites the cached result so that a later delivery adds
 * no records.
 */
package com.alberix.huilaidian.merchant.fragments.subsidies

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.adapter.MarginStartDecoration
import com.alberix.huilaidian.merchant.apiservice.beans.TradeDetail
import com.alberix.huilaidian.merchant.apiservice.transflow.TradeListBody
import com.alberix.huilaidian.merchant.apiservice.transflow.TradeListParams
import com.alberix.huilaidian.merchant.contract.fragmentViewModels
import com.alberix.huilaidian.merchant.contract.onClick
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.fragments.transflow.TradeItemHolder
import com.alberix.huilaidian.merchant.utils.copyNewCalendar
import com.alberix.huilaidian.merchant.utils.init
import com.alberix.huilaidian.merchant.utils.onceFirstObserve
import com.alberix.huilaidian.merchant.utils.setItemDecoration
import com.alberix.huilaidian.merchant.utils.toDayLast
import com.alberix.huilaidian.merchant.utils.toFormatString
import com.alberix.huilaidian.merchant.utils.toMonthFirst
import com.alberix.huilaidian.merchant.viewmodels.SubsidiesTransFlowListViewModel
import kotlinx.android.synthetic.main.fragments_subsidies_transflow.*
import java.util.Calendar

class SubsidiesTransFlowListFragment : BaseFragment() {
    private lateinit var transFlowNo: String

    private val viewModel: SubsidiesTransFlowListViewModel by fragmentViewModels()

    /**
     * Captured once when the fragment is created, so every page request uses the same date range.
     */
    private val currentCalendar = Calendar.getInstance()

    /**
     * Starts at 0 and is pre-incremented on each request, so the first request asks for page 1.
     */
    private var pageIndex = 0
    private val pageSize = 10

    /**
     * One params object, changed in place and passed to every query.
     */
    private val mParams by lazy { TradeListParams() }

    /**
     * Total record count from the response, compared with the adapter's size to decide whether
     * more pages exist.
     */
    var totalSize = 0

    /**
     * Held by the fragment, not the view, so loaded records stay in it when the view is destroyed
     * and recreated.
     */
    internal val subsidiesTransAdapter by lazy {
        SubsidiesTransAdapter(arrayListOf())
    }

    override fun layoutResId(): Int = R.layout.fragments_subsidies_transflow

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        transFlowNo = SubsidiesTransFlowListFragmentArgs.fromBundle(requireArguments()).transFlowNo

        // Runs the first page request once per fragment instance, not on every view recreation.
        viewModel.queryTradeList(buildTradeListParams())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbar?.init { title = "交易流水" }

        viewModel.transFlowListLiveData.onceFirstObserve(viewLifecycleOwner) { body ->
            totalSize = body?.totalNum?.toIntOrNull() ?: 0
            body?.tradeInfoList?.let {
                subsidiesTransAdapter.addData(it)
            }

            // Shows the empty layout when nothing is loaded. Otherwise the callback ends the
            // load-more state after 500 ms and flags that there is no more data once the size
            // reaches totalSize, for example 20 of 20 shown.
            commonEmptyListLayout.commonNoDataHandleListener(subsidiesTransAdapter.tradeDetailList.isEmpty(), smart_refresh_layout, {
                // no more data to load once every record is shown
                if (subsidiesTransAdapter.tradeDetailList.size < totalSize) {
                    smart_refresh_layout.finishLoadMore(500, true, false)
                } else {
                    smart_refresh_layout.finishLoadMore(500, true, true)
                }
            })
        }

        smart_refresh_layout.apply {
            setOnLoadMoreListener {
                // Each pull-up asks for the next page, because buildTradeListParams increments
                // pageIndex.
                viewModel.queryTradeList(buildTradeListParams())
            }
        }

        subsidies_transflow_list
            .apply {
                layoutManager = LinearLayoutManager(requireContext())
                adapter = subsidiesTransAdapter.apply {
                    // Opens the detail screen with the record's payNo, or an empty string when it
                    // is null.
                    onItemClickListener = {
                        val arg = SubsidiesTransFlowDetailFragmentArgs(it.payNo?: "").toBundle()
                        findNavController().navigate(R.id.action_subsidiesTransFlowFragment_to_subsidiesTransFlowDetailFragment, arg)
                    }
                }
                setItemDecoration(MarginStartDecoration(15f))
            }
    }

    override fun onDestroyView() {
        // Keeps the total but drops the records, so when the recreated view observes again,
        // nothing is appended twice to the retained adapter.
        viewModel.transFlowListLiveData.value = TradeListBody(totalSize.toString(), null)
        super.onDestroyView()
    }

    private fun buildTradeListParams(): TradeListParams = mParams.apply {
        // Moves a copy of the calendar back two months and passes it through toMonthFirst, leaving
        // the original unchanged. If the copy is null, beginDate becomes null.
        beginDate = currentCalendar.copyNewCalendar()?.run {
            add(Calendar.MONTH, -2)
            toMonthFirst()?.toFormatString("yyyy-MM-dd HH:mm:ss")
        }
        endDate = currentCalendar.toDayLast().toFormatString("yyyy-MM-dd HH:mm:ss")
        currentPage = (++pageIndex).toString()
        // Qualified with the fragment label because the params object has its own pageSize inside
        // apply.
        pageSize = this@SubsidiesTransFlowListFragment.pageSize.toString()
        cashNo = transFlowNo
    }

    class SubsidiesTransAdapter(val tradeDetailList: MutableList<TradeDetail>) : RecyclerView.Adapter<TradeItemHolder>() {

        var onItemClickListener: (tradeDetail: TradeDetail) -> Unit = {}

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TradeItemHolder = TradeItemHolder.create(parent)

        override fun onBindViewHolder(holder: TradeItemHolder, position: Int) {
            tradeDetailList[position].let { detail ->
                holder.run {
                    updatePayTypeDisplay(detail.payType)
                    updateTransTypeAndTransAmtDisplay(detail)
                    updateTransTimeDisplay(detail.transTime)
                    // Set on every bind, so a recycled view reports the record it currently shows.
                    itemView.onClick { onItemClickListener(detail) }
                }
            }
        }

        override fun getItemCount(): Int = tradeDetailList.size

        fun addData(data: List<TradeDetail>) {
            // Notifies only the appended range. With 10 records held and 10 added, positions 10 to
            // 19 are inserted.
            val positionStart = tradeDetailList.size
            tradeDetailList.addAll(data)
            notifyItemRangeInserted(positionStart, data.size)
        }
    }

}
