/*
 * Shows and changes a merchant's settlement mode. It first settles which merchant to show, taking
 * it from JSON uni-app arguments, from typed navigation arguments or from the first entry of a
 * loaded merchant list. It then asks SettleSettingsViewModel for the available settlement types
 * together with the state of any pending change review, and rebuilds the page from that pair.
 * Tapping an option sets selectedSettleType, and the change button is enabled only when that
 * differs from settleType. The button's click handler is swapped between a validating submit
 * handler and a "review in progress" toast. Review results also decide whether face-verification
 * entry points appear, which navigate into the face graph.
 */
package com.alberix.huilaidian.merchant.fragments.d0settle

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.alberix.huilaidian.merchant.contract.navGraphViewModels
import com.elvishew.xlog.XLog
import com.google.gson.Gson
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.apiservice.beans.MrchInfo
import com.alberix.huilaidian.merchant.settle.trans.ModifySettleParams
import com.alberix.huilaidian.merchant.settle.trans.MercFlag
import com.alberix.huilaidian.merchant.settle.trans.TranFlag
import com.alberix.huilaidian.merchant.apiservice.d0settle.QueryExameBody
import com.alberix.huilaidian.merchant.apiservice.d0settle.QueryExameResp
import com.alberix.huilaidian.merchant.apiservice.d0settle.QueryTypeBody
import com.alberix.huilaidian.merchant.apiservice.beans.SettleInfo
import com.alberix.huilaidian.merchant.contract.onClick
import com.alberix.huilaidian.merchant.dialogs.PersonInfoAuthDialog
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.fragments.d0face.D0FaceMainFragmentArgs
import com.alberix.huilaidian.merchant.uni.module.uniBackSuccess
import com.alberix.huilaidian.merchant.utils.finishPage
import com.alberix.huilaidian.merchant.utils.init
import com.alberix.huilaidian.merchant.utils.mmkv
import com.alberix.huilaidian.merchant.utils.onceFirstObserve
import com.alberix.huilaidian.merchant.utils.popConfirmAndCancelDialog
import com.alberix.huilaidian.merchant.utils.popConfirmDialog
import com.alberix.huilaidian.merchant.utils.show
import com.alberix.huilaidian.merchant.utils.trackEvent
import com.alberix.huilaidian.merchant.utils.getLastPage
import com.alberix.huilaidian.merchant.viewmodels.MainViewModel
import com.alberix.huilaidian.merchant.viewmodels.SettleSettingsViewModel
import com.alberix.huilaidian.merchant.widget.CommonEmptyListLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import net.welvenia.android.uikit.actionsheet.ArrayListSheetDialogFragment
import net.welvenia.android.uikit.button.UIKitCommonButton
import net.welvenia.android.uikit.toast
import java.util.Timer
import java.util.TimerTask

class SettleSettingsFragment : BaseFragment() {

    /**
     * Scoped to the d0_settle_modify_graph navigation graph, so every destination in that graph
     * shares this instance; here it only triggers the merchant list query.
     */
    private val mainViewModel: MainViewModel by navGraphViewModels(R.id.d0_settle_modify_graph)

    val viewModel by viewModels<SettleSettingsViewModel>()
    /**
     * Position of the chosen merchant in the selection sheet, used to preselect that row; starts
     * at the first entry.
     */
    private var mrchIndex: Int = 0
    /**
     * Merchant currently shown; while it is null, mrchSwitchRefresh returns without querying
     * anything.
     */
    private var mrchInfo: MrchInfo? = null
    /**
     * Options from the latest type query; each inflated item's view id is its index in this list.
     */
    private var settleInfos: List<SettleInfo>? = null
    /**
     * Current settlement type from the latest type query; null until the first result arrives.
     */
    private var settleType: String? = null
    private var examineSettleType: String = ""
    /**
     * Settlement type of the tapped option; an empty string means nothing is selected.
     */
    private var selectedSettleType: String = ""
    /**
     * Holds the timer that force-ends the refresh animation; each refresh cancels the previous one
     * so only the latest is pending.
     */
    private var refreshTimer: Timer? = null


    /**
     * JSON payload stored under the "args" key; fromBundle yields null when the bundle or key is
     * missing or the JSON fails to parse.
     */
    private data class UniArgs(val mrchNo: String? = null, val mrchName: String? = null) {
        companion object {
            fun fromBundle(arguments: Bundle?): UniArgs? {
                return arguments?.let {
                    it.getString("args")?.let {
                        try {
                            Gson().fromJson(it, UniArgs::class.java)
                        } catch (e: Exception) {
                            null
                        }
                    }
                }
            }
        }
    }


    /**
     * Resolves the merchant before the view exists, so onViewCreated can choose between matching a
     * known merchant and falling back to the first listed one.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UniArgs.fromBundle(arguments)?.let { args ->
            mrchInfo = MrchInfo(
                mercNo = args.mrchNo,
                mercName = args.mrchName,
            )
        }
        // From the cash-out hub the merchant comes as typed arguments (SettleSettingsFragmentArgs)
        if (mrchInfo == null) mrchInfo = arguments?.let { SettleSettingsFragmentArgs.fromBundle(it).mrchInfo }
        // Loading starts here so the list may already be arriving when onViewCreated subscribes to
        // it.
        viewModel.loadMrchList()
        mainViewModel.queryMrchList(true)
    }


    /**
     * Reached from the "前往完善" confirmation shown when merchant information must be supplemented
     * before switching to type "3" or "2".
     */
    fun showModifySettlementCardDialogFragment() {
        ModifySettlementCardDialogFragment().apply {
            // Confirming hands control back to the uni app SDK and leaves the settlement mode
            // (the page-key route closes its activity, in the app the page it came from shows).
            setPositiveButton("切换") { dialog, _ ->
                dialog.dismiss()
                UserManager.withApplication().uniAppSdk?.uniBackSuccess()
                this@SettleSettingsFragment.finishPage(R.id.d0_settle_modify_graph)
            }
            setNegativeButton("取消") { dialog, _ ->
                dialog.dismiss()
            }
        }.show(this)
    }

    override fun layoutResId(): Int {
        return R.layout.settle_settings_fragment
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reports the page view with the previous page as its source.
        trackEvent("settlementPageView") {
            put("source_page", getLastPage())
        }
        toolbar?.init {
            title = "结算方式设置"
        }
        // An empty-merchant notice hides the content and shows the empty layout instead.
        viewModel.notifySettleSettingsEmpty.observe(viewLifecycleOwner) {
            updateMrchEmpty(true)
        }

        // The pair holds the type query result first (null is replaced by an empty body) and the
        // review response second. updateSettleInfos must run before updateExameInfo, because the
        // latter compares the review's target type with the settleType that the former sets.
        viewModel.typeAndExameResult.observe(viewLifecycleOwner) {
            val refreshLayout: SmartRefreshLayout? =
                requireView().findViewById(R.id.refreshLayout)
            refreshLayout?.finishRefresh(500)
            val typeBody = it.first ?: QueryTypeBody()
            val exameRes = it.second
            examineSettleType = exameRes?.respBody?.settleType ?: ""
            updateSettleInfos(typeBody)
            updateExameInfo(exameRes)
        }

        // Only a true value prompts the user; confirming leads into the face-verification graph.
        viewModel.d0RequestFace.observe(viewLifecycleOwner) { data ->
            if (!data) {
                return@observe
            }
            popConfirmAndCancelDialog(
                message = "商户当前交易不满足实时结算开通要求，是否通过人脸认证开通",
                onConfirmListener = { toD0FaceGraph() }
            )
        }

        view.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableHeaderTranslationContent(true)
        // Pull-to-refresh reruns the whole merchant refresh for the current merchant.
        view.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                mrchSwitchRefresh()
            }
        })
        // The button starts disabled; selecting an option that differs from the current type
        // enables it.
        btnSettleChangeDefListener()
        view.findViewById<UIKitCommonButton>(R.id.btnSettleChange)?.isEnabled = false
        // Arguments carry only the number and name, so the full list entry with the same mercNo
        // replaces them, and fields such as needSupplement come from it. If no entry matches,
        // nothing is queried; each matching entry triggers its own refresh.
        if (mrchInfo != null) {
            if (!viewModel.isLoadMrchListActive) {
                viewModel.loadMrchList()
            }
            // The loading indicator is cleared inside the list handler once the list arrives.
            showLoading(true)
            viewModel.mrchList.onceFirstObserve(viewLifecycleOwner) { mrchInfoList ->
                dismissLoading()
                mrchInfoList.forEach { item ->
                    if (item.mercNo == mrchInfo?.mercNo) {
                        mrchInfo = item
                        mrchSwitchRefresh()
                    }
                }
            }
        } else {
            // Without arguments, every list emission resets to the first merchant; for an empty
            // list getOrNull gives null and mrchSwitchRefresh returns early.
            viewModel.mrchList
                .observe(viewLifecycleOwner) {
                    mrchInfo = it.getOrNull(0)
                    mrchSwitchRefresh()
                }
        }
        // On success a confirmation dialog appears, and pressing its button reloads the merchant
        // so the new review state shows; on failure only the message is toasted.
        viewModel.modifySettleResult.observe(viewLifecycleOwner) {
            val success = it.first
            val msg = it.second
            if (success) {
                SettleModifyApplyDialogFragment().apply {
                    setPositiveButton("确定") { dialog, _ ->
                        dialog.dismiss()
                        mrchSwitchRefresh()
                    }
                }.show(this)
            } else {
                toast(msg)
            }
        }
    }

    /**
     * Back leaves the settlement mode: the page-key route closes its activity, in the app the page it came from shows.
     */
    override fun onBackPressed(): OnBackPressedCallback.() -> Unit = {
        finishPage(R.id.d0_settle_modify_graph)
    }

    /**
     * An empty merchant number is passed when none is known.
     */
    private fun toD0FaceGraph() {
        val args = D0FaceMainFragmentArgs(mrchNo = mrchInfo?.mercNo ?: "")
        findNavController().navigate(
            R.id.action_toD0FaceGraph,
            args.toBundle()
        )
    }

    /**
     * Replaces the button's handler while a review is pending: a tap only toasts and records a
     * failed attempt.
     */
    private fun btnSettleChangeDoingListener() {
        requireView().findViewById<UIKitCommonButton>(R.id.btnSettleChange)?.onClick {
            val msg = "结算方式变更审核中，请勿重复申请"
            toast(msg)
            updateTaObj(false, msg, true)
        }
    }

    /**
     * Fills the shared tracking object in the view model with the result, the current type, the
     * requested type and the reason; the event is sent only when autoTrack is true.
     */
    fun updateTaObj(result: Boolean, failReason: String = "", autoTrack: Boolean = false) {
        val obj = viewModel.settleTaObj
        obj.put("action_result", if (result) "申请成功" else "申请失败")
        obj.put("current_settlement", settleType)
        obj.put("applying_settlement", selectedSettleType)
        obj.put("fail_reason", failReason)
        if (autoTrack) {
            trackEvent("settlementEvent", viewModel.settleTaObj)
        }

    }

    /**
     * Checks run in this order: the current type must be known, then merchants flagged with
     * needSupplement "1" are stopped from requesting "3" or "2", and only then is the change
     * submitted. The !! below cannot throw, because the first check returns whenever settleType is
     * null or empty.
     */
    private fun btnSettleChangeDefListener() {
        requireView().findViewById<UIKitCommonButton>(R.id.btnSettleChange)?.onClick {
            if (settleType.isNullOrEmpty()) {
                updateTaObj(false, "当前结算方式为空", true)
                return@onClick
            }
            if (mrchInfo?.needSupplement == "1"
                && (selectedSettleType == "3" || selectedSettleType == "2")
            ) {
                val msg =
                    "商户信息未完善，无法申请${if (selectedSettleType == "3") "实时" else "次日"}结算，请前往完善。"
                updateTaObj(false, msg, true)
                popConfirmAndCancelDialog(
                    message = msg,
                    confirmText = "前往完善",
                    onConfirmListener = { showModifySettlementCardDialogFragment() }
                )
                return@onClick
            }
            // Records the attempt in the tracking object without sending an event, then submits
            // the change.
            updateTaObj(false, "", false)
            viewModel.modifySettle(ModifySettleParams().apply {
                mercNo = mrchInfo?.mercNo ?: ""
                settleType = this@SettleSettingsFragment.selectedSettleType
                curSettleType = this@SettleSettingsFragment.settleType!!
            })
        }
    }

    /**
     * Clears everything tied to the previous merchant, resets the review widgets, starts the
     * refresh animation and queries both types and review state. The 3-second timer ends the
     * animation even if no result ever arrives.
     */
    private fun mrchSwitchRefresh() {
        // No merchant yet means nothing to load.
        val mrchInfo = mrchInfo ?: return
        updateMrchEmpty(false)
        requireView().findViewById<TextView>(R.id.tvMrchName)?.text = mrchInfo.mercName ?: ""
        val mrchNo = mrchInfo.mercNo ?: ""
        requireView().findViewById<TextView>(R.id.tvCurSettleName)?.text = ""
        requireView().findViewById<TextView>(R.id.tvSettleDesc)?.text = ""
        requireView().findViewById<TextView>(R.id.tvStatus)?.text = ""
        requireView().findViewById<LinearLayout>(R.id.lineSettles)?.visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_respMsg)?.visibility = View.GONE

        initUI()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefreshAnimationOnly()
        viewModel.queryTypeAndExame(mrchNo)
        refreshTimer?.cancel()
        val timer = Timer()
        refreshTimer = timer
        timer.schedule(object : TimerTask() {
            override fun run() {
                // The page may already be gone when the timer fires
                val refreshLayout: SmartRefreshLayout? =
                    view?.findViewById(R.id.refreshLayout)
                refreshLayout?.finishRefresh(500)
                // The timer fires once; cancelling it afterwards ends its thread.
                timer.cancel()
            }
        }, 3000)
    }

    /**
     * Switches between the empty layout and the content; the toolbar's right action text is
     * cleared only in the empty case.
     */
    private fun updateMrchEmpty(empty: Boolean) {
        if (empty) {
            requireView().findViewById<CommonEmptyListLayout>(R.id.mrchEmpty)?.visibility =
                View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.lineContent)?.visibility = View.GONE
            toolbar?.setRightActionText("")
        } else {
            requireView().findViewById<CommonEmptyListLayout>(R.id.mrchEmpty)?.visibility =
                View.GONE
            requireView().findViewById<LinearLayout>(R.id.lineContent)?.visibility = View.VISIBLE
        }
    }

    /*受理失败/ 审核失败*/
    private fun isFail(exameBody: QueryExameBody?): Boolean {
        // Counts as failed when either flag is FAIL. For example, merchant flag SUCCESS with
        // transaction flag FAIL is a failure.
        return exameBody?.mercFlag == MercFlag.FAIL.value || exameBody?.tranFlag == TranFlag.FAIL.value
    }


    /**
     * Counts as in progress when either flag is DOING, so it can be true at the same time as
     * isFail.
     */
    private fun isDoing(exameBody: QueryExameBody?): Boolean {
        return exameBody?.mercFlag == MercFlag.DOING.value || exameBody?.tranFlag == TranFlag.DOING.value
    }


    /*受理通过/审核通过*/
    private fun isSuccess(exameBody: QueryExameBody?): Boolean {
        // Both flags must be SUCCESS; for example, merchant flag SUCCESS with transaction flag
        // DOING is not a success.
        return exameBody?.mercFlag == MercFlag.SUCCESS.value && exameBody?.tranFlag == TranFlag.SUCCESS.value
    }


    /**
     * Hides every widget that depends on review state, so each update starts from a blank state
     * and shows only what applies.
     */
    private fun initUI() {
        requireView().findViewById<TextView>(R.id.btnD0Query).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tvErrorStr).visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.clFace).visibility = View.GONE
        requireView().findViewById<UIKitCommonButton>(R.id.btnFace).visibility = View.GONE
        requireView().findViewById<UIKitCommonButton>(R.id.btnChange).visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.cl_approved)?.visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.cl_approved_2)?.visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.clSwitchSettlementMethodPopup).visibility =
            View.GONE
    }


    /**
     * The status label is picked with the precedence success, then fail, then doing. For example,
     * merchant flag FAIL with transaction flag DOING reads as "审核失败", shows the error text and
     * does not lock the button. _showErrStr is true only in the fail case, and _change only in the
     * doing case with no success or failure.
     */
    private fun updateExameInfo(exameRes: QueryExameResp?) {
        initUI()
        requireView().findViewById<ConstraintLayout>(R.id.cl_approved)?.visibility = View.VISIBLE
        requireView().findViewById<ConstraintLayout>(R.id.cl_approved_2)?.visibility = View.VISIBLE
        val exameBody = exameRes?.respBody
        val type1 = isSuccess(exameBody)
        val type2 = isFail(exameBody)
        val type3 = isDoing(exameBody)

        val _doing = when {
            isSuccess(exameBody) -> "审核通过"
            isFail(exameBody) -> "审核失败"
            isDoing(exameBody) -> {"审核中"}
            else -> ""
        }


        val _showErrStr = when {
            type1 -> false
            type2 -> true
            type3 -> false
            else -> false
        }

        val _change = when {
            type1 -> false
            type2 -> false
            type3 -> true
            else -> false
        }

        // The close icon hides the switch popup.
        requireView().findViewById<ImageView>(R.id.btn_dis).onClick {
            requireView().findViewById<ConstraintLayout>(R.id.clSwitchSettlementMethodPopup).visibility = View.GONE
        }

        // With no review body there is nothing pending: the normal submit handler is restored and
        // only the change entry is shown.
        if (exameBody == null) {
            btnSettleChangeDefListener()
            requireView().findViewById<LinearLayout>(R.id.lineDoing).visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.cl_approved_2).visibility = View.GONE
            showBtnChange()
            return
        }
        // Fills in the current and target settlement names and descriptions from the review body.
        requireView().findViewById<TextView>(R.id.tvCurSettleName).text = exameBody.curSettleTypeName
        requireView().findViewById<TextView>(R.id.tvSettleDesc).text = exameBody.curSettleTypeDesc
        requireView().findViewById<TextView>(R.id.tv_respMsg)?.visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_real_time_receipt_2).text = exameBody.tgtSettleTypeName
        requireView().findViewById<TextView>(R.id.tvStatus).text = exameBody.tgtSettleTypeDesc

        // While the review is pending, the change button only warns, and tapping the second card
        // repeats that warning.
        if (_change) {
            btnSettleChangeDoingListener()
            requireView().findViewById<ConstraintLayout>(R.id.cl_approved).visibility =
                View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.cl_approved_2).setOnClickListener {
                toast("结算方式变更审核中,请耐心等待")
            }
        } else {
            btnSettleChangeDefListener()
        }

        // The progress area is dropped when there is no target type, when the target equals the
        // current type and was approved, or when no state matched. For example, current "2",
        // target "2" and both flags SUCCESS hides it.
        if (exameBody.settleType.isNullOrEmpty() || (exameBody.settleType == settleType && isSuccess(
                exameBody
            )) || _doing.isEmpty()
        ) {
            requireView().findViewById<LinearLayout>(R.id.lineDoing).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.btnD0Query)?.visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.cl_approved_2).visibility =
                View.GONE
            showBtnChange()
            return
        }
        requireView().findViewById<LinearLayout>(R.id.lineDoing).visibility = View.VISIBLE

        requireView().findViewById<ConstraintLayout>(R.id.cl_approved_2).visibility =
            View.VISIBLE
        // While a review result is on screen, the change button stays disabled until a new option
        // is tapped.
        requireView().findViewById<UIKitCommonButton>(R.id.btnSettleChange).isEnabled = false
        val faceStatus = exameBody.faceStatus
        // Face entry points exist only for target type "3". A failed review that requires a face
        // check gets the apply button; a failed or pending review with a face status of FAIL,
        // DOING or SUCCESS gets the details button; anything else gets neither.
        if (exameBody.settleType == "3") {
            if (exameRes!!.isRequestFace() && _showErrStr) {
                showD0ApplyBtn()
            } else if ((isFail(exameBody) || isDoing(exameBody)) && (
                        faceStatus == FaceStatus.FAIL.value ||
                                faceStatus == FaceStatus.DOING.value ||
                                faceStatus == FaceStatus.SUCCESS.value)
            ) {
                showD0QueryBtn(exameBody)
            } else
                requireView().findViewById<TextView>(R.id.btnD0Query)?.visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.btnD0Query)?.visibility = View.GONE
        }

        // On failure the reason is shown with a "不再提示" link; a settleTipsStatus of 1 hides both
        // the reason and the second card.
        if (_showErrStr) {
            setErrorStr(
                exameBody.respMsg!!,
                exameBody.logNo!!,
                exameBody.settleTipsStatus!!
            )
            if (exameBody.settleTipsStatus == 1) {
                requireView().findViewById<TextView>(R.id.tvErrorStr).visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.cl_approved_2).visibility =
                    View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.tvErrorStr).visibility = View.VISIBLE
                requireView().findViewById<ConstraintLayout>(R.id.cl_approved_2).visibility =
                    View.VISIBLE
            }

            showBtnChange()
        }
        // The label is written only when neither early return was taken.
        requireView().findViewById<TextView>(R.id.tvMercFlag).text = _doing

    }

    /**
     * Shows the face area and the change entry; tapping the entry opens the switch-method popup.
     */
    private fun showBtnChange() {
        requireView().findViewById<ConstraintLayout>(R.id.clFace)
            .visibility = View.VISIBLE
        requireView().findViewById<UIKitCommonButton>(R.id.btnChange)
            .visibility = View.VISIBLE
        requireView().findViewById<UIKitCommonButton>(R.id.btnChange).setOnClickListener {
            requireView().findViewById<ConstraintLayout>(R.id.clSwitchSettlementMethodPopup).visibility = View.VISIBLE
        }
    }


    /**
     * Builds "失败原因： " followed by the reason and a clickable "不再提示". The text is cleared first
     * because the parts are appended. Tapping the link hides the reason and passes logNo to
     * setSettleTipsStatus. LinkMovementMethod is required for the ClickableSpan to receive taps.
     */
    fun setErrorStr(text: String, logNo: String = "", settleTipsStatus: Int = 0) {
        if (settleTipsStatus == 1) {
            requireView().findViewById<TextView>(R.id.tvErrorStr).visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.cl_approved_2).visibility = View.GONE
            return
        }
        requireView().findViewById<TextView>(R.id.tvErrorStr).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tvErrorStr).text = ""
        val span = SpannableString("不再提示")
        val colorSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                requireView().findViewById<TextView>(R.id.tvErrorStr).visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.cl_approved_2).visibility =
                    View.GONE
                viewModel.setSettleTipsStatus(logNo)
            }

            // Shows the link in a fixed color without an underline.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.apply {
                    color = Color.parseColor("#4245F3")
                    isUnderlineText = false
                }
            }
        }

        span.setSpan(colorSpan, 0, span.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        requireView().findViewById<TextView>(R.id.tvErrorStr).append("失败原因： ")
        requireView().findViewById<TextView>(R.id.tvErrorStr).append(text)
        requireView().findViewById<TextView>(R.id.tvErrorStr).append(span)
        requireView().findViewById<TextView>(R.id.tvErrorStr).movementMethod =
            LinkMovementMethod.getInstance()
    }


    /**
     * Offers face verification from a fresh start, through toD0FaceGraph.
     */
    private fun showD0ApplyBtn() {
        requireView().findViewById<ConstraintLayout>(R.id.clFace)?.visibility = View.VISIBLE
        requireView().findViewById<UIKitCommonButton>(R.id.btnFace)?.visibility = View.VISIBLE
        requireView().findViewById<UIKitCommonButton>(R.id.btnFace)?.text = "进行人脸认证"
        requireView().findViewById<UIKitCommonButton>(R.id.btnFace)?.onClick {
            toD0FaceGraph()
        }
    }


    /**
     * The handler acts on the review body captured when the button was shown, not on later
     * results.
     */
    private fun showD0QueryBtn(exameBody: QueryExameBody) {
        requireView().findViewById<TextView>(R.id.btnD0Query)?.visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.btnD0Query)?.text = "查询认证详情"
        requireView().findViewById<TextView>(R.id.btnD0Query)?.onClick {
            val mrchNo = mrchInfo?.mercNo
            if (mrchNo.isNullOrEmpty()) {
                XLog.w("商户号不能为空")
                return@onClick
            }
            // Earlier observers are removed, and the flag stays false during observe(), so a value
            // LiveData already holds and redelivers is ignored. Only the value that follows
            // queryMrchInfo navigates, and the observer then removes itself so navigation happens
            // once.
            if (isFail(exameBody)) {
                viewModel.settleNameLive.removeObservers(viewLifecycleOwner)
                var awaitingQuery = false
                viewModel.settleNameLive.observe(viewLifecycleOwner) {
                    if (!awaitingQuery) return@observe
                    viewModel.settleNameLive.removeObservers(viewLifecycleOwner)
                    pageToFaceGraph(mrchNo, false)
                }
                awaitingQuery = true
                viewModel.queryMrchInfo(mrchNo)
            } else if (isDoing(exameBody)) {
                // A pending review first asks for consent; agreeing stores a per-user flag,
                // reports the consent and opens the face graph at its loading step.
                PersonInfoAuthDialog().apply {
                    callback = {
                        mmkv()?.putBoolean(
                            "KEY_PERSON_INFO_AUTH" + UserManager.getAppUserInfo()?.usrNo,
                            true
                        )
                        trackEvent("agreePortraitPower")
                        pageToFaceGraph(mrchNo, true)
                    }
                }.show(childFragmentManager, "auth")
            }
        }
    }

    /**
     * skipToLoading tells the face graph whether to open directly at its loading step.
     */
    fun pageToFaceGraph(mrchNo: String, isSkipToLoading: Boolean) {
        val args = D0FaceMainFragmentArgs(mrchNo = mrchNo, skipToLoading = isSkipToLoading)
        findNavController().navigate(
            R.id.action_toD0FaceGraph,
            args.toBundle()
        )
    }


    /**
     * Rebuilds the option list from scratch on every result; tv_respMsg is shown only when a
     * current type is known.
     */
    private fun updateSettleInfos(typeBody: QueryTypeBody) {
        settleType = typeBody.settleType
        if (settleType!!.length > 0)
            requireView().findViewById<TextView>(R.id.tv_respMsg).visibility = View.VISIBLE
        else
            requireView().findViewById<TextView>(R.id.tv_respMsg).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.lineSettles)?.removeAllViews()
        settleInfos = typeBody.settleInfos
        // With no options, the change button is hidden and the empty-result layout is shown in
        // place of the list.
        if (settleInfos.isNullOrEmpty()) {
            requireView().findViewById<UIKitCommonButton>(R.id.btnSettleChange)?.visibility = View.GONE
            requireView().findViewById<CommonEmptyListLayout>(R.id.result_empty).visibility = View.VISIBLE
            requireView().findViewById<Space>(R.id.space).visibility = View.GONE
            return
        }
        requireView().findViewById<CommonEmptyListLayout>(R.id.result_empty).visibility = View.GONE
        requireView().findViewById<UIKitCommonButton>(R.id.btnSettleChange)?.visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.lineSettles)?.visibility = View.VISIBLE
        requireView().findViewById<Space>(R.id.space).visibility = View.VISIBLE
        settleInfos?.forEachIndexed { index, settleInfo ->
            addSettleItem(index, settleInfo)
        }
    }


    /**
     * Items after the first get a 16dp top margin. The view id is set to the index so
     * setSettleItemSelected can find the matching SettleInfo.
     */
    private fun addSettleItem(index: Int, settleInfo: SettleInfo) {
        val root = requireView().findViewById<LinearLayout>(R.id.lineSettles)
        val itemView =
            LayoutInflater.from(requireContext()).inflate(R.layout.layout_settle_info_item, root, false)
        val layoutParams = itemView.layoutParams
        if (index != 0 && layoutParams is LinearLayout.LayoutParams) {
            layoutParams.topMargin = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                16f,
                resources.displayMetrics
            ).toInt()
        }
        root.addView(itemView, layoutParams)
        itemView.id = index
        itemView.onClick {
            setSettleItemSelected(it)
        }
        val tvName = itemView.findViewById<TextView>(io.dcloud.base.R.id.tv_name)
        val tvDesc = itemView.findViewById<TextView>(R.id.tv_desc)
        val tvNowType = itemView.findViewById<TextView>(R.id.tv_now_type)
        tvName.text = settleInfo.settleName
        tvDesc.text = settleInfo.settleDesc

        // Preselecting the current type leaves the change button disabled, because the selection
        // equals settleType.
        if (settleInfo.settleType == settleType) {
            setSettleItemSelected(itemView)
        }

        // This runs before updateExameInfo fills these fields, so the names written here are
        // fallbacks that a review body overwrites.
        if (settleType!!.isNotEmpty() && settleType == settleInfo.settleType) {
            tvNowType.visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_respMsg).visibility = View.VISIBLE
            if (requireView().findViewById<TextView>(R.id.tvCurSettleName).text.toString().isEmpty())
                requireView().findViewById<TextView>(R.id.tvCurSettleName).text = settleInfo.settleName
            if (requireView().findViewById<TextView>(R.id.tvSettleDesc).text.toString().isEmpty())
                requireView().findViewById<TextView>(R.id.tvSettleDesc).text = settleInfo.settleDesc
        } else {
            tvNowType.visibility = View.GONE
        }
    }


    /**
     * Single selection: everything is cleared, then this item is marked. For example, with current
     * type "1", tapping "3" enables the button and tapping "1" disables it again.
     */
    private fun setSettleItemSelected(view: View) {
        setAllMethodsUnselected()
        view.isSelected = true
        view.findViewById<ImageView>(R.id.im_select).visibility = View.VISIBLE
        val curType = settleInfos?.getOrNull(view.id)?.settleType ?: ""
        selectedSettleType = curType
        requireView().findViewById<UIKitCommonButton>(R.id.btnSettleChange).isEnabled =
            selectedSettleType.isNotEmpty() && selectedSettleType != settleType
    }

    /**
     * Clears the selected state and the check icon on every option in the list.
     */
    private fun setAllMethodsUnselected() {
        for (i in 0 until requireView().findViewById<LinearLayout>(R.id.lineSettles).childCount) {
            requireView().findViewById<LinearLayout>(R.id.lineSettles).getChildAt(i).isSelected =
                false
            requireView().findViewById<LinearLayout>(R.id.lineSettles).getChildAt(i)
                .findViewById<ImageView>(R.id.im_select).visibility = View.GONE
        }
    }

    /**
     * Opens a sheet preselected at mrchIndex; picking a row stores both the index and the
     * merchant, then runs the callback.
     */
    private fun showMrchSelectableDialog(
        mrchList: List<MrchInfo>,
        itemClickListener: () -> Unit = {}
    ) {
        ArrayListSheetDialogFragment<MrchInfo>().apply {
            setData(mrchList)
            setItemSelectedPosition(mrchIndex)
            addNegativeButton()
            setItemClickListener { dialog, position ->
                dialog.dismiss()
                mrchIndex = position
                mrchInfo = mrchList[position]
                itemClickListener()
            }
            setItemDisplayConverter { it.mercName ?: "" }
        }.show(this)
    }


    /**
     * Server error codes are shown to the user in a confirmation dialog with the server's message.
     */
    override fun onCodeError(code: String, message: String) {
        popConfirmDialog(message = message)
    }

}
