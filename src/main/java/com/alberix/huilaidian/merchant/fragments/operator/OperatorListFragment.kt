/*
 * Shows the merchant's operator (staff) list with pull-to-refresh, filtering, and a long-press
 * menu to edit or delete an operator. Data flows one way: the filter dialog posts to
 * operatorFilterData, which fills mFilterParams, and the SmartRefreshLayout's refresh callback
 * runs listRefresh, which reads mFilterParams and submits the result to the adapter. The
 * view-model is shared across the operator_graph navigation graph through sharedViewModel and
 * refreshListViewModel. sharedViewModel.statusCode carries the operator total for the delete guard
 * and for tracking. Touch coordinates captured by the hosting ContainerActivity decide where the
 * popup menu appears.
 */
package com.alberix.huilaidian.merchant.fragments.operator

import android.graphics.Color
import android.graphics.Point
import android.os.Bundle
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.lifecycle.observe
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.jokar.floatmenu.FloatMenu
import com.alberix.huilaidian.merchant.ContainerActivity
import com.alberix.huilaidian.merchant.OperatorTracker
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.TAEventProperty
import com.alberix.huilaidian.merchant.TAUserOperationProperty
import com.alberix.huilaidian.merchant.TAUserOperationType
import com.alberix.huilaidian.merchant.adapter.MarginStartDecoration
import com.alberix.huilaidian.merchant.apiservice.operator.Operate
import com.alberix.huilaidian.merchant.apiservice.operator.Operator
import com.alberix.huilaidian.merchant.apiservice.operator.OperatorListParams
import com.alberix.huilaidian.merchant.contract.fragmentViewModels
import com.alberix.huilaidian.merchant.contract.navGraphViewModels
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.utils.getCurrentDestination
import com.alberix.huilaidian.merchant.utils.init
import com.alberix.huilaidian.merchant.utils.left0
import com.alberix.huilaidian.merchant.utils.popConfirmAndCancelDialog
import com.alberix.huilaidian.merchant.utils.setItemDecoration
import com.alberix.huilaidian.merchant.utils.showPop
import com.alberix.huilaidian.merchant.utils.trackEvent
import com.alberix.huilaidian.merchant.utils.userOperate
import com.alberix.huilaidian.merchant.viewmodels.OperatorGraphViewModel
import com.alberix.huilaidian.merchant.viewmodels.OperatorListViewModel
import com.alberix.huilaidian.merchant.viewmodels.TADataShareViewModel
import com.alberix.huilaidian.merchant.widget.CommonEmptyListLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import net.welvenia.android.uikit.button.UIKitCommonButton

class OperatorListFragment : com.alberix.huilaidian.merchant.fragments.BaseFragment() {

    private val viewModel: OperatorListViewModel by fragmentViewModels()

    // NavGraph 范围内共享
    private val sharedViewModel: TADataShareViewModel by navGraphViewModels(R.id.operator_graph)

    // 刷新列表的 ViewModel，NavGraph 范围内共享
    private val refreshListViewModel: OperatorGraphViewModel by navGraphViewModels(R.id.operator_graph)

    /**
     * True only until the first listRefresh runs, so the initial automatic load is not reported as
     * a filter event.
     */
    private var mFromOnCreate = false

    /**
     * Both fields stay at 0 and "" until operatorMrchInfoBean emits; they are used to build the
     * new operator number and to prefix filtered operator numbers.
     */
    private var mLatestOperator = 0

    private var mJrnNo = ""

    private val mAdapter by lazy { OperatorListAdapter() }

    /**
     * A single instance mutated in place by the operatorFilterData observer and read on every
     * listRefresh, so a filter persists across pull-to-refresh.
     */
    private val mFilterParams by lazy { OperatorListParams() }

    /**
     * Raw screen coordinates of the last ACTION_DOWN, reported by the activity, used as the popup
     * anchor for the long-press menu.
     */
    private val mPoint = Point()
    private var mFloatMenu: FloatMenu? = null

    override fun layoutResId() = R.layout.fragment_operator_list

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.showLoading = false
        viewModel.loadingAllowIntercept = true

        sharedViewModel.showLoading = false
        sharedViewModel.loadingAllowIntercept = true
        refreshListViewModel.showLoading = false
        refreshListViewModel.loadingAllowIntercept = true

        mFromOnCreate = true
        // Setting the value here means the observer registered in onViewCreated receives it and
        // calls autoRefresh, which triggers the first listRefresh through the refresh listener.
        refreshListViewModel.refreshOperatorList.value = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbar?.init {
            title = "员工管理"
            rightActionIcon = R.drawable.icon_toolbar_filter
            setRightActionListener { showFilterDialog() }
        }
        trackEvent("operatorListView")

        initTouchEvent()

        requireView().findViewById<UIKitCommonButton>(R.id.suction_button)?.apply {
            text = "新建员工账号"
            setOnClickListener {
                // The proposed number is mJrnNo, "@", then mLatestOperator + 1 passed through
                // left0; with latestOperator 4, the value given to left0 is 5.
                gotoAddOrUpdateOperator(Operate.TYPE_ADD, "$mJrnNo@${(mLatestOperator + 1).left0()}")
            }
        }
        // 操作弹框
        mFloatMenu = FloatMenu(requireContext()).apply {
            inflate(R.menu.menu_operator_list_longclick)
            isFocusable = true
        }

        with(requireView()) {
            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).run {
                // Only pull-to-refresh is supported; each refresh reloads the whole list instead
                // of paging.
                setEnableLoadMore(false)
                setOnRefreshListener {
                    listRefresh()
                }
            }

            findViewById<RecyclerView>(R.id.recyclerView).apply {
                layoutManager = LinearLayoutManager(requireContext())
                itemAnimator = DefaultItemAnimator()
                adapter = mAdapter
                setItemDecoration(MarginStartDecoration(15f))
            }
        }

        mAdapter.setOnRequestMenusListener { view, operator ->
            view.isSelected = true
            mFloatMenu?.setOnMenuItemClickListener {
                when (it.itemId) {
                    R.id.menu_operator_del -> {
                        // statusCode holds operatorTotalSize, so when it is 1 the delete is
                        // refused with a popup instead of opening the confirmation dialog.
                        if (sharedViewModel.statusCode == 1) {
                            "至少留有 1 名员工"
                                .showPop(this@OperatorListFragment.requireView(), Gravity.TOP)
                        } else {
                            showDeleteOperatorDialog(operator = operator)
                        }
                    }

                    R.id.menu_operator_update -> {
                        // A null operateNo is passed on as an empty string.
                        gotoAddOrUpdateOperator(Operate.TYPE_UPDATE, operator.operateNo ?: "")
                    }

                    else -> {

                    }
                }
            }
            mFloatMenu?.setOnDismissListener {
                view.isSelected = false
            }
            // Anchored at the last recorded touch-down point, that is, where the long-press
            // started.
            mFloatMenu?.show(view, mPoint.x, mPoint.y)
        }

        mAdapter.setOnItemClickListener {
            findNavController().navigate(
                R.id.action_list_to_operatorDetailFragment,
                OperatorDetailFragmentArgs(it.operateNo).toBundle()
            )
        }

        // Every emission triggers a refresh, whatever its value. Other screens in the graph can
        // set this flag to reload the list after an add or update.
        refreshListViewModel.refreshOperatorList.observe(viewLifecycleOwner) {
            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoRefresh()
        }

        initObserveListener()
    }

    /**
     * Clears the current list before loading, so the query always starts from the top with the
     * current mFilterParams.
     */
    private fun listRefresh() {
        viewModel.resetList()
        viewModel.loadOperators {
            val operatorParams = mFilterParams
            // The typed number is qualified with the journal prefix only when non-empty. For
            // example, jrnNo "J1" and filter "003" give "J1@003"; an empty filter leaves operateNo
            // unset.
            if (operatorParams.operateNo.isNullOrEmpty().not()) {
                operateNo = "$mJrnNo@${operatorParams.operateNo}"
            }
            operateName = operatorParams.operateName
            stoeNos = operatorParams.stoeNos
            mercNos = operatorParams.mercNos

            if (!mFromOnCreate) {
                // Only the first merchant number in the filter is reported, or "全部" when there is
                // none.
                val filterName = mercNos?.getOrNull(0) ?: "全部"
                trackEvent("operatorListFilter") {
                    mapOf(TAEventProperty.FILTER_NAME to filterName)
                }
            }
            // Cleared after the first load so that every later refresh is tracked as a filter
            // action.
            mFromOnCreate = false
        }?.observe(viewLifecycleOwner) { result ->
            mAdapter.submitList(result)
            // Ends the refresh spinner whether or not the result has rows.
            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()

            requireView().findViewById<CommonEmptyListLayout>(R.id.lineEmpty)
                .commonNoDataHandleListener(
                    result == null || result.isEmpty(),
                    requireView().findViewById(R.id.recyclerView),
                    {}
                ) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
                        .setEnableLoadMore(false)
                }
        }
    }

    private fun initTouchEvent() {
        activity?.let {
            if (it is ContainerActivity) {
                it.setTouchListener(object : ContainerActivity.TouchEventListener {
                    override fun onTouchEvent(event: MotionEvent?) {
                        // Only the press start is recorded, so moves during a long-press do not
                        // shift the menu anchor.
                        if (event != null && event.action == MotionEvent.ACTION_DOWN) {
                            mPoint.x = event.rawX.toInt()
                            mPoint.y = event.rawY.toInt()
                        }
                    }
                })
            }
        }
    }

    override fun getNavigationBarColor(): Int {
        return Color.WHITE
    }

    @Suppress("DEPRECATION")
    private fun showDeleteOperatorDialog(operator: Operator) {
        // 删除员工弹窗
        val mPrompt = "请确认是否删除<font color=\"#F36F46\">${operator.operateName}</font>信息，删除后将无法恢复该员工信息。"
        val spanPrompt = HtmlCompat.fromHtml(mPrompt, HtmlCompat.FROM_HTML_MODE_LEGACY)
        popConfirmAndCancelDialog(
            dialogTitle = "温馨提示",
            message = spanPrompt
        ) {
            // Deletion runs only on confirm; its outcome arrives through viewModel.deletePosition.
            viewModel.deleteOperator(operator.operateNo ?: "")
        }
    }

    private fun gotoAddOrUpdateOperator(operate: String, operatorNo: String) {
        findNavController().navigate(
            R.id.action_to_addOperatorFragment,
            OperatorAddFragmentArgs(operate, operatorNo).toBundle()
        )
    }

    private fun showFilterDialog() {
        // The dialog receives this fragment and its default factory; its filter choices come back
        // through viewModel.operatorFilterData.
        val dialog = OperatorFlowFilterDialogFragment(this, defaultViewModelProviderFactory)
        dialog.show(childFragmentManager, "")
    }

    private fun initObserveListener() {
        // 监听登录员工信息
        viewModel.operatorMrchInfoBean.observe(viewLifecycleOwner) {
            requireView().findViewById<LinearLayout>(R.id.lineBoss)?.visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvUserName)?.text = it.name
            requireView().findViewById<TextView>(R.id.tvUserPhone)?.text =
                "手机号：${it.mobile}"
            // Stored for the add button and for prefixing filter numbers in listRefresh.
            mLatestOperator = it.latestOperator
            mJrnNo = it.jrnNo

            val operatorNumber = it.operatorTotalSize ?: 0
            // A null total is stored as 0, which never triggers the last-operator delete guard.
            sharedViewModel.statusCode = operatorNumber

            userOperate(TAUserOperationType.SET) {
                mapOf(TAUserOperationProperty.OPERATOR_NUMBER to operatorNumber)
            }

            // The add-operator area stays hidden until the operator info has loaded and
            // mLatestOperator and mJrnNo are filled.
            requireView().findViewById<View>(R.id.btn_add_layout).visibility = View.VISIBLE
        }

        /*
         * 监听删除员工结果
         * first: 是否删除成功
         */
        viewModel.deletePosition.observe(viewLifecycleOwner) { value ->
            val success = value.first
            // The second and third values of the triple are passed through unchanged to the
            // tracker.
            val position = value.second
            val status = value.third

            val successInt = if (success) 1 else 0

            val currentName = getCurrentDestination()?.label?.toString() ?: ""
            // The count after the attempt: a total of 5 gives 4 on success and stays 5 on failure.
            val operatorNumber = (sharedViewModel.statusCode ?: 0) - successInt

            OperatorTracker.trackDelOperator(position, currentName, success, status, operatorNumber)
            if (success) {
                // The list is reloaded only after a successful delete; a failure leaves it as
                // shown.
                listRefresh()
            }
        }

        viewModel.refreshError.observe(viewLifecycleOwner) {
            // A true refreshError ends the load-more state.
            if (it) {
                requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
                    .finishLoadMore()
            }
        }

        viewModel.operatorFilterData.observe(viewLifecycleOwner) { data ->
            mFilterParams.apply {
                operateNo = data.operatorNo
                operateName = data.operatorName
                // Both lists are reset before reassignment, so clearing the merchant or store in
                // the dialog removes it from the filter instead of keeping the old value.
                mercNos = null
                stoeNos = null
                data.mrchInfo?.mercNo?.run {
                    mercNos = listOf(this)

                }
                data.mrchInfo?.stoeId?.run {
                    stoeNos = listOf(this)
                }
            }
            // Forwarding the flag means the list reloads only when the dialog asks for it; the
            // filter values are stored either way.
            viewModel.flowRefresh.value = data.flowRefresh
        }

        viewModel.flowRefresh.observe(viewLifecycleOwner) {
            // A false value is ignored, so only an explicit request starts the auto refresh.
            if (it) {
                requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
                    .autoRefresh()
            }
        }
    }
}
