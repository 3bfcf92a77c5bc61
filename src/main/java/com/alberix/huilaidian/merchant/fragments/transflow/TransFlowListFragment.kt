/*
 * Shows a merchant's transaction flow list with a summary panel, filtered by merchant, transaction
 * type and date range. onCreate seeds the view model's FlowFilterData (success status and a range
 * built from today) and sets refreshListLive. The observer registered in onViewCreated turns that
 * value into the refresh layout's autoRefresh, whose listener calls refreshFlowList. Each filter
 * picker changes the shared FlowFilterData in place and then calls refreshFlowList, which rebuilds
 * the filter labels, fills the one reused TradeListParams and asks the view model for both the
 * summary and the list. A payment-voice tip popup is shown or dismissed from an activity-level
 * flag and stored mmkv preferences.
 */
package com.alberix.huilaidian.merchant.fragments.transflow

import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elvishew.xlog.XLog
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.apiservice.annotation.TransStatusAnnotation
import com.alberix.huilaidian.merchant.apiservice.annotation.TransTypeAnnotation
import com.alberix.huilaidian.merchant.apiservice.beans.MrchInfo
import com.alberix.huilaidian.merchant.apiservice.transflow.TradeListParams
import com.alberix.huilaidian.merchant.contract.activityViewModels
import com.alberix.huilaidian.merchant.contract.fragmentViewModels
import com.alberix.huilaidian.merchant.contract.navGraphViewModels
import com.alberix.huilaidian.merchant.contract.onClick
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.utils.PickerUtil
import com.alberix.huilaidian.merchant.utils.RecyclerViewDivider
import com.alberix.huilaidian.merchant.utils.VoiceUtils
import com.alberix.huilaidian.merchant.utils.dpInt
import com.alberix.huilaidian.merchant.utils.getLastPage
import com.alberix.huilaidian.merchant.utils.init
import com.alberix.huilaidian.merchant.utils.mmkv
import com.alberix.huilaidian.merchant.utils.setItemDecoration
import com.alberix.huilaidian.merchant.utils.show
import com.alberix.huilaidian.merchant.utils.toDayFirst
import com.alberix.huilaidian.merchant.utils.toDayLast
import com.alberix.huilaidian.merchant.utils.toFormatString
import com.alberix.huilaidian.merchant.utils.toMinuteFirst
import com.alberix.huilaidian.merchant.utils.toMinuteLast
import com.alberix.huilaidian.merchant.utils.trackEvent
import com.alberix.huilaidian.merchant.utils.yuan2formatYuan
import com.alberix.huilaidian.merchant.viewmodels.ActivityViewModel
import com.alberix.huilaidian.merchant.viewmodels.MainViewModel
import com.alberix.huilaidian.merchant.viewmodels.TransFlowListViewModel
import com.alberix.huilaidian.merchant.widget.VoiceTipPopupWindow
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import net.welvenia.android.uikit.SelectTextView
import net.welvenia.android.uikit.actionsheet.ArrayListSheetDialogFragment
import java.util.Calendar

class TransFlowListFragment : BaseFragment() {
    private val mainGraphViewModel by navGraphViewModels<MainViewModel>(R.id.main_graph)
    private val activityViewModel by activityViewModels<ActivityViewModel> ()
    /**
     * Built lazily from a factory that receives this fragment, so it is not created before the
     * RecyclerView is wired in onViewCreated.
     */
    internal val mAdapter by lazy(TransFlowListAdapterFactory(this))

    /**
     * One instance for the fragment's lifetime: every refresh overwrites all of the fields it sets
     * before querying.
     */
    private val mParams by lazy { TradeListParams() }
    internal val viewModel by fragmentViewModels<TransFlowListViewModel> ()

    /**
     * Tracks whether the second summary row is expanded, toggled by taps on lineSum.
     */
    private var isOpen = false

    /**
     * Positions here match the when in the type picker: 1 to 7 select specific trans types, and 0
     * falls to the else branch, which sends TYPE_ALL.
     */
    internal val typeMenus = listOf("全部", "消费", "退款", "撤销", "预授权", "预授权撤销", "预授权完成", "预授权完成撤销")
    /**
     * Fallback preselection for the type sheet when the filter has no transIndex yet.
     */
    internal var selectedTypeMenuPosition = 0
    /**
     * Created in onViewCreated and dismissed in onDestroyView, so it lives no longer than the view
     * it is anchored to.
     */
    private var voiceTipWindow : VoiceTipPopupWindow? = null

    override fun layoutResId(): Int {
        return R.layout.trans_flow_list_fragment

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Null when the fragment was opened without arguments, which leaves the merchant filter
        // empty and the label showing the all-merchants text.
        val mrchInfo = arguments?.let { TransFlowListFragmentArgs.fromBundle(it).mrchInfo }
        viewModel.apply {
            showLoading = false
            loadingAllowIntercept = true
            loadMrchList()
            // Set before any view exists; LiveData hands this latest value to the observer added
            // in onViewCreated, which starts the first load. Because that observer is tied to
            // viewLifecycleOwner, a recreated view receives it again and reloads.
            refreshListLive.value = true
            // Default filter: success status only, begin and end built from the current time
            // through toDayFirst and toDayLast.
            flowFilterData.value = TransFlowListViewModel.FlowFilterData().apply {
                this.mrchInfo = mrchInfo
                transStatus = TransStatusAnnotation.STATUS_SUCCESS.value
                beginTime = Calendar.getInstance().toDayFirst()
                endTime = Calendar.getInstance().toDayLast()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar?.init(block = ToolbarSetup(this))
        trackEvent("tradeRecord") {
            put("source_page", getLastPage())
        }
        initFilterListener()
     // Each tap flips isOpen and updates the arrow icon and second row from the new value.
     requireView().findViewById<LinearLayout>(R.id.lineSum).setOnClickListener {
            isOpen = !isOpen
        requireView().findViewById<ImageView>(R.id.imgArrow).setImageResource(if (isOpen) R.drawable.ic_arrow_up else R.drawable.ic_arrow_down)
         requireView(). findViewById<LinearLayout>(R.id.lineSecond).visibility = if (isOpen) View.VISIBLE else View.GONE
        }
         requireView().findViewById<RecyclerView>(R.id.recyclerView)?.run {
            layoutManager = LinearLayoutManager(requireContext())
        }
         requireView().findViewById<RecyclerView>(R.id.recyclerView)?.adapter = mAdapter
         requireView().findViewById<RecyclerView>(R.id.recyclerView)?.setItemDecoration(RecyclerViewDivider().apply {
            // Converts 15dp to pixels for the divider's start padding, truncating any fraction.
            paddingStart = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15f, resources.displayMetrics).toInt()
            divider = ContextCompat.getDrawable(requireContext(), R.drawable.uikit_horizontal_divider)
        })

         requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.apply {
            // The only path from a pull or autoRefresh into refreshFlowList.
            setOnRefreshListener { refreshFlowList() }
        }
        // Amount fields are formatted through yuan2formatYuan, while transNum is shown as
        // received.
        viewModel.tradeSummary.observe(viewLifecycleOwner) {
         requireView().findViewById<TextView>(R.id.tvTransAmt)?.text = it.transAmt.yuan2formatYuan()
         requireView().findViewById<TextView>(R.id.tvRefundAmt)?.text = it.refundAmt.yuan2formatYuan()
         requireView().findViewById<TextView>(R.id.tvPreAuthAmt)?.text = it.preAuthorAmt.yuan2formatYuan()
         requireView().findViewById<TextView>(R.id.tvPreAuthRevokeAmt)?.text = it.preAuthorCancelAmt.yuan2formatYuan()
         requireView().findViewById<TextView>(R.id.tvTransNum)?.text = it.transNum
         requireView().findViewById<TextView>(R.id.tvFeeAmt)?.text = it.feeAmt.yuan2formatYuan()
        }
        // The emitted value is not read, so any value set on refreshListLive, false included,
        // triggers an autoRefresh.
        viewModel.refreshListLive.observe(viewLifecycleOwner) { requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.autoRefresh() }
      voiceTipWindow = VoiceTipPopupWindow(requireContext()).apply {
          setOnSetClick { findNavController().navigate(R.id.action_to_voiceAndMessageSettingsFragment) }
          setOnNeglect {
              dismiss()
              // Persisting this flag makes every later emission take the early dismiss branch
              // below instead of showing the tip again.
              mmkv()?.encode("KEY_NEGLECT_PAYMENT_NOTICE_TIPS", true)
          }
          width = ViewGroup.LayoutParams.MATCH_PARENT
      }
        // Checks run in order and the first match dismisses: a true flag with a checked-in user
        // whose notifications are disabled, then the voice switch preference, then the neglect
        // flag. Only when none match is the tip shown, which includes a false flag with both
        // preferences unset.
        activityViewModel.getIsShowPayVoiceFlowTag().observe(viewLifecycleOwner){
            if (it) {
                val userInfo = UserManager.getAppUserInfo()
                if (userInfo != null && userInfo.isCheckedIn && !VoiceUtils.isNotificationEnabled(UserManager.withApplication())) {
                    voiceTipWindow?.dismiss()
                    return@observe
                }
            }
            if(mmkv()?.getBoolean("jpush_payment_voice_play_switch",false) == true) {
                voiceTipWindow?.dismiss()
                return@observe
            }
            if(mmkv()?.getBoolean("KEY_NEGLECT_PAYMENT_NOTICE_TIPS",false) == true) {
                voiceTipWindow?.dismiss()
                return@observe
            }
            showTiPWindow()
        }
    }

    private fun showTiPWindow() {
        // Vertical offset is 15dp plus the value from getCurrentPage, measured from the
        // bottom-start corner of the refresh layout.
        val offSet = 15.dpInt + activityViewModel.getCurrentPage()
        voiceTipWindow?.showAtLocation( requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout), Gravity.START or Gravity.BOTTOM, 0, offSet)
    }
    override fun onDestroyView() {
        super.onDestroyView()
        voiceTipWindow?.dismiss()
    }

    private fun initFilterListener() {
        // The merchant sheet opens only after loadMrchList has produced a non-empty list; a tap on
        // an empty or unloaded list does nothing.
        requireView().findViewById<FrameLayout>(R.id.itemMrch)?.onClick {
            if (!viewModel.mrchList.value.isNullOrEmpty()) {
                showMrchSelectableDialog(viewModel.mrchList.value ?: listOf()) {
                    viewModel.flowFilterData.value?.run {
                        // mrchSelectIndex was set to sheet position minus one, so position 0 gives
                        // -1, getOrNull returns null and the filter clears to all merchants;
                        // position 2 gives index 1, the second merchant.
                        mrchInfo = viewModel.mrchList.value?.run { getOrNull(viewModel.mrchSelectIndex ?: 0) }
                        refreshFlowList()
                    }
                }
            }
        }
        requireView().findViewById<FrameLayout>(R.id.itemType)?.onClick {
            ArrayListSheetDialogFragment<String>().apply {
                setData(typeMenus)
                // The filter's stored index wins; selectedTypeMenuPosition is used only when
                // transIndex is null.
                setItemSelectedPosition(viewModel.flowFilterData.value?.transIndex ?: selectedTypeMenuPosition)
                addNegativeButton()
                setItemClickListener { _, position ->
                    viewModel.flowFilterData.value?.run {
                        selectedTypeMenuPosition = position
                        transIndex = position
                        transType = when (position) {
                            1 -> TransTypeAnnotation.TYPE_PAY.value
                            2 -> TransTypeAnnotation.TYPE_FULL_REFUND.value
                            3 -> TransTypeAnnotation.TYPE_REVOKE.value
                            4 -> TransTypeAnnotation.TYPE_PRE_AUTH.value
                            5 -> TransTypeAnnotation.TYPE_PRE_AUTH_REVOKE.value
                            6 -> TransTypeAnnotation.TYPE_PRE_AUTH_COMPLETE.value
                            7 -> TransTypeAnnotation.TYPE_PRE_AUTH_COMPLETE_REVOKE.value
                            else -> TransTypeAnnotation.TYPE_ALL.value
                        }
                        refreshFlowList()
                    }
                }
                setOnDismissListener {  this@TransFlowListFragment.requireView().findViewById<SelectTextView>(R.id.tvType)?.setUp(false) }
            }.show(this)
           // Marks the type label active while the sheet is open; the dismiss listener above
           // resets it.
           requireView(). findViewById<SelectTextView>(R.id.tvType)?.setUp(true)
        }
        requireView().findViewById<FrameLayout>(R.id.itemTime)?.onClick {
                // Opens the range picker on the current filter dates, or on the current time where
                // a date is missing.
                PickerUtil.showCustomRangeDateTimePicker(
                    requireActivity(),
                    viewModel.flowFilterData.value?.beginTime ?: Calendar.getInstance(),
                    viewModel.flowFilterData.value?.endTime ?: Calendar.getInstance()) { begin, end ->
                    viewModel.flowFilterData.value?.run {
                        beginTime = begin
                        endTime = end
                        refreshFlowList()
                    }
                }
           requireView(). findViewById<SelectTextView>(R.id.tvTime)?.setUp(true)
        }
    }

    /**
     * Reads the shared filter, refreshes the three filter labels, logs the filter, fills mParams
     * with the request range and fields, then queries the summary and the list.
     */
    private fun refreshFlowList() {
        val filterData = viewModel.flowFilterData.value
        val mrchInfo = filterData?.mrchInfo
        val index = filterData?.transIndex
        var beginTime = filterData?.beginTime
        var endTime = filterData?.endTime
        val mercNo = filterData?.mrchInfo?.mercNo
        // The selected device's type wins; an empty one falls back to the filter's own type
        val devType = filterData?.device?.devType?.type?.takeIf { it.isNotEmpty() } ?: filterData?.devType
        // Both pay_way and trans_result in the tracked event below come from filterData.payType.
        val payWay = filterData?.payType
        val transType = filterData?.transType
        val payType = filterData?.payType
        requireView().findViewById<SelectTextView>(R.id.tvMrch)?.text = mrchInfo?.mercName ?: "全部商户"
        // Falls back to the placeholder when there is no transIndex or it is outside typeMenus.
        requireView().findViewById<SelectTextView>(R.id.tvType)?.text = index?.run { this@TransFlowListFragment.typeMenus.getOrNull(this) } ?: "交易类型"
        val beginDateStr = beginTime?.toFormatString(TYPE_DAY_PATTERN)
        val endDateStr = endTime?.toFormatString(TYPE_DAY_PATTERN)
        // Shows the placeholder when both dates are missing, a single date when both fall on the
        // same day, and otherwise the two dates on separate lines.
        requireView().findViewById<SelectTextView>(R.id.tvTime)?.text =
                when {
                    (beginTime == null && endTime == null) -> "选择日期"
                    beginDateStr == endDateStr -> beginDateStr
                    else -> "$beginDateStr\n$endDateStr"
                }
        trackEvent("tradeRecordFilter") {
            put("begin_time", beginTime?.toFormatString(TYPE_DAY_PATTERN))
            put("end_time", endTime?.toFormatString(TYPE_DAY_PATTERN))
            put("mrch_id", mercNo)
            put("pay_way", payWay)
            put("trans_type", transType)
            put("trans_result", payType)
        }

        mParams.apply {
            this.payType = payType
            this.mercNo = mercNo
            this.transType = transType
            this.devSn = filterData?.devSn
            this.devType = devType
            this.transStatus = filterData?.transStatus
            // A missing end becomes the end of today, and a missing begin then takes the day start
            // of that end, so both are set before rounding.
            if (endTime==null)endTime = Calendar.getInstance().toDayLast()
            if (beginTime==null)beginTime = Calendar.getInstance().apply { timeInMillis = endTime?.timeInMillis ?: timeInMillis }.toDayFirst()
            // Rounding is applied to fresh Calendar copies instead of the filter's own beginTime
            // and endTime instances.
            var beginTimeCal = Calendar.getInstance().apply { timeInMillis = beginTime?.timeInMillis ?: timeInMillis }.toMinuteFirst()
            var endTimeCal = Calendar.getInstance().apply { timeInMillis = endTime?.timeInMillis ?: timeInMillis }.toMinuteLast()
            // A begin after the end is swapped so the range stays valid
            if((beginTime ?: Calendar.getInstance())> (endTime ?: Calendar.getInstance())){
                beginTimeCal=Calendar.getInstance().apply { timeInMillis = endTime?.timeInMillis ?: timeInMillis }.toMinuteFirst()
                endTimeCal = Calendar.getInstance().apply { timeInMillis = beginTime?.timeInMillis ?: timeInMillis }.toMinuteLast()
            }
            // Request dates use the second-precision pattern, while labels and tracking use the
            // day pattern.
            this.beginDate = beginTimeCal?.toFormatString(PARAMS_DATE_PATTERN)
            this.endDate = endTimeCal?.toFormatString(PARAMS_DATE_PATTERN)
            XLog.d("交易流水查询参数 == ${toString()}")
        }

        // Summary and list are requested with the same mParams, so the panel always matches the
        // list's filter.
        viewModel.queryTradeSummary(mParams)

        // No observer is attached when queryTradeList returns null; otherwise RefreshFlowObserver
        // receives the filter snapshot used for this query.
        viewModel.queryTradeList(mParams)?.observe(viewLifecycleOwner, RefreshFlowObserver(this, filterData))
    }

    /**
     * Adds a failure tracking event carrying the current status description, the error code with
     * its message and comeInDuration.
     */
    override fun onCodeError(code: String, message: String) {
        super.onCodeError(code, message)
        val filterData = viewModel.flowFilterData.value
        trackEvent("refreshTradeStateEvent") {
            put("action_result", "刷新失败")
            put("state_result", TransStatusAnnotation.create(filterData?.transStatus)?.desc)
            put("fail_reason", "$code: $message")
            put("duration", comeInDuration)
        }
    }

    /**
     * Opens the merchant sheet and stores the chosen position in mrchSelectIndex;
     * itemClickListener then applies it to the filter.
     */
    internal fun showMrchSelectableDialog(mrchList: List<MrchInfo>, itemClickListener: () -> Unit = {}) {
        val mrchInfo = viewModel.flowFilterData.value?.mrchInfo
        // The label stays marked active until the sheet's dismiss listener resets it.
        requireView().findViewById<SelectTextView>(R.id.tvMrch).setUp(true)
        // First entry stands for all merchants
        val pressMenus = List(mrchList.size + 1) { position ->
            if (position == 0) "全部商户" else mrchList[position - 1].mercName ?: ""
        }
        // Preselects by name match; a null merchant or an unmatched name gives -1, which falls
        // back to entry 0, the all-merchants entry.
        val selectedIndex = pressMenus.indexOfFirst { it == mrchInfo?.mercName }
        val mrchIndex = if (selectedIndex != -1) selectedIndex else 0
        ArrayListSheetDialogFragment<String>().apply {
            setData(pressMenus)
            setItemSelectedPosition(mrchIndex)
            addNegativeButton()
            setItemClickListener { _, position ->
                if (position != mrchIndex) {
                    // Subtracts one to undo the all-merchants entry at position 0, so the result
                    // indexes mrchList directly, or is -1 for all.
                    viewModel.mrchSelectIndex = position - 1
                    itemClickListener()
                }
            }
            setOnDismissListener { this@TransFlowListFragment.requireView().findViewById<SelectTextView>(R.id.tvMrch).setUp(false) }
        }.show(this)
    }

    companion object {
        /**
         * Format sent in request dates; TYPE_DAY_PATTERN below is used for labels and tracking
         * only.
         */
        private const val PARAMS_DATE_PATTERN = "yyyy-MM-dd HH:mm:ss"
        private const val TYPE_DAY_PATTERN = "yyyy-MM-dd"
    }

}
