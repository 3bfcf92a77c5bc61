/*
 * Shows a merchant's bill list, filtered by merchant, bill type (day or month) and date, with
 * pull-to-refresh. Each filter sheet or picker stores its choice in fragment fields and then calls
 * autoRefresh on the refresh layout. That fires the refresh listener, which calls refreshBills.
 * refreshBills rebuilds the shared params object from those fields, queries the view model and
 * submits the result to the adapter.
 */
package com.alberix.huilaidian.merchant.fragments.bills

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.lifecycle.observe
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.apiservice.beans.MrchInfo
import com.alberix.huilaidian.merchant.apiservice.bills.BillListParams
import com.alberix.huilaidian.merchant.contract.fragmentViewModels
import com.alberix.huilaidian.merchant.contract.onClick
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.utils.RecyclerViewDivider
import com.alberix.huilaidian.merchant.utils.getDpInt
import com.alberix.huilaidian.merchant.utils.init
import com.alberix.huilaidian.merchant.utils.onceFirstObserve
import com.alberix.huilaidian.merchant.utils.show
import com.alberix.huilaidian.merchant.utils.toFormatString
import com.alberix.huilaidian.merchant.utils.trackEvent
import com.alberix.huilaidian.merchant.viewmodels.BillsListViewModel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.bills_list_fragment.*
import net.welvenia.android.uikit.actionsheet.ArrayListSheetDialogFragment
import net.welvenia.android.uikit.pickerview.TimePickerDialogFragment
import java.util.Calendar

/**
 * @description： 流水查询
 **/
class BillsListFragment : BaseFragment() {

    internal val viewModel by fragmentViewModels<BillsListViewModel>()

    /**
     * Selected merchant; null means all merchants, shown as "全部商户" and sent as a null mercNo.
     */
    private var mMrchInfo: MrchInfo? = null

    private var mFromOnCreate = false

    companion object {
        private const val TYPE_DAY_PATTERN = "yyyy-MM-dd"
        private const val TYPE_MONTH_PATTERN = "yyyy-MM"
    }

    // 账单类型: 1:日账单 2:月账单
    internal var mBillTypeIndex = 0
    /**
     * Kept in step with mBillTypeIndex: index 1 gives "2" (month), anything else gives "1" (day).
     */
    internal var mBillType = "1"
    /**
     * Null means no date filter: billDate is sent as null and the label reads "选择日期".
     */
    internal var mTime: Calendar? = null
    /**
     * Mirrors mBillTypeIndex so the type sheet reopens with the current choice highlighted.
     */
    internal var selectTypeMenuPosition = 0

    // 日账单: "yyyy-MM-dd"
    // 月账单: "yyyy-MM"
    internal val typeMenus = listOf("日账", "月账")
    private var mMrchIndex = 0
    /**
     * One params instance is reused for every query; refreshBills overwrites its fields each time.
     */
    private val mParams: BillListParams by lazy {
        BillListParams()
    }

    private val mAdapter: BillListAdapter by lazy {
        BillListAdapter().apply {
            setHasStableIds(true)
            // Passes whether the new list is null or empty to the empty-view handler; the last
            // lambda turns off load-more on the refresh layout.
            onCurrentListChangedListener = { _, currentList ->
                lineEmpty.commonNoDataHandleListener(
                    currentList.isNullOrEmpty(),
                    recyclerView,
                    {}
                ) {
                    billSmartRefreshLayout.setEnableLoadMore(false)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel.showLoading = false
        viewModel.loadingAllowIntercept = true

        trackEvent("billListView")

        // With no arguments the merchant stays null, so the list starts unfiltered.
        mMrchInfo = arguments?.let { BillsListFragmentArgs.fromBundle(it).mrchInfo }
        // Starts loading merchants early so the merchant sheet can usually open without waiting.
        viewModel.loadMrchList()

        mFromOnCreate = true
    }


    override fun layoutResId() = R.layout.bills_list_fragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbar?.init {
            this.setTitle("账单查询")
        }

        // Setup runs for every view of this instance. The flag is cleared at the end of this
        // block.
        run {
            initFilterListener()

            recyclerView?.apply {
                layoutManager = LinearLayoutManager(requireContext())
            }

            recyclerView?.apply {
                adapter = mAdapter.apply {
                    // Passes the tapped bill with the current type and the merchant number and
                    // name, which are both null when all merchants are selected.
                    itemClickListener = { bill ->
                        val merNo = mMrchInfo?.mercNo
                        val merName = mMrchInfo?.mercName
                        findNavController().navigate(
                            R.id.action_list_to_billDetailFragment,
                            BillDetailFragmentArgs(bill, mBillType, merNo, merName).toBundle()
                        )
                    }
                }
            }
            recyclerView?.apply {
                // A transparent 10dp divider serves only as spacing between items.
                addItemDecoration(RecyclerViewDivider().apply {
                    color = Color.TRANSPARENT
                    height = getDpInt(10)
                })
            }

            // Fills the filter labels and issues a first query with refresh set to false; the
            // autoRefresh below then queries again through the listener.
            refreshBills(false)

            // Pull-to-refresh and every filter change land here; refreshBills is called with
            // refresh set to true.
            billSmartRefreshLayout.setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    refreshBills()
                }
            })


            billSmartRefreshLayout.autoRefresh()

            mFromOnCreate = false
        }
    }

    private fun initFilterListener() {
        itemMrch?.onClick {
            val merchs: List<MrchInfo>? = viewModel.mrchList.value
            // The list is not loaded yet: start a load unless one is running, show loading, then
            // open the sheet on the first emitted value.
            if (merchs == null) {
                if (!viewModel.isLoading()) {
                    viewModel.loadMrchList()
                }
                showLoading(true)
                val merchLiveData = viewModel.mrchList
                // removeObservers clears every observer this view owner has on the LiveData, so
                // repeated taps do not stack observers. The second call inside the callback makes
                // the sheet open once per tap.
                merchLiveData.removeObservers(viewLifecycleOwner)
                merchLiveData.observe(viewLifecycleOwner) {
                    merchLiveData.removeObservers(viewLifecycleOwner)
                    dismissLoading()
                    showMrchSelectableDialog(it) {
                        billSmartRefreshLayout.autoRefresh()
                    }
                }
            } else {
                showMrchSelectableDialog(merchs) {
                    billSmartRefreshLayout?.autoRefresh()
                }
            }
        }

        itemType?.onClick {
            // The type label is set up while the sheet is open and reset when it is dismissed.
            tvType.setUp(true)
            val fragment = ArrayListSheetDialogFragment<String>().apply {
                setData(typeMenus)
                setItemSelectedPosition(selectTypeMenuPosition)
                addNegativeButton()
                setItemClickListener { dialog, position ->
                    dialog.dismiss()
                    selectTypeMenuPosition = position
                    mBillTypeIndex = position
                    // Position 0 ("日账") gives "1" and position 1 ("月账") gives "2". mTime is kept,
                    // so the same date is reformatted for the new mode.
                    mBillType = if (position == 1) "2" else "1"
                    this@BillsListFragment.billSmartRefreshLayout.autoRefresh()
                }
                setOnDismissListener {
                    this@BillsListFragment.tvType.setUp(false)
                }
            }
            fragment.show(this@BillsListFragment)
        }

        itemTime?.onClick {
            tvTime.setUp(true)
            TimePickerDialogFragment().apply {
                if (isMonthMode()) {
                    setType(day = false)
                } else {
                    setType(day = true)
                }

                // The latest selectable value is yesterday in day mode or last month in month
                // mode. For example, on the 15th the picker ends on the 14th.
                val calendar = Calendar.getInstance()
                if (isMonthMode()) {
                    calendar.add(Calendar.MONTH, -1)
                } else {
                    calendar.add(Calendar.DAY_OF_MONTH, -1)
                }
                setEndTime(calendar)

                // With no date chosen yet, the picker opens on that same latest value.
                setTime(mTime ?: Calendar.getInstance().apply {
                    if (isMonthMode()) {
                        add(Calendar.MONTH, -1)
                    } else {
                        add(Calendar.DAY_OF_MONTH, -1)
                    }
                })
                setTimePositiveClickListener { dialog, date ->
                    dialog.dismiss()
                    // A new Calendar holding the picked instant is stored in mTime; refreshBills
                    // formats it.
                    mTime = Calendar.getInstance()
                    mTime?.time = date.time

                    this@BillsListFragment.billSmartRefreshLayout.autoRefresh()
                }

                setOnDismissListener {
                    this@BillsListFragment.tvTime.setUp(false)
                }
            }.show(this@BillsListFragment)
        }
    }

    private fun refreshBills(refresh: Boolean = true) {
        tvMrch?.text = mMrchInfo?.mercName ?: "全部商户"

        // getOrNull falls back to "日账" if the index is ever outside the two menu entries.
        tvType?.text = typeMenus.getOrNull(mBillTypeIndex) ?: "日账"
        // In day mode the date is formatted as "yyyy-MM-dd"; in month mode the same Calendar gives
        // only "yyyy-MM".
        val billDate = mTime?.let {
            toFormatString(
                it,
                if (isMonthMode()) TYPE_MONTH_PATTERN else TYPE_DAY_PATTERN
            )
        }
        tvTime?.text = billDate ?: "选择日期"

        mParams.billType = mBillType
        mParams.mercNo = mMrchInfo?.mercNo
        mParams.billDate = billDate

        trackEvent("billListFilter") {
            put("merchant_id", mParams.mercNo)
            put("bill_type", tvType?.text)
            put("filter_time", billDate)
        }

        // The handler ends the refresh animation after a 500 ms delay. It sets monthMode before
        // submitList so items bind in the current mode.
        viewModel.queryBillList(refresh, mParams)?.onceFirstObserve(viewLifecycleOwner) {
            billSmartRefreshLayout.finishRefresh(500)
            mAdapter.apply {
                monthMode = isMonthMode()
                submitList(it)
            }
        }
    }

    /**
     * Month mode is tied to type index 1, the "月账" entry.
     */
    internal fun isMonthMode() = mBillTypeIndex == 1


    internal fun showMrchSelectableDialog(
        mrchList: List<MrchInfo>,
        itemClickListener: () -> Unit = {}
    ) {
        tvMrch.setUp(true)
        // The range 0..size is inclusive, giving size+1 names: entry 0 is "全部商户" and entry i maps
        // to mrchList[i - 1]. For example, two merchants give three entries, and an empty list
        // gives only "全部商户".
        val menuNames = (0..(mrchList.size)).mapTo(ArrayList(mrchList.size)) {
            if (it == 0) "全部商户"
            else mrchList[it - 1].mercName.orEmpty()
        }

        // The highlight is matched by name, so the first merchant with a duplicate name wins. When
        // nothing matches, including when the merchant is null, index 0 is highlighted.
        mMrchIndex =
            menuNames.indexOfFirst { it == mMrchInfo?.mercName }.takeIf { it != -1 } ?: 0

        val fragment = ArrayListSheetDialogFragment<String>().apply {
            setData(menuNames)
            setItemSelectedPosition(mMrchIndex)
            addNegativeButton()
            setItemClickListener { dialog, position ->
                dialog.dismiss()
                mMrchIndex = position
                // Undoes the one-slot shift: position 0 clears the filter, and position 2 selects
                // mrchList[1].
                mMrchInfo = if (position == 0) null else mrchList[position - 1]

                itemClickListener()
            }
            setOnDismissListener {
                this@BillsListFragment.tvMrch.setUp(false)
            }
        }
        fragment.show(this)
    }
}
