/*
 * Shows a two-step province and city picker: a ViewPager whose tabs hold a province RecyclerView
 * and a city RecyclerView, each backed by an AreaItemAdapter. Navigation arguments may supply a
 * province limit and a default province and city. With both defaults set it asks the view model
 * for the default lists; otherwise it calls loadAreaInfos(true). Tapping a province resets the
 * tabs, clears the city list and requests that province's cities, and their arrival switches to
 * the second tab. Tapping a city writes the province and city pair into the activity-scoped view
 * model and pops this screen.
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
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.apiservice.beans.AreaInfo
import com.alberix.huilaidian.merchant.contract.fragmentViewModels
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.utils.RecyclerViewDivider
import com.alberix.huilaidian.merchant.utils.init
import com.alberix.huilaidian.merchant.viewmodels.AreaInfoViewModel

class AreaInfoFragment : BaseFragment() {
    override fun layoutResId(): Int {
        return R.layout.fragment_dialog_area
    }

    /**
     * Area id that restricts the province list; null or empty keeps every province.
     */
    private var mProvinceLimit: String? = null

    /**
     * Default selection from the arguments; the default path runs only when both this and mDefCity
     * are non-null.
     */
    private var mDefProvince: AreaInfo? = null
    private var mDefCity: AreaInfo? = null

    private val viewModel: AreaInfoViewModel by fragmentViewModels()
    /**
     * Scoped to the activity, so the pair written here is still held after popBackStack and other
     * fragments of that activity can read it.
     */
    private val resultVM: AreaInfoViewModel by activityViewModels()

    var mProvinceAdapter = AreaItemAdapter()
    var mCityAdapter = AreaItemAdapter()

    /**
     * Replaced in onViewCreated; the click listener reads this property when it fires, so it sees
     * the replacement rather than this first instance.
     */
    var mPageAdapter = AreaViewPagerAdapter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbar?.init {
            title = "省市"
        }

        // Arguments are optional; without them there is no limit and no default, so the
        // non-default load path runs.
        arguments?.let { bundle ->
            AreaInfoFragmentArgs
                .fromBundle(bundle)
                .let { info ->
                    mProvinceLimit = info.limitProvince
                    setDefIInfo(info.defProvince, info.defCity)
                }
        }

        context?.let {
            // 省列表
            val recyclerProvince = RecyclerView(it)
            // 市列表
            val recyclerCity = RecyclerView(it)

            recyclerProvince.addItemDecoration(RecyclerViewDivider().apply {
                paddingStart = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15f, it.resources.displayMetrics)
                    .toInt()
                divider = ContextCompat.getDrawable(requireContext(), R.drawable.uikit_horizontal_divider)
            })

            recyclerCity.addItemDecoration(RecyclerViewDivider().apply {
                paddingStart = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15f, it.resources.displayMetrics)
                    .toInt()
                divider = ContextCompat.getDrawable(requireContext(), R.drawable.uikit_horizontal_divider)
            })

            recyclerProvince.layoutManager = LinearLayoutManager(it)
            recyclerCity.layoutManager = LinearLayoutManager(it)

            // Province tap: move the highlight, show the city tab, drop the old cities and request
            // the new province's cities.
            mProvinceAdapter.setOnItemClickListener { pos ->
                val oldPos = mProvinceAdapter.selectedPosition

                mProvinceAdapter.selectedPosition = pos

                val provinceInfo = mProvinceAdapter.getItemData(pos)

                // Two titles make getCount return 2, so the city page appears with the placeholder
                // as its tab title.
                mPageAdapter.pageTitles.run {
                    clear()
                    add(provinceInfo.areaName ?: "")
                    add("请选择")
                }
                mPageAdapter.notifyDataSetChanged()

                // oldPos is -1 when no province was chosen yet, and there is no row to refresh
                // then.
                if (oldPos >= 0) {
                    mProvinceAdapter.notifyItemChanged(oldPos)
                }
                mProvinceAdapter.notifyItemChanged(pos)

                // Clearing both position and name means no city row binds as selected, and the
                // null list empties the page until the new cities arrive.
                mCityAdapter.selectedPosition = -1
                mCityAdapter.selectedName = null
                mCityAdapter.submitList(null)

                viewModel.loadAreaInfos(false, true, provinceInfo.areaId)
            }
            recyclerProvince.adapter = mProvinceAdapter

            mCityAdapter.setOnItemClickListener { pos ->
                mCityAdapter.selectedPosition = pos
                // The pair is built from both adapters' selectedItem and goes to the
                // activity-scoped model before the screen closes.
                resultVM.getAreaResultInfos().value = Pair(mProvinceAdapter.selectedItem!!, mCityAdapter.selectedItem!!)
                findNavController().popBackStack()
            }
            recyclerCity.adapter = mCityAdapter

            // With defaults the tabs start as the default province and city names, giving two
            // pages; otherwise only the single placeholder title exists.
            mPageAdapter = AreaViewPagerAdapter().also { a ->
                if (mDefProvince != null && mDefCity != null) {
                    a.pageTitles.clear()
                    a.pageTitles.add(mDefProvince?.areaName ?: "")
                    a.pageTitles.add(mDefCity?.areaName ?: "")
                }

                a.pageViews.clear()
                a.pageViews.add(recyclerProvince)
                a.pageViews.add(recyclerCity)
            }

            requireView().findViewById<ViewPager>(R.id.viewPager)
                .adapter = mPageAdapter
            requireView().findViewById<TabLayout>(R.id.tabLayout)
                .setupWithViewPager(requireView().findViewById<ViewPager>(R.id.viewPager))
            requireView().findViewById<ViewPager>(R.id.viewPager)
                .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrollStateChanged(state: Int) {}

                    override fun onPageScrolled(
                        position: Int,
                        positionOffset: Float,
                        positionOffsetPixels: Int
                    ) {
                    }

                    // Scrolls the shown list to that adapter's current selectedPosition when its
                    // page becomes current.
                    override fun onPageSelected(position: Int) {
                        when (position) {
                            0 -> {
                                mPageAdapter.pageViews.getOrNull(0)
                                    ?.scrollToPosition(mProvinceAdapter.selectedPosition)
                            }
                            1 -> {
                                mPageAdapter.pageViews.getOrNull(1)
                                    ?.scrollToPosition(mCityAdapter.selectedPosition)
                            }
                        }
                    }
                })

            viewModel.getProvinceInfos().observe(viewLifecycleOwner, object : Observer<List<AreaInfo>> {
                override fun onChanged(t: List<AreaInfo>) {
                    // With limit "A", a list holding ids "A" and "B" becomes just the "A" entry; a
                    // null or empty limit passes the list through.
                    mProvinceAdapter.submitList(
                        t.filter { mProvinceLimit.isNullOrEmpty() || it.areaId == mProvinceLimit })
                }
            })

            viewModel.getCityInfos().observe(viewLifecycleOwner, object : Observer<List<AreaInfo>> {
                override fun onChanged(t: List<AreaInfo>) {
                    mCityAdapter.submitList(t)
                    // Each city list that arrives moves the pager to the second tab.
                    requireView().findViewById<TabLayout>(R.id.tabLayout)
                        .getTabAt(1)?.select()
                }
            })

            viewModel.getDefaultInfos().observe(viewLifecycleOwner, object : Observer<Pair<List<AreaInfo>, List<AreaInfo>>> {
                override fun onChanged(t: Pair<List<AreaInfo>, List<AreaInfo>>) {
                    mCityAdapter.submitList(t.second)
                    requireView().findViewById<TabLayout>(R.id.tabLayout)
                        .getTabAt(1)?.select()

                    // Indices are taken from the filtered list, the same list submitted below; if
                    // no province matches the default id, selectedPosition is left unchanged.
                    val provinces = t.first.filter { mProvinceLimit.isNullOrEmpty() || it.areaId == mProvinceLimit }
                    provinces.forEachIndexed { index, areaInfo ->
                        if (areaInfo.areaId == mDefProvince?.areaId) {
                            mProvinceAdapter.selectedPosition = index
                        }
                    }

                    mProvinceAdapter.submitList(provinces)
                }
            })

            if (mDefProvince != null && mDefCity != null) {
                // Setting the names also resets each adapter's selectedPosition to -1, so rows are
                // matched by name when they are bound.
                mProvinceAdapter.selectedName = mDefProvince?.areaName
                mCityAdapter.selectedName = mDefCity?.areaName
                viewModel.loadDefaultInfos(mDefProvince?.areaId ?: "")
            } else {
                viewModel.loadAreaInfos(true)
            }
        }
    }

    /**
     * The inflated item layout must have a TextView as its root, or this cast fails.
     */
    class AreaItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvAreaName: TextView = itemView as TextView
    }

    /**
     * Holds a list of areas and the current selection, kept either as a position or, when the
     * position is -1, as a name matched during binding.
     */
    class AreaItemAdapter : ListAdapter<AreaInfo, AreaItemHolder>(
        AreaDiffCallback()
    ) {
        private var mItemListener: (Int) -> Unit = { /* default nothing */ }
        /**
         * Any assignment of a name drops the position, so the next bind resolves the selection by
         * name.
         */
        var selectedName: String? = null
            set(value) {
                selectedPosition = -1
                field = value
            }
        var selectedPosition: Int = -1

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AreaItemHolder {
            return AreaItemHolder(LayoutInflater.from(parent.context).inflate(R.layout.adapter_area_item, parent, false))
        }

        /**
         * Marks a row selected by position first, else by name, and records whichever match it
         * finds in both fields.
         */
        override fun onBindViewHolder(holder: AreaItemHolder, position: Int) {
            val provInfo = getItem(position)
            holder.tvAreaName.text = provInfo.areaName
            holder.itemView.setOnClickListener {
                mItemListener.invoke(position)
            }

            if (selectedPosition >= 0) {
                // selectedName is written before selectedPosition because its setter resets the
                // position to -1; swapping the two lines would lose the position.
                holder.itemView.isSelected = (position == selectedPosition).apply {
                    if (this) {
                        selectedName = provInfo.areaName
                        selectedPosition = position
                    }
                }
            } else {
                // With neither a position nor a name there is no selection, so every row is
                // cleared.
                if (selectedName.isNullOrEmpty()) {
                    holder.itemView.isSelected = false
                    selectedName = null
                    selectedPosition = -1
                } else {
                    // For example, name "B" in the list A, B, C selects the row at position 1 and
                    // from then on the selection is held by position.
                    holder.itemView.isSelected = (provInfo.areaName == selectedName).apply {
                        if (this) {
                            selectedName = provInfo.areaName
                            selectedPosition = position
                        }
                    }
                }
            }
        }

        fun setOnItemClickListener(listener: (Int) -> Unit) {
            mItemListener = listener
        }

        fun getItemData(position: Int): AreaInfo {
            return super.getItem(position)
        }

        /**
         * Null when nothing is selected or the position is past the current list, for example
         * after submitList(null) empties it.
         */
        val selectedItem: AreaInfo?
            get() {
                val count = itemCount
                if (selectedPosition < 0 || count <= selectedPosition) {
                    return null
                }

                return getItem(selectedPosition)
            }
    }

    /**
     * Items count as the same only when they are the same instance, so a newly loaded list is
     * diffed as removals and insertions even when its ids match; contents are compared only for
     * identical instances.
     */
    private class AreaDiffCallback : DiffUtil.ItemCallback<AreaInfo>() {
        override fun areItemsTheSame(oldItem: AreaInfo, newItem: AreaInfo): Boolean {
            return oldItem === newItem
        }

        override fun areContentsTheSame(oldItem: AreaInfo, newItem: AreaInfo): Boolean {
            return oldItem.areaId == newItem.areaId
        }
    }

    /**
     * Serves prebuilt RecyclerViews as pages, with as many pages as there are titles.
     */
    class AreaViewPagerAdapter : PagerAdapter() {
        /**
         * Starts with one placeholder title, so only the province page exists until a second title
         * is added.
         */
        var pageTitles = mutableListOf("请选择")
        var pageViews = mutableListOf<RecyclerView>()

        override fun getCount(): Int {
            return pageTitles.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return pageTitles.getOrNull(position)
        }

        /**
         * The view itself is returned as the page key, which isViewFromObject matches by identity;
         * a position with no prebuilt view defers to the base PagerAdapter.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val itemView = pageViews.getOrNull(position)
            itemView?.let {
                container.addView(itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                return it
            } ?: return super.instantiateItem(container, position)

        }

        /**
         * Removes the view but keeps it in pageViews, so the same instance is added back when the
         * page is instantiated again.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            pageViews.getOrNull(position)?.let {
                container.removeView(it)
            }
        }

        override fun isViewFromObject(view: View, any: Any): Boolean {
            return view === any
        }
    }

    /**
     * Stores the defaults read from the arguments; onViewCreated calls this before it decides
     * which load path to take.
     */
    fun setDefIInfo(province: AreaInfo?, city: AreaInfo?) {
        mDefProvince = province
        mDefCity = city
    }
}
