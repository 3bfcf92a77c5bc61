/*
 * Runs the balance-withdrawal screen. onCreate loads balance info and WeChat binding state.
 * onViewCreated wires a custom keypad, cash limits, merchant deadline checks and the agreement
 * prompt. Each keypad edit re-runs fee calculation and withdrawEnable, which checks the amount
 * against the minimum, the single-withdrawal maximum and the preserved balance. The withdraw
 * button's listener is rebuilt each time the merchant list arrives, with that emission's expiry
 * result. After confirmation, gotoMessageCodeVerify packs a WithdrawReqBody and navigates to the
 * message-code screen. A local broadcast receiver is registered when the view is created and
 * unregistered when it is destroyed.
 */
package com.alberix.huilaidian.merchant.fragments.subsidies

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.view.animation.TranslateAnimation
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.fragment.findNavController
import com.elvishew.xlog.XLog
import com.google.gson.Gson
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.apiservice.balance.BalanceUserInfo
import com.alberix.huilaidian.merchant.apiservice.balance.WithdrawReqBody
import com.alberix.huilaidian.merchant.contract.fragmentViewModels
import com.alberix.huilaidian.merchant.contract.navGraphViewModels
import com.alberix.huilaidian.merchant.contract.onClick
import com.alberix.huilaidian.merchant.dialogs.AgreementRemindDialog
import com.alberix.huilaidian.merchant.dialogs.AgreementRemindDialog.TextSegment
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.utils.amountTextChangeWatch
import com.alberix.huilaidian.merchant.utils.getLastPage
import com.alberix.huilaidian.merchant.utils.mmkv
import com.alberix.huilaidian.merchant.utils.onceFirstObserve
import com.alberix.huilaidian.merchant.utils.onceLastObserve
import com.alberix.huilaidian.merchant.utils.popConfirmDialog
import com.alberix.huilaidian.merchant.utils.show
import com.alberix.huilaidian.merchant.utils.toCalendar
import com.alberix.huilaidian.merchant.utils.toDoubleYuan
import com.alberix.huilaidian.merchant.utils.trackEvent
import com.alberix.huilaidian.merchant.utils.yuan2UpYuan
import com.alberix.huilaidian.merchant.utils.yuan2fen
import com.alberix.huilaidian.merchant.utils.yuan2formatYuan
import com.alberix.huilaidian.merchant.viewmodels.CashLimitViewViewModel
import com.alberix.huilaidian.merchant.viewmodels.MainViewModel
import com.alberix.huilaidian.merchant.viewmodels.TADataShareViewModel
import com.alberix.huilaidian.merchant.viewmodels.UserViewModel
import com.alberix.huilaidian.merchant.viewmodels.WithdrawViewModel
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import io.dcloud.feature.sdk.DCUniMPSDK
import kotlinx.android.synthetic.main.fragment_withdraw.*
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Calendar
import kotlin.properties.Delegates
import kotlin.text.toDoubleOrNull

class WithdrawFragment : BaseFragment(), IWXAPIEventHandler {
    companion object {
        /**
         * Floor used for the per-withdrawal minimum alongside cashLimitAmt in
         * updateByBalanceUserInfo.
         */
        const val MIN_WITHDRAW_AMT = 0.01 //最小提现金额

        /**
         * These limits live in the companion, so every instance shares them and they keep their
         * last values across screens. Until queryCashLimit answers, singleMaxAmt stays 0.01, so
         * withdrawEnable rejects any amount above 0.01, e.g. 5.00 shows the 0.01 maximum tip.
         */
        var singleMaxAmt = 0.01 //  单笔最⾼可补贴提现⾦额
        var dayMaxAmt = 0.01 //日最大提现金额
        var monthMaxAmt = 0.01 //月最大提现金额
        const val ACTION_RECEIVER_WX_MESSAGE_ACTION = "ACTION_RECEIVER_WX_MESSAGE_ACTION"
    }
    /**
     * Set from the third element of the wxInfo result.
     */
    var isSubScribe = false
    private var mBalanceUserInfo: BalanceUserInfo? = null
    internal var resumeFromStar = false
    private var zombieMrchBean: ZombieMrchBean? = null
    private var mWxName = ""
    val viewModel: WithdrawViewModel by fragmentViewModels()
    private val mainViewModel: MainViewModel by navGraphViewModels(R.id.main_graph)
    private val cashLimitViewModel: CashLimitViewViewModel by fragmentViewModels()
    private val sharedViewModel: TADataShareViewModel by navGraphViewModels(R.id.subsidies_graph)
    private val userViewModel: UserViewModel by fragmentViewModels()
    /**
     * Delegates.notNull throws if read before assignment, so updateByBalanceUserInfo must run
     * before withdrawEnable or the toolbar action reads these.
     */
    internal var mMinAmt by Delegates.notNull<Double>()
    internal var preserveBalance by Delegates.notNull<Double>()
    /**
     * Built once on first access; registered in onViewCreated and unregistered in onDestroyView.
     */
    private val wxActionReceiver: BroadcastReceiver by lazy(WxActionReceiverFactory(this))
    /**
     * Forwards the broadcast's "openid" extra to requestMsgAppPushMsg.
     */
    private val wxOpenidReceiver: BroadcastReceiver by lazy {
        object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                requestMsgAppPushMsg(intent?.getStringExtra("openid"))
            }
        }
    }
    override fun layoutResId(): Int {
        return R.layout.fragment_withdraw
    }

    /**
     * Pay and delete are tested before the generic TextView branch because a Button is also a
     * TextView and would otherwise append its label. After a digit or dot is appended, the amount
     * is capped at the balance. For example, typing 150 with a balance of 100 replaces the text
     * with the formatted balance and moves the cursor to its end.
     */
    private val onKeyClick: (View) -> Unit = {
        if (it.id == R.id.buttonPay) {
            hideAnim()
        } else if (it.id == R.id.buttonDelete) {
            etWithdrawAmount?.deleteLast()
        } else if (it is TextView) {
            etWithdrawAmount?.append(it.text)
            val curYuan = etWithdrawAmount?.text.toString().toDoubleYuan()
            val maxYuan = mBalanceUserInfo?.balance.toDoubleYuan()
            if (curYuan > maxYuan) {
                val yuan = mBalanceUserInfo?.balance.yuan2formatYuan()
                etWithdrawAmount.setText(yuan)
                etWithdrawAmount.setSelection(yuan.length)
            }
        }
    }
    internal var yuanStr: String = ""

    /**
     * Balance loading starts here, before the view exists, and its result arrives through
     * viewModel.userMessage.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //请求接口
        viewModel.loadBalanceUserInfo()

        // If the account is not bound yet, user info is fetched first; the userInfo observer then
        // queries WeChat info once binding is confirmed.
        if (UserManager.getUserInfoOrDefault().isWxPubBind)
            viewModel.queryWxInfo()
        else
            userViewModel.queryUserInfo()
    }

    /**
     * 发送提现申请消息
     */
    fun requestMsgAppPushMsg(openid: String?) {
        // A null openid is sent as an empty string; the confirmation dialog opens only on the
        // first emission of the result.
        viewModel.sendMsgAppPushMsg(yuanStr, "WX_WITHDRAWAL001", openid ?: "").onceFirstObserve(viewLifecycleOwner) {
            popConfirmDialog(message = "提现申请消息已发送至公众号【示例商家助手】，请到微信进行确认。")
        }
    }

    private fun registerReceiverAction() {
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(
                wxActionReceiver,
                IntentFilter(ACTION_RECEIVER_WX_MESSAGE_ACTION)
            )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Paired with unregisterReceiver in onDestroyView, so each new view registers once.
        registerReceiverAction()
        etWithdrawAmount?.requestFocus()

        toolbar?.apply {
            setTitle(getString(R.string.comm_balance_withdraw))
            setRightActionIcon(R.drawable.icon_qa_gray_14dp)
            setRightActionListener {
                // The cost explanation screen is opened only after balance info has arrived, so it
                // gets the loaded minimum and preserved balance.
                if (mBalanceUserInfo != null) {
                    val args: Bundle = CashLimitViewFragmentArgs(
                        mMinAmt.toString(),
                        preserveBalance.toString()
                    ).toBundle()
                    findNavController().navigate(R.id.action_withdrawFragment_to_cashLimitViewFragment, args)
                }
            }
        }

//         曝光再处理
        trackEvent("balanceCashOutView") {
            // Observers are registered later in this method, so on the first view creation the
            // balance field is still null here and 0.00 is reported.
            put("source_page", getLastPage())
            put("balance_account", mBalanceUserInfo?.balance?.toDoubleOrNull() ?: 0.00)
        }
        startAnim()
        // Called before the userMessage observer is attached so mMinAmt and preserveBalance are
        // set before anything reads them.
        updateByBalanceUserInfo()
        initKeyboard()
        btnWithdrawAll.onClick {
            //可提现的金额
            etWithdrawAmount.setText(
                mBalanceUserInfo?.balance.yuan2formatYuan()
            )
        }

        //查询提现限制信息
        cashLimitViewModel.queryCashLimit().onceFirstObserve(viewLifecycleOwner) { cashLimit ->
            singleMaxAmt = cashLimit?.singleMaxAmt.toDoubleYuan()
            // The day and month limits are stored in the shared companion fields; only
            // singleMaxAmt is checked in this class.
            dayMaxAmt = cashLimit?.dayMaxAmt.toDoubleYuan()
            monthMaxAmt = cashLimit?.monthMaxAmt.toDoubleYuan()
        }

        viewModel.userMessage.observe(viewLifecycleOwner, Observer { balanceUserInfo ->
            mBalanceUserInfo = balanceUserInfo
            // Each new balance payload refreshes the minimum, total, fee, button state and shared
            // values.
            updateByBalanceUserInfo()
        })

        userViewModel.userInfo.onceLastObserve(viewLifecycleOwner) {
            UserManager.withApplication().updateAppUserInfo(it)
            updateByAppUserInfo()
            // After a fresh user-info load, the binding flag may have changed, so WeChat info is
            // fetched now if the account is bound.
            if (UserManager.getUserInfoOrDefault().isWxPubBind)
                viewModel.queryWxInfo()
        }

        viewModel.wxInfo.onceLastObserve(viewLifecycleOwner) {
            // The Triple carries the binding flag, the nickname and the subscribe flag. The
            // binding flag is written back into the cached user info so later isWxPubBind checks
            // see it.
            val subscribe = it.first
            val nickname = it.second
            isSubScribe = it.third
            mWxName = nickname
            // An empty nickname falls back to a fixed label, so tvWxName never shows blank.
            if (mWxName.isEmpty() || mWxName == "") {
                mWxName = "微信零钱"
            }
            val userInfo = UserManager.getAppUserInfo()
            userInfo?.apply { this.isWxPubBind = subscribe }
            UserManager.setAppUserInfo(userInfo)
            updateByAppUserInfo()
        }

        updateByAppUserInfo()

        viewModel.zombieMrchBean.observe(viewLifecycleOwner, Observer { bean ->
            zombieMrchBean = bean
        })

        mainViewModel.queryMrchList()
        mainViewModel.mrchInfoList.observe(viewLifecycleOwner, Observer {
            val mrchSelectionC = mainViewModel.mrchSelectionC
            val deadline = mrchSelectionC?.second?.mercLimitTime
            val supplementCount = mainViewModel.pageIndex
            // A deadline counts as expired when it is today or earlier; e.g. a deadline of the
            // current date makes isExpired true. No deadline means not expired.
            val isExpired = if (deadline.isNullOrEmpty()) {
                false
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    LocalDate.parse(deadline, DateTimeFormatter.ofPattern("yyyy-MM-dd")) <= LocalDate.now()
                } else {
                    // 日期无法解析时视为未过期
                    val deadlineDate = deadline.toCalendar("yyyy-MM-dd")
                    deadlineDate != null && deadlineDate <= Calendar.getInstance()
                }
            }
            XLog.d("商户限制最小时间==$deadline, 是否过期==$isExpired, 待完善商户数==$supplementCount")
            updatePromptInfo(
                mercLimitMinTime = deadline,
                isExpired = isExpired,
                supplementMrchCount = supplementCount
            )
            // The withdraw button's listener is replaced on every merchant-list emission, so it
            // always carries the latest expiry result.
            initBtnWithdraw(isExpired)
        })
        showAgreementDialog()
    }

    fun initKeyboard() {
        // TYPE_NULL stops the system soft keyboard from opening, leaving the in-page keypad as the
        // only input.
        etWithdrawAmount?.inputType = InputType.TYPE_NULL
        etWithdrawAmount?.addTextChangedListener(
            amountTextChangeWatch(
                0.01,
                999999.99,
                false,
                false,
                true,
                {
                    updateHandingFee()
                    // 不足 直接禁用
                    val amount = etWithdrawAmount?.text.toString().toDoubleYuan()
                    // The enable result is also stored in the view model so
                    // updateByBalanceUserInfo can restore the same button state later.
                    btnWithdraw.isEnabled = withdrawEnable(amount).apply {
                        viewModel.setEnabled(this@apply)
                    }

                    // An empty field gets the smaller text size and the default tip, undoing any
                    // error tip left by withdrawEnable.
                    if ((it?.length ?: 0) == 0) {
                        etWithdrawAmount?.textSize = 24f
                        llWithdrawTip2.visibility = View.GONE
                        llWithdrawTip1.visibility = View.VISIBLE
                    } else {
                        etWithdrawAmount?.textSize = 40f
                    }
                }
            )
        )

        button0?.setOnClickListener(onKeyClick)
        button1?.setOnClickListener(onKeyClick)
        button2?.setOnClickListener(onKeyClick)
        button3?.setOnClickListener(onKeyClick)
        button4?.setOnClickListener(onKeyClick)
        button5?.setOnClickListener(onKeyClick)
        button6?.setOnClickListener(onKeyClick)
        button7?.setOnClickListener(onKeyClick)
        button8?.setOnClickListener(onKeyClick)
        button9?.setOnClickListener(onKeyClick)
        buttonDot?.setOnClickListener(onKeyClick)
        buttonDelete?.setOnClickListener(onKeyClick)
        buttonPay?.onClick(onKeyClick)
    }

    fun changeVisible() {
        llWithdrawTip2.visibility = View.VISIBLE
        llWithdrawTip1.visibility = View.GONE
    }

    /**
     * 删除输入框中的最后一个字符
     */
    fun EditText.deleteLast() {
        // Does nothing on null or empty text; otherwise it drops one trailing character.
        val content = text?.toString() ?: return
        val length = content.length
        if (length <= 0) {
            return
        }
        setText(content.substring(0, length - 1))
    }

    private fun startAnim() {
        etWithdrawAmount.setOnClickListener {
            bottomKeyboard.visibility = View.VISIBLE
            // The type argument 1 is Animation.RELATIVE_TO_SELF, so the keypad slides up from one
            // full height below its place. fillAfter keeps it at its end position.
            val mShowAction = TranslateAnimation(
                1, 0.0f, 1, 0.0f, 1,
                1.0f, 1, 0.0f
            )
            etWithdrawAmount?.apply {
                requestFocus()
            }
            mShowAction.duration = 200
            mShowAction.fillAfter = true
            bottomKeyboard.postDelayed({
                bottomKeyboard.clearAnimation()
                bottomKeyboard.startAnimation(mShowAction)
            }, 100)
        }
    }

    private fun hideAnim() {
        val mHiddenAction = TranslateAnimation(
            1, 0.0f, 1, 0.0f, 1,
            0.0f, 1, 1.0f
        )
        etWithdrawAmount.isCursorVisible = false
        mHiddenAction.duration = 200
        // The keypad is set to GONE and the slide-down starts only after a 100 ms delay.
        bottomKeyboard.postDelayed({
            bottomKeyboard.visibility = View.GONE
            bottomKeyboard.startAnimation(mHiddenAction)
        }, 100)
    }

    private fun updateByAppUserInfo() {
        // The bind button's click listener is set again on each call; it opens the mini program
        // and marks resumeFromStar.
        if (UserManager.getUserInfoOrDefault().isWxPubBind) {
            tvWxName.visibility = View.VISIBLE
            btnBindWx.visibility = View.GONE
            tvWxName.text = mWxName
        } else {
            //关注公众号
            tvWxName.visibility = View.GONE
            btnBindWx.visibility = View.VISIBLE
            btnBindWx.onClick {
                DCUniMPSDK.getInstance().openUniMP(requireContext(), "YOUR_UNI_MP_APP_ID")
                resumeFromStar = true
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-queries user info on every resume, so a binding completed elsewhere updates the
        // WeChat row on return.
        userViewModel.queryUserInfo()
    }

    private fun initBtnWithdraw(isExpired: Boolean) {
        btnWithdraw.onClick(WithdrawClickListener(this, isExpired))
    }

    fun showWithdrawDoubleDialog() {
        WithdrawDoubleDialogFragment().apply {
            setOnConfirmListener(WithdrawDoubleDialogWxAuthAction(this))
        }.show(this)
    }

    fun trackRiskEvent(status: Boolean, riskControlType: String?) {
        trackEvent("balanceCashControl") {
            put("is_risked", status)
            put("risk_control_type", riskControlType)
        }
    }

    private fun showAgreementDialog() {
        // The agreement flag is stored per user number as JSON. A missing entry, a null mmkv
        // instance or unparseable JSON all count as not agreed, so the dialog is shown again.
        val agreeStatusJson =
            mmkv()?.getString(UserManager.getUserInfoOrDefault().usrNo + "&withdraw_agreement", null)
        val agreeStatus = agreeStatusJson?.let {
            try {
                Gson().fromJson(it, Boolean::class.javaObjectType)
            } catch (e: Exception) {
                null
            }
        } ?: false

        if (!agreeStatus) {
            AgreementRemindDialog().apply {
                setDescriptions(
                    TextSegment("为了遵守国家法律法规及监管规定，并继续为您提供余额补贴提现服务，请您仔细阅读"),
                    TextSegment(
                        "《示例余额补贴提现协议》",
                        isAgreementText = true,
                        agreementUrl = "https://cdn.example/app-resources/merchant/protocols.subsidiesWithdraw.html"
                    ),
                    TextSegment("并遵守本协议。\n\n如您同意，请点击“同意”开始接受我们的服务")
                )
                setButtons("我再想想", callback = WithdrawAgreementCallback(this))
            }.show(this@WithdrawFragment)
        }
    }

    private fun updatePromptInfo(
        mercLimitMinTime: String?,
        isExpired: Boolean,
        supplementMrchCount: Int
    ) {
        // The prompt appears only when a deadline exists and at least one merchant still needs its
        // details completed. The text depends on whether the deadline has passed.
        if (mercLimitMinTime.isNullOrEmpty()) {
            prompt_info.visibility = View.GONE
            return
        }

        if (supplementMrchCount > 0) {
            prompt_info.visibility = View.VISIBLE
            val info = StringBuilder()
            if (!isExpired) {
                info.append("根据《示例商户整改方案》，请于${mercLimitMinTime}前完善商户信息，")
                info.append("逾期将无法提现，请及时处理，如带来不便，敬请谅解。")
            } else {
                info.append("当前账户存在未完善信息的商户，无法进行提现，请前往完善。")
            }
            prompt_info.text = info.toString()
        } else {
            prompt_info.visibility = View.GONE
        }
    }

    private fun withdrawEnable(amount: Double): Boolean {
        // Checks run in a fixed order and the first failure sets the tip. For example, with a
        // balance of 100, preserveBalance 20 and an amount of 90, 100 - 90 = 10 < 20, so the
        // preserved-balance tip is shown and the result is false.
        if (amount < mMinAmt) {
            changeVisible()
            llWithdrawTip2.text = "单笔最低提现金额" + mMinAmt + "元"
            return false
        } else if (amount > singleMaxAmt) {
            changeVisible()
            llWithdrawTip2.text = "单笔最高可提现金额" + singleMaxAmt + "元"
            return false
        } else if (mBalanceUserInfo?.balance.toDoubleYuan() - amount < preserveBalance
        ) {
            changeVisible()
            llWithdrawTip2.text = "余额需留存" + preserveBalance + "元，活动结束后可提现"
            return false
        } else {
            llWithdrawTip2.visibility = View.GONE
            llWithdrawTip1.visibility = View.VISIBLE
            return true
        }
    }

    private fun isEnoughBalance(amount: Double): Boolean {
        val balance = mBalanceUserInfo?.balance.toDoubleYuan()
        val handingFee = getHandFee().toDoubleYuan()
        // 余额扣除提现金额及手续费后的剩余
        val amountDiscount = balance - amount - handingFee
        // When the amount plus fee would use up the balance, the fee is taken out of the amount
        // instead. Balance 100, amount 100, fee 1: 100-100-1 = -1, then 100-(100-1) = 1 ≥ 0, so
        // true. Balance 0.5, amount 0.5, fee 1: -1, and the amount is not above the fee, so false.
        return (if (amountDiscount <= 0 && amount > handingFee) balance - (amount - handingFee)
        else amountDiscount) >= 0
    }

    private fun updateHandingFee() {
        val fee = getHandFee()
        tvHandingFee.text = "${fee}元"
    }

    private fun getHandFee(useComma: Boolean = false): String {
        // The fee is the fixed chargeAmt plus the service fee, passed through yuan2UpYuan. For
        // example, chargeAmt 1 and a 200 yuan amount at serviceRate 0.006 give 1 + 1.2 = 2.2
        // before formatting.
        val chargeFee = mBalanceUserInfo?.chargeAmt?.toDoubleYuan() ?: 0.0
        val servFee = getServeFee().toDoubleYuan()
        val handFee = chargeFee + servFee
        return handFee.yuan2UpYuan(useComma = useComma)
    }

    private fun getServeFee(): String {
        // An empty field is treated as 0.00, which gives a service fee of zero.
        val tui = if (etWithdrawAmount.text.isNotEmpty()) {
            etWithdrawAmount.text.toString()
        } else {
            "0.00"
        }
        val curYuan = tui.toDoubleYuan()
        val serveRate = mBalanceUserInfo?.serviceRate?.toDoubleYuan() ?: 0.0
        val servFee = curYuan * serveRate
        return servFee.yuan2UpYuan()
    }

    private fun updateByBalanceUserInfo() {
        // The three keypad dependencies (minimum, fee text and button state) are refreshed
        // together whenever balance info changes.
        mMinAmt = mBalanceUserInfo?.cashLimitAmt.toDoubleYuan(MIN_WITHDRAW_AMT)

        tvTotalBalance.text =
            "可用提现余额¥${mBalanceUserInfo?.balance.yuan2formatYuan()}元"

        updateHandingFee()
        btnWithdraw.isEnabled = viewModel.isEnabled()

        preserveBalance = mBalanceUserInfo?.preserveBalance.toDoubleYuan()
        // Publishes preserveBalance and chargeAmt on the subsidies-graph view model so other
        // screens in that graph can read them.
        sharedViewModel.latitude = preserveBalance
        sharedViewModel.longitude = mBalanceUserInfo?.chargeAmt?.toDoubleOrNull() ?: 0.00
    }

    fun showSureDialog() {
        // The confirmation dialog opens only if isEnoughBalance passes; confirming it dismisses
        // the dialog and goes to verification with the formatted amount.
        if (isEnoughBalance(etWithdrawAmount.text.toString().toDoubleYuan())) {
            val amt = etWithdrawAmount?.text?.toString().yuan2formatYuan()
            WithdrawConfirmDialogFragment().apply {
                pickAmt = amt
                setOnConfirmListener {
                    dismiss()
                    gotoMessageCodeVerify(amt)
                }
            }.show(this@WithdrawFragment)
        } else {
            popConfirmDialog(message = "余额不足，无法提现")
        }

    }

    fun gotoMessageCodeVerify(yuanStr: String) {
        val body = WithdrawReqBody()
        // Amounts are sent in fen. serviceFee is recomputed from the current field text, not from
        // the yuanStr argument.
        body.cashAmt = yuanStr.yuan2fen()
        body.chargeAmt = (mBalanceUserInfo?.chargeAmt ?: "0.0").yuan2fen()
        body.wxNickName = mWxName
        body.serviceFee = getServeFee().yuan2fen()

        val args: Bundle =
            MessageCodeFragmentArgs(
                body,
                zombieMrchBean,
                "1"
            ).toBundle()
        findNavController().navigate(
            R.id.action_withdrawFragment_to_messageCodeFragment,
            args
        )
    }

    override fun onReq(req: BaseReq?) {

    }

    override fun onResp(resp: BaseResp) {
        // Only logs the WeChat SDK response as JSON; nothing else reacts to it here.
        XLog.d("%%%" + Gson().toJson(resp))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(wxActionReceiver)
    }

}
