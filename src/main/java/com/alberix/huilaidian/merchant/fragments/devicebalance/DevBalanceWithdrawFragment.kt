/*
 * Implements the screen where a user claims an incentive balance: the amount and serial number
 * come from navigation arguments, and the screen shows whether the user's WeChat official account
 * is bound. onCreate starts the loads, and the observers in onViewCreated store the WeChat
 * nickname and follow state and redraw the binding views. The withdraw button is wired only after
 * the merchant list arrives, because its handler needs the merchant-expiry result. A click goes
 * through a server cash-limit check, then either routes to SMS code verification or shows a
 * failure dialog or screen. When WeChat is launched, resumeFromStar is set so that onResume
 * refreshes the user info, which in turn re-queries the WeChat info.
 */
package com.alberix.huilaidian.merchant.fragments.devicebalance

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.navigation.fragment.findNavController
import com.elvishew.xlog.XLog
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.apiservice.balance.WithdrawReqBody
import com.alberix.huilaidian.merchant.contract.fragmentViewModels
import com.alberix.huilaidian.merchant.contract.navGraphViewModels
import com.alberix.huilaidian.merchant.contract.onClick
import com.alberix.huilaidian.merchant.dialogs.AskWxPubDialogFragment
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.fragments.subsidies.MessageCodeFragmentArgs
import com.alberix.huilaidian.merchant.fragments.subsidies.WithdrawConfirmDialogFragment
import com.alberix.huilaidian.merchant.fragments.subsidies.WithdrawRiskFailFragmentArgs
import com.alberix.huilaidian.merchant.fragments.subsidies.ZombieMrchBean
import com.alberix.huilaidian.merchant.utils.hideSoftInputFromWindow
import com.alberix.huilaidian.merchant.utils.init
import com.alberix.huilaidian.merchant.utils.logW
import com.alberix.huilaidian.merchant.utils.onceFirstObserve
import com.alberix.huilaidian.merchant.utils.onceLastObserve
import com.alberix.huilaidian.merchant.utils.popConfirmAndCancelDialog
import com.alberix.huilaidian.merchant.utils.popConfirmDialog
import com.alberix.huilaidian.merchant.utils.show
import com.alberix.huilaidian.merchant.utils.toCalendar
import com.alberix.huilaidian.merchant.utils.trackEvent
import com.alberix.huilaidian.merchant.utils.yuan2fen
import com.alberix.huilaidian.merchant.utils.yuan2formatYuan
import com.alberix.huilaidian.merchant.viewmodels.MainViewModel
import com.alberix.huilaidian.merchant.viewmodels.UserViewModel
import com.alberix.huilaidian.merchant.viewmodels.WithdrawViewModel
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Calendar
import kotlinx.android.synthetic.main.fragment_dev_balance_withdraw.*
import net.welvenia.android.uikit.toast

class DevBalanceWithdrawFragment : BaseFragment() {

    private val userViewModel by fragmentViewModels<UserViewModel>()
    private val viewModel by fragmentViewModels<WithdrawViewModel>()
    private val mainViewModel by navGraphViewModels<MainViewModel>(R.id.main_graph)
    /**
     * Assigned in onCreate from the arguments, before onViewCreated reads it, so the view code may
     * use it without a check.
     */
    private lateinit var withdrawAmount: String
    private lateinit var withdrawSerialNo: String
    /**
     * Filled by the view model observer; it can still be null when gotoMessageCodeVerify passes it
     * on.
     */
    private var zombieMrchBean: ZombieMrchBean? = null
    /**
     * Stays empty until the WeChat info arrives; whatever it holds at click time goes into the
     * withdraw request.
     */
    private var mWxName: String = ""
    /**
     * Starts false, so a bound user who taps before the WeChat info loads is asked to follow the
     * account.
     */
    private var isSubScribe:Boolean =false;
    /**
     * Set whenever WeChat is launched from this screen and cleared in onResume, so returning from
     * WeChat triggers exactly one user-info refresh.
     */
    private var resumeFromStar = false;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = DevBalanceWithdrawFragmentArgs.fromBundle(requireArguments())
        withdrawAmount = args.amount
        withdrawSerialNo = args.serialNo

        // If the user is already bound, the WeChat info is queried at once; otherwise the user
        // info is refreshed first, and its observer queries the WeChat info only if the binding
        // has become true.
        viewModel.loadBalanceUserInfo()
        if (UserManager.getUserInfoOrDefault().isWxPubBind) {
            viewModel.queryWxInfo()
        } else {
            userViewModel.queryUserInfo()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar?.init {
            setTitle("领取激励金")
        }
        trackEvent("bountyCashOutView")
        onBackPressed()
        requireView().findViewById<TextView>(R.id.tvAmount)?.text = yuan2formatYuan(withdrawAmount)
        userViewModel.userInfo.onceLastObserve(viewLifecycleOwner) {
            UserManager.withApplication().updateAppUserInfo(it)
            updateByAppUserInfo()
            if (UserManager.getUserInfoOrDefault().isWxPubBind) {
                viewModel.queryWxInfo()
            }
        }
        viewModel.wxInfo.onceLastObserve(viewLifecycleOwner) {
            // The values come in this order: bind flag, nickname, subscribed flag.
            val (wxPubBind, wxNickName,subScribe) = it
            isSubScribe = subScribe
            mWxName = wxNickName
            // Writes the bind flag back into the stored user info, so later getUserInfoOrDefault
            // checks (button handler, updateByAppUserInfo) see the server's answer.
            UserManager.setAppUserInfo(
                UserManager.getAppUserInfo()?.apply {
                    isWxPubBind = wxPubBind
                }
            )
            updateByAppUserInfo()
        }

        // Draws from the cached user info straight away, before either query answers.
        updateByAppUserInfo()
        viewModel.zombieMrchBean.observe(viewLifecycleOwner) {
            zombieMrchBean = it
        }

        mainViewModel.queryMrchList()
        // Each emission installs the click handler again with the latest expiry result, so the
        // button does nothing until the first merchant list arrives.
        mainViewModel.mrchInfoList.observe(viewLifecycleOwner) {
            it.run {
                val limit = mainViewModel.mrchSelectionC?.second?.mercLimitTime
                val pageIndex = mainViewModel.pageIndex

                // A limit date that is today or earlier counts as expired, and a null or empty
                // limit never does. For example, a limit equal to today gives true, and tomorrow's
                // date gives false. The pre-O branch gets the same result through Calendar, and a
                // string that fails to parse yields not expired.
                val isExpired = !limit.isNullOrEmpty() && if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    //小于今天为过期，包含今天。
                    LocalDate.parse(
                        limit,
                        DateTimeFormatter.ofPattern("yyyy-MM-dd")
                    ) <= LocalDate.now()
                } else {
                    val calendar = limit.toCalendar("yyyy-MM-dd")
                    calendar != null && calendar <= Calendar.getInstance()
                }
                XLog.d("商户限制最小时间==$limit, 是否过期==$isExpired, 待完善商户数==$pageIndex")
                initBtnWithdraw(isExpired)
            }
        }
    }

    private fun initBtnWithdraw(isExpired: Boolean) {
        btnGetBalance.onClick {
            if (UserManager.getUserInfoOrDefault().isWxPubBind) {
                // For a bound user who has not followed, the account name is copied to the
                // clipboard and WeChat is opened. The click then stops without calling the
                // cash-limit check.
                if (!isSubScribe) {
                    popConfirmAndCancelDialog(
                        message = "检测到当前用户关联微信未关注【演示服务号】公众号，请关注后重试。",
                        confirmText = "去关注") {
                        // getLaunchIntentForPackage returns null when WeChat is not installed, and
                        // that case shows the install toast.
                        val launchIntent = try {
                            requireContext().packageManager.getLaunchIntentForPackage("com.tencent.mm")
                        } catch (e: Exception) {
                            null
                        }
                        if (launchIntent == null) {
                            toast(message = "请先安装微信")
                            return@popConfirmAndCancelDialog
                        }

                        val clipboardManager =
                            requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                        val clipData = ClipData.newPlainText("Text", "演示服务号")
                        clipboardManager?.setPrimaryClip(clipData)
                        toast("已将公众号“演示服务号”复制到剪切板", Toast.LENGTH_LONG)
                        requireContext().startActivity(launchIntent)
                        resumeFromStar = true
                    }
                    return@onClick
                }
                val pickAmt = yuan2formatYuan(withdrawAmount,false)
                // Type "2" is the same type sent later in the withdraw request and in the
                // code-verification arguments.
                viewModel.checkCashLimit(type = "2", cashAmt = pickAmt).onceFirstObserve(viewLifecycleOwner) { triple ->
                    val (status, msg, mr) = triple
                    // Order of precedence: the server codes RISK, A0026 and A0027 win first. After
                    // that a locally expired merchant blocks the claim even if the server passed
                    // it. Then come the unbound (300272) and frozen (300273) codes, and a null or
                    // empty status means the check passed.
                    when (status) {
                        "RISK" -> {
                            //风险用户
                            popConfirmAndCancelDialog(
                                message = "检测到用户存在高风险商户，请先完成商户信息申诉",
                                confirmText = "查看") {
                                // An empty merchant list still navigates to the risk screen after
                                // the toast; the array passed may be null.
                                if (mr.isNullOrEmpty()) {
                                    toast(
                                        logW(
                                            msg = "风险用户，服务端未返回风险商户列表"
                                        )
                                    )
                                }

                                trackRiskEvent(true,"风险商户")
                                val array = mr?.toTypedArray()
                                findNavController().navigate(
                                    R.id.action_devBalanceWithdrawFragment_to_risk_mrch_fail_graph,
                                    WithdrawRiskFailFragmentArgs(array).toBundle()
                                )
                            }
                        }
                        "A0026" -> {
                            //功能已关闭
                            popConfirmDialog("领取失败", msg)
                            trackRiskEvent(true,"功能关闭")
                        }
                        "A0027" -> {
                            //领取时间不对
                            popConfirmDialog("领取失败", msg)
                            trackRiskEvent(true,"非领取时间")
                        }
                        else -> when {
                            isExpired -> {
                                //商户待完善，跳页面
                                hideSoftInputFromWindow(btnGetBalance)
                                findNavController().navigate(R.id.action_devBalanceWithdrawFragment_to_unfilled_mrch_fail_graph)
                                trackRiskEvent(true,"商户待完善")
                            }
                            status == "300272" -> {
                                //没有绑定商户，进添加页面
                                showAddBindMrchSureDialog()
                            }
                            status == "300273" -> {
                                //用户被冻结
                                popConfirmDialog("领取失败", "用户已被冻结，无法领取")
                                trackRiskEvent(true,"用户黑名单")
                            }
                            // Only here does the flow continue, to SMS verification, and it is
                            // tracked as not blocked.
                            status.isNullOrEmpty() -> {
                                gotoMessageCodeVerify(withdrawAmount)
                                trackRiskEvent(false,"")
                            }
                            else -> popConfirmDialog("领取失败", msg)
                        }
                    }
                }
            } else {
                // For an unbound user, the dialog's follow action opens WeChat only if it is
                // installed; otherwise nothing happens.
                AskWxPubDialogFragment().apply {
                    setOnStarListener {
                        val launchIntent = this@DevBalanceWithdrawFragment.requireContext().packageManager
                            .getLaunchIntentForPackage("com.tencent.mm")
                        if (launchIntent != null) {
                            this@DevBalanceWithdrawFragment.requireContext().startActivity(launchIntent)
                            resumeFromStar = true
                        }
                    }
                }.show(this)
            }
        }

    }

    /**
     * Its confirm action sends the user to the merchant-binding screen, because a server status of
     * 300272 means no merchant is bound.
     */
    fun showAddBindMrchSureDialog() {
        popConfirmAndCancelDialog(
            message = "当前用户未绑定商户，无法进行领取，请先前往添加商户。",
            confirmText = "立即添加",
        ) {
            findNavController().navigate(R.id.action_devBalanceWithdrawFragment_to_mrchBindFragment)
        }
    }

    /**
     * Sends the withdraw request directly, with the amount converted to fen and type "2", and
     * closes the dialog after the request is sent.
     */
    private fun showSureDialog() {
        WithdrawConfirmDialogFragment().apply {
            setTitle("激励金领取")
            pickAmt = yuan2formatYuan(withdrawAmount)
            setOnConfirmListener {
                viewModel.withdrawApply(
                    cashAmt = yuan2fen(withdrawAmount),
                    wxNickName = mWxName,
                    type = "2",
                    orderNo = withdrawSerialNo
                )
                dismiss()
            }
        }.show(this)
    }

    override fun layoutResId(): Int {
        return R.layout.fragment_dev_balance_withdraw
    }

    override fun onResume() {
        super.onResume()
        // Runs when the user returns after WeChat was launched, so a new binding or follow made in
        // WeChat is picked up through the user-info observer.
        if (resumeFromStar) {
            userViewModel.queryUserInfo()
        }
        resumeFromStar = false
    }

    /**
     * startResult is "1" when the claim was blocked and "2" when it passed; a claim that passed
     * sends an empty control type.
     */
    fun trackRiskEvent(isRisked: Boolean,riskControlType: String){
        trackEvent("balanceCashControl"){
            put("startResult", if(isRisked)"1" else "2")
            put("riskControlType", riskControlType)
        }
    }

    /**
     * Toggles between the bind button and the nickname row using the stored bind flag. Each call
     * on the unbound path sets the bind button's click handler again.
     */
    private fun updateByAppUserInfo() {
        if (!UserManager.getUserInfoOrDefault().isWxPubBind) {
            requireView().findViewById<TextView>(R.id.btnBindWx)?.visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.layoutWxName)?.visibility = View.GONE
            requireView().findViewById<TextView>(R.id.btnBindWx)?.onClick {

                // This path checks that WeChat is installed before showing the dialog, so the
                // follow action can start the intent without a null check.
                val launchIntent = try {
                    requireContext().packageManager.getLaunchIntentForPackage("com.tencent.mm")
                } catch (e: Exception) {
                    null
                }
                if (launchIntent == null) {
                    toast(message = "请先安装微信")
                    return@onClick
                }

                AskWxPubDialogFragment().apply {
                    setOnStarListener {
                        this@DevBalanceWithdrawFragment.requireContext().startActivity(launchIntent)
                        resumeFromStar = true
                    }
                }.show(this)
            }
        } else {
            requireView().findViewById<LinearLayout>(R.id.layoutWxName)?.visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.btnBindWx)?.visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvWxName)?.text = mWxName
        }
    }

    /**
     * Builds the request for the verification screen: the amount in fen, the current nickname,
     * type "2", this order's serial number, and a service fee and charge of zero. The merchant
     * bean, which may be null, goes along with it.
     */
    fun gotoMessageCodeVerify(yuanStr:String){
        val params = WithdrawReqBody()
        params.cashAmt = yuan2fen(yuanStr)
        params.wxNickName = mWxName
        params.type = "2"
        params.orderNo = withdrawSerialNo
        params.serviceFee = yuan2fen(0.0)
        params.chargeAmt = yuan2fen(0.0)

        findNavController().navigate(
            R.id.action_devBalanceWithdrawFragment_to_withdraw_code_graph,
            MessageCodeFragmentArgs(params,zombieMrchBean,"2").toBundle()
        )
    }
}
