/*
 * Each withdraw click passes through gates in a fixed order: WeChat official account binding, then
 * subscription, then the server limit check through checkCashLimit; each of the first two gates
 * returns early with a dialog. The limit check's code picks a dialog, a navigation or an inline
 * tip, and the value of that branch becomes the fail reason sent with balanceCashOutEvent. The
 * listener shares state with WithdrawFragment: it writes yuanStr and resumeFromStar, reads
 * isSubScribe, and reads the static limits that CashLimitObserver stores.
 */
package com.alberix.huilaidian.merchant.fragments.subsidies

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.navigation.fragment.findNavController
import com.elvishew.xlog.XLog
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.dialogs.AskWxPubDialogFragment
import com.alberix.huilaidian.merchant.utils.isSubScribeOrNothing
import com.alberix.huilaidian.merchant.utils.hideSoftInputFromWindow
import com.alberix.huilaidian.merchant.utils.onceFirstObserve
import com.alberix.huilaidian.merchant.utils.popConfirmAndCancelDialog
import com.alberix.huilaidian.merchant.utils.popConfirmDialog
import com.alberix.huilaidian.merchant.utils.show
import com.alberix.huilaidian.merchant.utils.trackEvent
import com.alberix.huilaidian.merchant.utils.yuan2formatYuan
import net.welvenia.android.uikit.button.UIKitCommonButton
import net.welvenia.android.uikit.toast

/**
 * Click handler for the withdraw button. isExpired is fixed when the handler is built, not read at
 * click time.
 */
internal class WithdrawClickListener(
        private val fragment: WithdrawFragment,
        private val isExpired: Boolean
):(View) -> Unit{
    override fun invoke(button: View) {
        // Needs the fragment's view; the amount is read from the field at click time.
        val withdrawAmount = fragment.view!!.findViewById<EditText>(R.id.etWithdrawAmount)?.text?.toString()
        // The amount is formatted before any check, so every later branch and the dialog callback
        // use the same yuanStr.
        fragment.yuanStr = withdrawAmount.yuan2formatYuan(false)

        // 首先检查是否有绑定公众号
        if (!UserManager.getUserInfoOrDefault().isWxPubBind) {

            // The WeChat binding check comes first. This handler runs again from this dialog only
            // when isSubScribeOrNothing() holds for the reloaded user info, and this click stops
            // here.
            AskWxPubDialogFragment().apply { setOnStarListener{
                if(UserManager.getUserInfoOrDefault().isSubScribeOrNothing()){
                    // The rerun goes through every gate again with the same button and the same
                    // isExpired.
                    this@WithdrawClickListener.invoke(button)
                }
            } }.show(fragment)
            return
        }

        // 检测到微信号未关注公众号时，弹窗引导关注
        if (!fragment.isSubScribe) {
            // The block runs only on confirm; cancelling just closes the dialog.
            fragment.popConfirmAndCancelDialog(
                message = "检测到当前用户关联微信未关注【示例服务助理】公众号，请关注后重试。",
                confirmText = "去关注"){
                // 跳转微信
                val launchIntent = try {
                    // A null result or any exception both end up as null, which is handled as
                    // "WeChat not installed".
                    fragment.requireContext().packageManager.getLaunchIntentForPackage("com.tencent.mm")
                } catch (e: Exception) {
                    null
                }
                // 检查是否能成功得到 微信 Intent
                if (launchIntent == null) {
                    // Without WeChat, nothing is copied and nothing is launched.
                    fragment.toast("请先安装微信")
                    return@popConfirmAndCancelDialog
                }
                // 将公众号微信复制到剪切板
                val cmb = fragment.requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                val mClipData = ClipData.newPlainText("Text", "示例服务助理")
                // The name is put on the clipboard before launch, so it is already there when
                // WeChat opens.
                cmb?.setPrimaryClip(mClipData)
                // The long toast tells the user the name is on the clipboard.
                fragment.toast("已将公众号“示例服务助理”复制到剪切板", Toast.LENGTH_LONG)
                // 启动微信
                fragment.requireContext().startActivity(launchIntent)
                // Set only after startActivity returns without throwing.
                fragment.resumeFromStar = true
            }
            // This click ends here; a later click reads isSubScribe again.
            return
        }

        // 提现限额校验
        fragment.viewModel.checkCashLimit(cashAmt = fragment.yuanStr).onceFirstObserve(fragment.viewLifecycleOwner) { result->
            val code = result.first
            // The result carries the code first, the server message second and the risk merchant
            // list third.
            val errMessage = result.second
            // The last expression of each branch becomes failReason, which is sent with the
            // failure event below.
            val failReason: Any = when(code){
                "A0021" -> {
                    // Over the single limit: the dialog's confirm opens the limit page with
                    // mMinAmt and preserveBalance as strings.
                    fragment.popConfirmAndCancelDialog("提现失败", errMessage, confirmText = "查看提现说明", onConfirmListener = {
                        fragment.findNavController().navigate(R.id.action_withdrawFragment_to_cashLimitViewFragment,
                            CashLimitViewFragmentArgs(fragment.mMinAmt.toString(), fragment.preserveBalance.toString()).toBundle())
                    })
                    // Each risk event below is sent with status true and its own label.
                    fragment.trackRiskEvent(
                            status = true,
                            "超提现额度"
                    )
                    "单笔超额"
                }

                "A0022" -> {
                    // Day limit: the tip shows WithdrawFragment.dayMaxAmt, e.g. 5000.0 gives
                    // "日最高可提现额度5000.0元", and that text becomes the fail reason.
                    fragment.changeVisible()
                    fragment.view!!.findViewById<TextView>(R.id.llWithdrawTip2).run {
                        text = "日最高可提现额度${WithdrawFragment.dayMaxAmt}元"
                        text.toString()
                    }
                }

                "A0023" -> {
                    // Month limit, built the same way from monthMaxAmt.
                    fragment.changeVisible()
                    fragment.view!!.findViewById<TextView>(R.id.llWithdrawTip2).run {
                        text = "月最高可提现额度${WithdrawFragment.monthMaxAmt}元"
                        text.toString()
                    }
                }

                "A0024", "A0027" -> {
                    // Both codes show the server message with the label for being outside the
                    // accepted hours.
                    fragment.popConfirmDialog("提现失败", errMessage)
                    fragment.trackRiskEvent(
                            status = true,
                            "非提现时间"
                    )
                    "不在受理时间段"
                }

                "YE029" -> {
                    // A fixed message is shown here instead of the server's.
                    fragment.popConfirmDialog("提现失败", "您当天的提现次数已用尽，请次日重试")
                    fragment.trackRiskEvent(
                            status = true,
                            "笔数限制"
                    )
                    "笔数限制"
                }

                "A0026" -> {
                    // The withdraw function is switched off; the server message is shown.
                    fragment.popConfirmDialog("提现失败", errMessage)
                    fragment.trackRiskEvent(
                            status = true,
                            "功能关闭"
                    )
                    "功能关闭"
                }

                "RISK" -> {

                    // The list may be null or empty. Navigation still goes ahead and passes null
                    // when the list is null.
                    val riskMrchList = result.third
                    // The risk event and the navigation happen only when the user confirms, but
                    // the fail reason is set at once.
                    fragment.popConfirmAndCancelDialog(
                            message = "检测到用户存在高风险商户，请先完成商户信息申诉",
                            confirmText = "查看"
                    ) {
                        if (riskMrchList.isNullOrEmpty()) {
                            XLog.w("风险用户，服务端未返回风险商户列表")
                            fragment.toast("风险用户，服务端未返回风险商户列表")
                        }
                        fragment.trackRiskEvent(
                                status = true,
                                "风险商户"
                        )
                        // The list becomes an array for the arguments; null stays null.
                        fragment.findNavController().navigate(
                                R.id.action_withdrawFragment_to_withdrawRiskFailFragment,
                                WithdrawRiskFailFragmentArgs(riskMrchList?.toTypedArray()).toBundle()
                        )
                    }
                    "风险商户"
                }
                "AUTH" -> {
                    // No risk event is tracked for this code.
                    fragment.showWithdrawDoubleDialog()
                }

                else -> {
                    // 商户信息待完善时，导航到商户完善
                    if (isExpired){
                        // isExpired takes precedence over every code not matched above. The
                        // keyboard is hidden before moving to the fail screen.
                        hideSoftInputFromWindow(fragment.view!!.findViewById<UIKitCommonButton>(R.id.btnWithdraw))
                        // Navigates to the fail page for merchant info that still needs
                        // completing.
                        fragment.findNavController().navigate(R.id.action_withdrawFragment_to_withdrawFailFragment)
                        fragment.trackRiskEvent(
                                status = true,
                                "商户待完善"
                        )
                        "商户待完善"
                    }else{
                        // Reached only when isExpired is false.
                        when (code) {
                            "300273" -> {
                                fragment.popConfirmDialog("提现失败", "用户已被冻结，无法提现")
                                fragment.trackRiskEvent(
                                        status = true,
                                        "用户黑名单"
                                )
                                // The fail reason is the server message, not a fixed label.
                                errMessage
                            }

                            "" -> {
                                // An empty code leads on to the confirmation dialog, with a risk
                                // event sent as status false and an empty reason.
                                fragment.showSureDialog()
                                fragment.trackRiskEvent(
                                        status = false,
                                        ""
                                )
                                ""
                            }

                            else -> {
                                // Any other code shows the server message and uses it as the fail
                                // reason.
                                fragment.popConfirmDialog("提现失败", errMessage)
                                errMessage
                            }
                        }
                    }
                }
            }

            // 全局埋点
            if (code.isNotEmpty()){
                // Sent for every non-empty code, so the empty-code path that leads to confirmation
                // sends no failure event.
                trackEvent("balanceCashOutEvent"){
                    put("action_result", "提现失败")
                    put("fail_reason", failReason)
                }
            }
        }
    }
}
