/*
 * Shows a staff member's flow records as a paged list in a RecyclerView, with an empty-state view
 * and a detail page per row. The adapter is built lazily on first use, and onViewCreated sets it
 * on the list before it observes the LiveData from the shared MainViewModel. Each emission stops
 * the refresh indicator, submits the list to the adapter and hides the placeholder layout. It then
 * shows or hides the no-data view depending on whether the list has rows. Tapping a row opens that
 * record's detail by its tradeWaterId, and back runs launchHome.
 */
package com.alberix.huilaidian.merchant.fragments.home

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.apiservice.home.HomeWaterList
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.uni.module.UniUrl
import com.alberix.huilaidian.merchant.utils.launchHome
import com.alberix.huilaidian.merchant.viewmodels.MainViewModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import androidx.activity.OnBackPressedCallback

/**
 * 分页展示员工的流水数据
 */
class HomeStaffWaterFragment : BaseFragment() {

    private lateinit var viewModel: MainViewModel

    private val mAdapter by lazy {
        HomeWaterListAdapter().apply {
            setHasStableIds(true)
            // Runs each time a new paged list is committed. A null or empty list calls setEnableLoadMore(false) on
            // the refresh layout. requireView() throws if the fragment has no view at that moment.
            onCurrentListChangedListener = { pre: PagedList<HomeWaterList>?, curr: PagedList<HomeWaterList>? ->
                //没有获取到数据时
                if (curr.isNullOrEmpty()) {
                    requireView().findViewById<com.scwang.smart.refresh.layout.SmartRefreshLayout>(
                        R.id.smartRefreshLayout
                    ).setEnableLoadMore(false)
                }
            }
            // A null item or a missing tradeWaterId is passed on as an empty string, so
            // goWaterDetail is still called.
            onItemClickListener = { goWaterDetail(it?.tradeWaterId ?: "") }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This must be assigned before the observe call below, because lateinit throws if it is
        // read unset.
        viewModel = cacheMainViewModel()

        requireView().findViewById<RecyclerView?>(R.id.recyclerStaffWater)
            ?.layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.recyclerStaffWater).adapter = mAdapter
        // Pull-to-refresh is turned off, so the list reloads only when the LiveData emits.
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
            .setEnableRefresh(false)
        // If getStaffHomeWater returns null, nothing is observed and the views keep their layout
        // defaults.
        viewModel.getStaffHomeWater()?.observe(viewLifecycleOwner) {
            requireView().findViewById<com.scwang.smart.refresh.layout.SmartRefreshLayout?>(R.id.smartRefreshLayout)
                ?.finishRefresh(500)
            mAdapter.submitList(it)
            // The placeholder is hidden on the first emission even when that list is empty.
            requireView().findViewById<View>(R.id.llDefaultList).visibility = View.GONE
            if (it.isNullOrEmpty()) {
                //没有获取到数据时
                requireView().findViewById<View>(R.id.llNoData).visibility = View.VISIBLE
                // This view is looked up in the activity, not in this fragment, and the safe call
                // skips it when the activity has no such view.
                requireActivity().findViewById<View>(R.id.floatService)?.visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.imStaffBottomTip)?.visibility =
                    View.GONE
            } else {
                requireView().findViewById<View>(R.id.llNoData).visibility = View.GONE
            }

        }

    }

    fun goWaterDetail(tradeWaterId: String) {
        UniUrl.FlowDetail(tradeWaterId).startUniMP()
    }

    override fun onBackPressed(): (OnBackPressedCallback.() -> Unit) {
        return { launchHome(this@HomeStaffWaterFragment) }
    }

    override fun useStatusBarUtil(): Boolean = false

    override fun layoutResId(): Int = R.layout.fragment_home_staff_water

}
