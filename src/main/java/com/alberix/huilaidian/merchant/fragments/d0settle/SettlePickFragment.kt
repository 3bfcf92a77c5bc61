/*
 * Screen where a merchant enters a cash-out amount, sees the fee and submits the withdrawal.
 * onCreate reads the merchant number and balance from a JSON "args" string or from typed
 * navigation arguments, then starts both settlement queries. The settleInfo observer sets up the
 * amount field and buttons. Confirm runs settleCashCheck, and a passing check opens the fee dialog
 * built by calcuAndConfirmDialog. Its confirm calls settleCash with mSettleParams, and the result
 * navigates to the result screen. storeSettleInfo decides isShowPrompt, which sets the
 * arrival-time text and is passed to the description and confirm screens.
 */
package com.alberix.huilaidian.merchant.fragments.d0settle

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.findNavController
import com.google.gson.Gson
import com.alberix.android.widget.edittext.ETextWithDelete
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.settle.trans.SettleCashParams
import com.alberix.huilaidian.merchant.apiservice.d0settle.SettleMrchInfo
import com.alberix.huilaidian.merchant.apiservice.settle.SettleMrchInfoBody
import com.alberix.huilaidian.merchant.apiservice.settle.StoreSettleInfoBody
import com.alberix.huilaidian.merchant.contract.fragmentViewModels
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.utils.amountTextChangeWatch
import com.alberix.huilaidian.merchant.utils.init
import com.alberix.huilaidian.merchant.utils.onceFirstObserve
import com.alberix.huilaidian.merchant.utils.popConfirmDialog
import com.alberix.huilaidian.merchant.utils.setSafeValue
import com.alberix.huilaidian.merchant.utils.show
import com.alberix.huilaidian.merchant.utils.toDoubleYuan
import com.alberix.huilaidian.merchant.utils.yuan2fen
import com.alberix.huilaidian.merchant.utils.yuan2formatYuan
import com.alberix.huilaidian.merchant.viewmodels.SettlePickViewModel
import net.welvenia.android.uikit.button.UIKitCommonButton
import java.math.BigDecimal

/**
 * 交易提现
 */
class SettlePickFragment : BaseFragment() {
    /**
     * 是否明示
     */
    var isShowPrompt = false

    // 账户结算信息
    var mSettleInfo: SettleMrchInfoBody? = null

    /**
     * Always assigned in onCreate before any view code reads it, because the let block below runs
     * even when UniArgs is null.
     */
    lateinit var mSettleMrch: SettleMrchInfo

    private val viewModel: SettlePickViewModel by fragmentViewModels()
    // 结算请求参数
    private val mSettleParams by lazy{ SettleCashParams() }

    private var storeSettleInfo: StoreSettleInfoBody? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // let is called without a safe call, so a missing or unparsable "args" still yields a
        // SettleMrchInfo with null fields, and the queries then send "".
        UniArgs.fromBundle(arguments).let {
            mSettleMrch = SettleMrchInfo(
                mercNo = it?.mrchNo,
                availBalance = it?.balance,
            )
        }
        // From the cash-out hub the merchant comes as typed arguments (SettlePickFragmentArgs)
        if (arguments?.containsKey("settleMrchInfo") == true) mSettleMrch = SettlePickFragmentArgs.fromBundle(requireArguments()).settleMrchInfo
        // Queries start once per fragment instance; the observers registered in onViewCreated
        // receive their results.
        viewModel.querySettleInfo(mSettleMrch.mercNo ?: "")
        viewModel.queryStoreSettleInfo(mSettleMrch.mercNo ?: "")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar?.init {
            title = "交易提现"
            setBackgroundColor(Color.TRANSPARENT)
        }
        requireView().findViewById<TextView>(R.id.btnWithdrawalRecords).setOnClickListener {
            findNavController().navigate(
                R.id.settleFlowList,
                SettleFlowListFragmentArgs(
                    mSettleMrch.mercNo ?: "",
                    mSettleMrch.mercName ?: "",
                ).toBundle()
            )
        }
        requireView().findViewById<LinearLayout>(R.id.btnWithdrawalInstructions).setOnClickListener {
            // Uses settleInfo if it is already loaded; otherwise it shows loading and navigates on
            // the first value that arrives.
            viewModel.settleInfo.value?.let { settleInfoBody ->
                findNavController().navigate(
                    R.id.action_settlePick_to_settlePickDescriptionFragment,
                    SettlePickDescriptionFragmentArgs(settleInfoBody,isShowPrompt).toBundle()
                )
            } ?: run {
                viewModel.loadingLiveData.setSafeValue(android.util.Pair(true, true))
                onceFirstObserve(viewModel.settleInfo, viewLifecycleOwner) {
                    dismissLoading()
                    findNavController().navigate(
                        R.id.action_settlePick_to_settlePickDescriptionFragment,
                        SettlePickDescriptionFragmentArgs(it,isShowPrompt).toBundle()
                    )
                }
            }

        }
        // Stays disabled until the amount watcher sees a value above zero.
        requireView().findViewById<UIKitCommonButton?>(R.id.btnConfirm)?.isEnabled = false
        requireView().findViewById<TextView>(R.id.tvAvailAmt).setText(
            "可提现金额${mSettleMrch.availBalance.yuan2formatYuan()}元"
        )
        // The withdrawal cap comes from the balance passed in the arguments, not from the
        // settlement info.
        viewModel.settleInfo.observe(viewLifecycleOwner) { info ->
            mSettleInfo = info
            val maxAmt = mSettleMrch.availBalance.toDoubleYuan()
            // Shows the last four digits, e.g. a 16-character cardNo gives index 12 and
            // "Bank(7890)"; a cardNo shorter than four characters leaves the text unchanged.
            val index = (info.cardNo?.length ?: 0) - 4
            if (index >= 0) {
                requireView().findViewById<TextView>(R.id.tvCardInfo).text = "${info.bankNam}(${info.cardNo?.substring(index)})"
            }
            requireView().findViewById<ETextWithDelete>(R.id.etCashAmt)
                .addTextChangedListener(
                    amountTextChangeWatch(max = maxAmt, autoMax = true) {
                        val check = it?.toString().toDoubleYuan() > 0.0
                        requireView().findViewById<UIKitCommonButton?>(R.id.btnConfirm)?.isEnabled = check
                    }
                )
            requireView().findViewById<UIKitCommonButton>(R.id.btnConfirm).setOnClickListener {
                // The entered yuan amount is sent to the check in fen.
                val msg = requireView().findViewById<ETextWithDelete?>(R.id.etCashAmt)?.text?.toString()
                    .toDoubleYuan().yuan2fen()
                viewModel.settleCashCheck(mSettleMrch.mercNo ?: "", msg)

            }
            requireView().findViewById<TextView>(R.id.btnCashAll).setOnClickListener {
                // Commas are stripped from the formatted maximum so the field holds a plain
                // number, and the cursor is moved to its end.
                maxAmt.yuan2formatYuan().replace(",","").also {
                    requireView().findViewById<ETextWithDelete>(R.id.etCashAmt).setText(it)
                    requireView().findViewById<ETextWithDelete>(R.id.etCashAmt)
                        .setSelection(it.length)
                }
            }
        }
        // first false means the check failed and second is shown as the message; true continues to
        // the fee calculation and confirm dialog.
        viewModel.settleCashCheckFail.observe(viewLifecycleOwner) {
            if (!it.first) {
                popConfirmDialog(message = it.second)
            } else {
                calcuAndConfirmDialog()
            }
        }
        viewModel.settleCashResult.observe(viewLifecycleOwner) {
            findNavController().navigate(
                R.id.action_settlePick_to_settleResultFragment,
                SettlePickResultFragmentArgs(it).toBundle()
            )
        }

        viewModel.storeSettleInfo.observe(viewLifecycleOwner) {
            this.storeSettleInfo = it
            setShowPrompt(it)
        }
    }

    /**
     * 计算并弹出确认弹窗
     */
    private fun calcuAndConfirmDialog() {
        // 提现金额
        val settleAmt = requireView().findViewById<ETextWithDelete?>(R.id.etCashAmt)?.text?.toString().toDoubleYuan()
        // 计算手续费
        val serviceRate = mSettleInfo?.settleRate.toDoubleYuan() / 1000
        val minServiceAmt = mSettleInfo?.minServiceAmt.toDoubleYuan(0.01)
        // Fee is amount × settleRate / 1000, rounded up to the cent, e.g. settleRate 6 and amount
        // 123.45 give 0.7407, which becomes 0.75.
        var serviceAmt = BigDecimal((settleAmt * serviceRate).toString()).setScale(2, BigDecimal.ROUND_CEILING).toDouble()
        // A fee at or below the minimum is raised to the minimum, e.g. amount 1.00 at rate 6 gives
        // 0.006→0.01, which a minimum of 2.00 replaces.
        if (serviceAmt <= minServiceAmt) {
            serviceAmt = minServiceAmt
        }
        // 配置参数到参数对象
        mSettleParams.apply {
            // The shared params object is overwritten each time the dialog opens and is read only
            // when the user confirms.
            cardNo = this@SettlePickFragment.mSettleInfo?.cardNo ?: ""
            mercNo = mSettleMrch.mercNo ?: ""
            this.settleAmt = settleAmt.yuan2fen()
            charAmt = serviceAmt.yuan2fen()
        }
        SettlePickConfirmDialogFragment().apply {
            // The rate is shown multiplied by 100 as a percent, e.g. settleRate 6 gives 0.006 and
            // is shown as 0.6.
            arguments = SettlePickConfirmDialogFragmentArgs(
                settleAmt.yuan2formatYuan(),serviceRate.times(100).yuan2formatYuan(),serviceAmt.yuan2formatYuan(),minServiceAmt.yuan2formatYuan(),isShowPrompt
            ).toBundle()
            setOnConfirmListener {
                viewModel.settleCash(mSettleParams)
            }
        }.show(this)
    }


    /**
     * Back finishes the whole activity instead of popping this destination.
     */
    override fun onBackPressed(): OnBackPressedCallback.() -> Unit = {
        requireActivity().finish()
    }

    override fun layoutResId(): Int {
        return R.layout.settle_pick_fragment
    }

    private data class UniArgs(
        val mrchNo: String? = null,
        val balance: String? = null,
    ) {
        companion object {
            /**
             * Returns null when there is no "args" string or the JSON cannot be parsed.
             */
            fun fromBundle(arguments: Bundle?): UniArgs? {
                return arguments?.getString("args")?.let {
                    try {
                        Gson().fromJson(it, UniArgs::class.java)
                    } catch (e: Exception) {
                        null
                    }
                }
            }
        }
    }

    /**
     * 变更到账时效显示
     */
    private fun changeTimeReceipt(){
        // The explicit-prompt case shows the longer 1–2 day estimate; otherwise it shows 2 hours.
        if (isShowPrompt){
            requireView().findViewById<TextView>(R.id.tvTimeReceipt).text= "预计1-2天内到账"
        }else{
            requireView().findViewById<TextView>(R.id.tvTimeReceipt).text= "预计2小时内到账"
        }
    }



    /**
     * 设置是否是明示
     */
    private fun setShowPrompt(storeSettleInfoBody: StoreSettleInfoBody?){
        // True only when all three fields equal these exact strings; a null body or any other
        // value gives false.
        isShowPrompt = storeSettleInfoBody?.effectStatus == "0" && storeSettleInfoBody?.channelEffect == "1" && storeSettleInfoBody?.acctSettleType == "3"
        changeTimeReceipt()
    }


}
