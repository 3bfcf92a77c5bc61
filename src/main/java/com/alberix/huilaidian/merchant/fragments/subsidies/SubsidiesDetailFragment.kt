/*
 * Shows the detail screen for one balance bill entry. onCreate raises the view model's refresh
 * flag. Once the view exists, that flag makes the view model load the entry named by the "CASH_NO"
 * argument. The loaded response then drives the header, status views, list rows and extra buttons.
 * The response's cashType code, decoded to CashType, picks which of these appear. For withdrawals,
 * CashStatus decides further. Rows are ShowBean title/value pairs built by small helper methods
 * and shown by DetailShowAdapter in the lvItems RecyclerView.
 */
package com.alberix.huilaidian.merchant.fragments.subsidies

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alberix.huilaidian.merchant.CashStatus
import com.alberix.huilaidian.merchant.CashType
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.adapter.DetailShowAdapter
import com.alberix.huilaidian.merchant.apiservice.balance.BillDetailRsp
import com.alberix.huilaidian.merchant.bean.ShowBean
import com.alberix.huilaidian.merchant.contract.fragmentViewModels
import com.alberix.huilaidian.merchant.contract.onClick
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.fragments.subsidies.kext.getDisplayCard
import com.alberix.huilaidian.merchant.utils.getCompatColor
import com.alberix.huilaidian.merchant.utils.getDpInt
import com.alberix.huilaidian.merchant.utils.init
import com.alberix.huilaidian.merchant.utils.toCalendar
import com.alberix.huilaidian.merchant.utils.toFormatString
import com.alberix.huilaidian.merchant.utils.yuan2formatYuan
import com.alberix.huilaidian.merchant.viewmodels.BillDetailViewModel

import java.util.Calendar

import net.welvenia.android.uikit.form.UIKitFormItemText

class SubsidiesDetailFragment : BaseFragment() {

    override fun layoutResId() = R.layout.fragment_withdraw_detail

    override fun enableCacheView() = true

    /**
     * Source of the two LiveData values this fragment observes: isRefresh, which triggers loading,
     * and billDetailRsp, which carries the result.
     */
    private val viewModel by fragmentViewModels<BillDetailViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set here, not in onViewCreated, so the flag exists before any view observes it. LiveData
        // hands its current value to each new observer. So unless the view model clears the flag,
        // every new view lifecycle sees true again and reloads.
        viewModel.isRefresh.value = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar?.let {
            it.init {
                title = getString(R.string.comm_bill_detail)
            }
        }
        // A true value loads the detail by the "CASH_NO" argument string. With no arguments
        // nothing is requested and the screen stays empty.
        viewModel.isRefresh.observe(viewLifecycleOwner) {
            if (it) {
                arguments?.let { args ->
                    viewModel.getDetail(args.getString("CASH_NO"))
                }
            }
        }
        // The response pairs a nullable body with a success flag. The flag sets a provisional top
        // padding on the list. When a body is present, onCashDetailSuccess then sets the padding
        // again from its own row count.
        viewModel.billDetailRsp.observe(viewLifecycleOwner) {
            val (body, refreshSuccess) = it
            run {
                val rv = requireView().findViewById<RecyclerView>(R.id.lvItems)
                // For example, a failed refresh with no body leaves padding 0. A successful one
                // gives 15dp even before rows arrive.
                val padd = if (refreshSuccess) {
                    getDpInt(15)
                } else {
                    0
                }
                rv.setPadding(0, padd, 0, 0)
                body?.let { bean ->
                    onCashDetailSuccess(bean)
                }
            }
        }
    }

    /**
     * Builds the row list in display order for the decoded cash type, updating header views along
     * the way. The list is attached to lvItems only after every branch has finished.
     */
    private fun onCashDetailSuccess(body: BillDetailRsp) {
        val dataList = mutableListOf<ShowBean>()
        val cashType = CashType.fromCode(body.cashType)
        // INVISIBLE rather than GONE, so an unknown type still keeps the main info block's space
        // in the layout.
        requireView().findViewById<LinearLayout>(R.id.llMainInfo).visibility =
            if (cashType == CashType.UNKNOWN) {
                View.INVISIBLE
            } else {
                View.VISIBLE
            }
        requireView().findViewById<TextView>(R.id.tvTransType).text = body.cashName ?: ""
        // Every type starts with cashAmt as the amount. The withdrawal branch overwrites it with
        // actDeductAmt.
        requireView().findViewById<TextView>(R.id.tvAmount).text = body.cashAmt.yuan2formatYuan()
        // Types not matched below, including UNKNOWN, add no rows. The list stays empty and its
        // padding becomes 0.
        when (cashType) {
            CashType.WITHDRAW -> {
                requireView().findViewById<TextView>(R.id.tvAmount).text = body.actDeductAmt.yuan2formatYuan()
                dataList.add(showCashNo(body))
                dataList.add(showCashAmt(body))
                dataList.add(showCashFee(body))
                dataList.add(showWxName(body))
                dataList.add(showBalance(body))
                // The withdrawal status supplies the status text and icon. It also decides which
                // time rows follow and what colour the status text takes.
                val cashStatus = CashStatus.fromCode(body.cashStatus)
                val imgId = cashStatus.iconRes
                requireView().findViewById<TextView>(R.id.tvTraceState).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvTraceState).text = cashStatus.msg
                requireView().findViewById<ImageView>(R.id.ivStatusIcon).setImageResource(imgId)
                // Only SUCCESS adds the payment-time row. TAKING and FAIL show just the
                // application time, and any other status adds no time row.
                when (cashStatus) {
                    CashStatus.SUCCESS -> {
                        dataList.add(showWithdrawTime(body))
                        dataList.add(showPaymentTime(body))
                    }
                    CashStatus.TAKING -> {
                        dataList.add(showWithdrawTime(body))
                        requireView().findViewById<TextView>(R.id.tvTraceState)
                            .setTextColor(getCompatColor(R.color.bill_state_color_taking))
                    }
                    CashStatus.FAIL -> {
                        dataList.add(showWithdrawTime(body))
                        requireView().findViewById<TextView>(R.id.tvTraceState)
                            .setTextColor(ContextCompat.getColor(requireContext(), R.color.bill_state_color_take_fail))
                        // The failure box is revealed only for a non-null, non-empty remark.
                        // Otherwise it keeps its layout visibility.
                        body.remark?.let {
                            if (it.isNotEmpty()) {
                                requireView().findViewById<LinearLayout>(R.id.llFailInfo).visibility = View.VISIBLE
                                requireView().findViewById<TextView>(R.id.tvResultTitle)?.text = "失败原因："
                                requireView().findViewById<TextView>(R.id.tvFailMsg).text = body.remark
                            }
                        }
                    }
                    else -> {

                    }
                }
                requireView().findViewById<ImageView>(R.id.imgCashType).setImageResource(R.drawable.ic_balance_bill_detail_withdraw)
            }
            // A balance subsidy also reveals the transaction-flow entry under its default label.
            // Its remark box appears only when the remark is non-empty.
            CashType.BALANCE_SUBSIDY -> {
                dataList.add(showCashNo(body))
                dataList.add(showPaymentTime(body))
                dataList.add(showAutoIncreType(body))
                dataList.add(showTransMercName(body))
                showTransFlow(body.cashNo)
                requireView().findViewById<ImageView>(R.id.imgCashType).setImageResource(R.drawable.ic_balance_bill_detail_subsidy)
                body.remark?.let {
                    if (it.isNotEmpty()) {
                        requireView().findViewById<LinearLayout>(R.id.llRemarkInfo).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tvGameRemark)?.text = it
                    }
                }
            }
            CashType.VOID_BALANCE_SUBSIDY -> {
                requireView().findViewById<ImageView>(R.id.imgCashType).setImageResource(R.drawable.ic_balance_bill_detail_subsidy)
                dataList.add(showCashNo(body))
                dataList.add(showVoidTime(body))
                // Same flow entry as a balance subsidy, but under a different label.
                showTransFlow(body.cashNo, "退款相关流水")
            }
            CashType.GAME_SUBSIDY -> {
                val remark = body.remark
                requireView().findViewById<ImageView>(R.id.imgCashType).setImageResource(R.drawable.ic_balance_bill_detail_game)
                dataList.add(showCashNo(body))
                // The time row draws its divider only when the remark box will follow it.
                dataList.add(showGamePaymentTime(body).apply {
                    isShowDivider = !remark.isNullOrEmpty()
                })
                if (!remark.isNullOrEmpty()) {
                    requireView().findViewById<LinearLayout>(R.id.llRemarkInfo).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvGameRemark)?.text = remark
                }
            }
            CashType.BALANCE_RETURN -> {
                dataList.add(showCashNo(body))
                dataList.add(showBalance(body))
                dataList.add(showBackReason(body))
                // The button opens the original bill. It passes originalCashNo under the same
                // "CASH_NO" key this fragment reads its own entry from.
                requireView().findViewById<TextView>(R.id.btnOriginBill).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.btnOriginBill).setOnClickListener {
                    findNavController().navigate(
                        R.id.action_withdrawDetailFragment_to_oldBillFragment,
                        Bundle().apply {
                            putString("CASH_NO", body.originalCashNo)
                        }
                    )
                }
                requireView().findViewById<ImageView>(R.id.imgCashType).setImageResource(R.drawable.icon_balance_detail_back_icon)
            }
            CashType.POLICY_SUBSIDY -> {
                dataList.add(showPolicySubCode(body))
                dataList.add(showPolicyTime(body))
                dataList.add(showPolicyMerCode(body))
                dataList.add(showPolicyCode(body))
                dataList.add(showQualifyMonth(body))
                requireView().findViewById<ImageView>(R.id.imgCashType).setImageResource(R.drawable.ic_balance_bill_detail_subsidy)
            }
            else -> {}
        }
        // Set every time a response body arrives, replacing the previous adapter and layout
        // manager.
        requireView().findViewById<RecyclerView>(R.id.lvItems).layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.lvItems).adapter = DetailShowAdapter(dataList)
        // For example, five withdrawal rows give a 15dp top padding, while an unmatched type with
        // zero rows gives 0.
        requireView().findViewById<RecyclerView>(R.id.lvItems).setPadding(0, if (dataList.isEmpty()) {
            0
        } else {
            getDpInt(15)
        }, 0, 0)
    }

    /**
     * A null response or a false isIncreAuto() both yield the manual value.
     */
    private fun showAutoIncreType(rsp: BillDetailRsp?) = ShowBean().apply {
        title = "增值类型"
        value = if (rsp?.isIncreAuto() == true) "自动增值" else "手动增值"
    }

    private fun showTransMercName(rsp: BillDetailRsp) = ShowBean().apply {
        title = "交易商户"
        value = rsp.mercName
    }

    /**
     * Reveals and labels the shared trans_flow_item view. A tap navigates to the flow list with
     * the given number, using an empty string when the number is null.
     */
    private fun showTransFlow(transFlowNo: String?, label: String = "交易流水") {
        requireView().findViewById<UIKitFormItemText>(R.id.trans_flow_item).visibility = View.VISIBLE
        requireView().findViewById<UIKitFormItemText>(R.id.trans_flow_item).setLabel(label)
        requireView().findViewById<UIKitFormItemText>(R.id.trans_flow_item).onClick {
            findNavController().navigate(
                R.id.action_withdrawDetailFragment_to_subsidiesTransFlowFragment,
                SubsidiesTransFlowListFragmentArgs(transFlowNo ?: "").toBundle()
            )
        }
    }

    private fun showMerchantName(rsp: BillDetailRsp?, s: String = "绑定商户") = ShowBean().apply {
        title = s
        value = rsp?.mercName
    }

    /**
     * With no payment time, the row shows an estimate instead. The estimate is day 7 of the month
     * after cashTime, or after the current month when cashTime is null.
     */
    private fun showGamePaymentTime(rsp: BillDetailRsp?) = ShowBean().apply {
        val temp = rsp?.paymentTime ?: ""
        val cashTime = rsp?.cashTime
        if (temp.isEmpty()) {
            title = "预计补贴时间"
            val cal = cashTime?.toCalendar("yyyy-MM-dd HH:mm:ss") ?: Calendar.getInstance()
            // Calendar.add carries the year, so a cashTime in December gives day 7 of January in
            // the following year.
            cal.add(Calendar.MONTH, +1)
            cal.set(Calendar.DATE, 7)
            value = cal.toFormatString("yyyy-MM-dd")
        } else {
            title = "补贴时间"
            value = temp
        }
    }

    /**
     * The title depends on the type. A balance subsidy gets an estimated or actual subsidy-time
     * title depending on whether paymentTime is present. Every other type gets the arrival-time
     * title.
     */
    private fun showPaymentTime(rsp: BillDetailRsp?) = ShowBean().apply {
        title = if (rsp?.cashType == CashType.BALANCE_SUBSIDY.code) {
            if (rsp?.paymentTime.isNullOrEmpty()) {
                "预计补贴时间"
            } else {
                "补贴时间"
            }
        } else {
            "到账时间"
        }
        // Whatever the type, a null or empty paymentTime shows the fixed next-day text instead of
        // a time.
        value = if (rsp?.paymentTime.isNullOrEmpty()) {
            "次日到账"
        } else {
            rsp?.paymentTime
        }
    }

    private fun showSettleDate(rsp: BillDetailRsp?) = ShowBean().apply {
        title = "补贴时间"
        value = rsp?.settleDate
    }

    private fun showVoidTime(rsp: BillDetailRsp?) = ShowBean().apply {
        title = "扣减时间"
        value = rsp?.cashTime
    }

    private fun showBackReason(rsp: BillDetailRsp?): ShowBean {
        // A null or empty respMsg falls back to a fixed withdrawal-failure text.
        val aReason = if (rsp?.respMsg.isNullOrEmpty()) {
            "余额提现失败"
        } else {
            rsp?.respMsg
        }
        return ShowBean().apply {
            title = "返还原因"
            value = aReason
        }
    }

    private fun showCashAmt(rsp: BillDetailRsp?) = ShowBean().apply {
        title = "提现金额"
        // The amount may be null here, so yuan2formatYuan is called on a nullable value before the
        // unit suffix is appended.
        value = "${rsp?.cashAmt.yuan2formatYuan()}元"
    }

    private fun showCashFee(rsp: BillDetailRsp?) = ShowBean().apply {
        title = "手续费"
        value = "${rsp?.cashFee.yuan2formatYuan()}元"
    }

    private fun showCashNo(rsp: BillDetailRsp?) = ShowBean().apply {
        title = "补贴流水号"
        value = rsp?.cashNo
    }

    private fun showWithdrawTime(rsp: BillDetailRsp?) = ShowBean().apply {
        title = "申请时间"
        value = rsp?.cashTime
    }

    private fun showTransAmt(rsp: BillDetailRsp?) = ShowBean().apply {
        // Only an increType of exactly "1" gives the transaction-amount title. Any other value,
        // null included, gives the refund-amount title.
        title = if (rsp?.increType == "1") {
            "交易金额"
        } else {
            "退款金额"
        }
        value = "${rsp?.transAmt.yuan2formatYuan()}元"
    }

    private fun showNextDayAmt(rsp: BillDetailRsp?) = ShowBean().apply {
        title = "当前次日到账金额"
        value = "${rsp?.nextDayAmt.yuan2formatYuan()}元"
    }

    private fun showBalance(rsp: BillDetailRsp?) = ShowBean().apply {
        title = "账户余额"
        value = "${rsp?.currentBalance.yuan2formatYuan()}元"
    }

    private fun showCard(rsp: BillDetailRsp?) = ShowBean().apply {
        title = "到账银行卡"
        // getDisplayCard is called on the nullable response itself, so it must accept a null
        // receiver.
        value = rsp.getDisplayCard()
    }

    private fun showWxName(rsp: BillDetailRsp?) = ShowBean().apply {
        title = "到账微信"
        // Unlike showCashNo and showMerchantName, which may pass null values, this row and the
        // policy rows below fall back to an empty string.
        value = rsp?.wxNickName ?: ""
    }

    private fun showPolicySubCode(rsp: BillDetailRsp?) = ShowBean().apply {
        title = "奖励流水号"
        value = rsp?.cashNo ?: ""
    }

    private fun showPolicyTime(rsp: BillDetailRsp?) = ShowBean().apply {
        title = "奖励时间"
        value = rsp?.paymentTime ?: ""
    }

    private fun showPolicyMerCode(rsp: BillDetailRsp?) = ShowBean().apply {
        title = "门店编号"
        value = rsp?.internalShopCode ?: ""
    }

    private fun showPolicyCode(rsp: BillDetailRsp?) = ShowBean().apply {
        title = "政策编号"
        value = rsp?.policyId ?: ""
    }

    private fun showQualifyMonth(rsp: BillDetailRsp?) = ShowBean().apply {
        title = "达标月份"
        value = rsp?.qualifyMonth ?: ""
    }
}
