/*
 * Shows a paged list of merchant subsidy limits, with a toolbar search that re-queries on every
 * text change, pull-to-refresh that repeats the current search, and a tap that opens the detail
 * screen. Every load goes through querySubsidyLimit. It asks the view model for paged LiveData
 * built from a parameter lambda, observes it on the view lifecycle, and passes each emitted list
 * to updateView. updateView switches between the list and the empty view. The isFirst field lives
 * on the fragment instance, so the automatic first load runs only once even if onViewCreated runs
 * again.
 */
package com.alberix.huilaidian.merchant.fragments.subsidieslimit

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.paging.PagedList
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.adapter.MarginStartDecoration
import com.alberix.huilaidian.merchant.apiservice.QuerySubsidyLimitReqParam
import com.alberix.huilaidian.merchant.apiservice.SubsidyLimit
import com.alberix.huilaidian.merchant.contract.createViewModelLazy
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.utils.hideSoftInputFromWindow
import com.alberix.huilaidian.merchant.utils.init
import com.alberix.huilaidian.merchant.utils.setItemDecoration
import com.alberix.huilaidian.merchant.viewmodels.SubsidyLimitViewModel
import kotlinx.android.synthetic.main.fragment_subsidies_limit_list.*
import net.welvenia.android.uikit.ConfigBuilder

class SubsidiesLimitListFragment : BaseFragment() {
    /**
     * Cleared on the first onViewCreated, so a later view recreation on the same instance keeps
     * the current data instead of reloading unfiltered.
     */
    private var isFirst = true
    override fun layoutResId(): Int = R.layout.fragment_subsidies_limit_list
    /**
     * Scoped to this fragment's own viewModelStore, so the paged data lives as long as the
     * fragment rather than the activity.
     */
    private val viewModel: SubsidyLimitViewModel by createViewModelLazy(
        SubsidyLimitViewModel::class,
        { viewModelStore },
        null
    )

    private val adapter: SubsidiesLimitAdapter by lazy { SubsidiesLimitAdapter() }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbar?.apply {
            init {
                title = "商户补贴"
            }

            // Tapping the search icon expands a search field with a hint and a styled cancel
            // button.
            setRightActionIcon(R.drawable.ic_title_search) {
                val config = ConfigBuilder<Unit>().apply {
                    setQueryHint("输入商户名称")
                    setTextCancelColorStateList(ColorStateList.valueOf(Color.parseColor("#818181")))
                    setTextCancelSize(14f)
                    // On close, clear a non-empty search and reload the full list
                    setOnQueryCloseListener {
                        toolbar?.let { hideSoftInputFromWindow(it) }
                        if (!toolbar?.searchView?.query.isNullOrEmpty()) {
                            toolbar?.searchView?.setQuery("", false)
                            querySubsidyLimit {}
                        }
                        false
                    }
                }
                toolbar?.expandSearchView(config)
                // Each keystroke, including deleting back to empty, starts a new query filtered by
                // the typed merchant name. Submit is consumed with no extra action.
                toolbar?.searchView?.setOnQueryTextListener(object :
                    SearchView.OnQueryTextListener {
                    override fun onQueryTextSubmit(query: String?): Boolean = true
                    override fun onQueryTextChange(newText: String?): Boolean {
                        querySubsidyLimit { mercName = newText }
                        return true
                    }
                })
            }
        }

        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.adapter = adapter
        recyclerView.setItemDecoration(MarginStartDecoration(10f))

        // The tapped item is packed into the detail screen's arguments bundle before navigating.
        adapter.setOnItemClickListener {
            toolbar?.expandSearchView()
            val bundle = SubsidiesLimitDetailFragmentArgs(it).toBundle()
            findNavController().navigate(R.id.action_to_subsidiesLimitDetailFragment, bundle)
        }

        // Refresh passes the current search text, so a filtered list stays filtered. The text is
        // null when the toolbar or search view is absent.
        billSmartRefreshLayout.setOnRefreshListener { querySubsidyLimit { mercName = toolbar?.searchView?.query?.toString() } }
        if (isFirst) {
            isFirst = false
            querySubsidyLimit()
        }
    }

    /**
     * The view model applies the lambda to a request parameter object. The default empty lambda
     * sets no filter. Each call observes a fresh LiveData. If the view model returns null, nothing
     * is observed and the refresh indicator is not finished.
     */
    fun querySubsidyLimit(
        param: QuerySubsidyLimitReqParam.() -> Unit = {}
    ) {
        viewModel.pagedSubsidyLimits(param)?.observe(viewLifecycleOwner, Observer<PagedList<SubsidyLimit>> {
            // Runs on every emission, including the first load, so it is called whether or not a
            // pull-to-refresh started it.
            billSmartRefreshLayout.finishRefresh(500)
            updateView(it)
        })
    }

    private fun updateView(data: PagedList<SubsidyLimit>) {
        // A list of size 0 hides the RecyclerView and shows lineEmpty; any positive size does the
        // reverse.
        if (data.size > 0) {
            recyclerView.visibility = View.VISIBLE
            lineEmpty.visibility = View.GONE
        } else {
            recyclerView.visibility = View.GONE
            lineEmpty.visibility = View.VISIBLE
        }
        adapter.submitList(data)
        // Forces a full rebind after submitList, even for items the list diff would treat as
        // unchanged.
        adapter.notifyDataSetChanged()
    }
}
