/*
 * Shows the outcome of a withdrawal or incentive claim. It reads a Boolean result and a
 * WithdrawRsp parcel from the arguments, shows either the success or the fail layout, and fills
 * the success details list through initData. It also loads a banner ad. The mode comes from
 * bizType on a MessageCodeViewModel shared across withdraw_code_graph, where "1" means balance
 * withdrawal and anything else means a claim. The complete button and system back both go through
 * finishBack, which raises a refresh flag on a graph-scoped view model and then pops to that
 * flow's main screen.
 */
package com.alberix.huilaidian.merchant.fragments.subsidies

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.adapter.DetailShowAdapter
import com.alberix.huilaidian.merchant.apiservice.ads.AdsDetail
import com.alberix.huilaidian.merchant.apiservice.annotation.AdsMode
import com.alberix.huilaidian.merchant.apiservice.annotation.AdsPosition
import com.alberix.huilaidian.merchant.balance.trans.resp.WithdrawRsp
import com.alberix.huilaidian.merchant.bean.ShowBean
import com.alberix.huilaidian.merchant.contract.fragmentViewModels
import com.alberix.huilaidian.merchant.contract.navGraphViewModels
import com.alberix.huilaidian.merchant.contract.onClick
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.utils.init
import com.alberix.huilaidian.merchant.utils.initAdvertBanner
import com.alberix.huilaidian.merchant.utils.trackEvent
import com.alberix.huilaidian.merchant.utils.yuan2formatYuan
import com.alberix.huilaidian.merchant.viewmodels.DevBalanceViewModel
import com.alberix.huilaidian.merchant.viewmodels.HomeAdvertViewModel
import com.alberix.huilaidian.merchant.viewmodels.MessageCodeViewModel
import com.alberix.huilaidian.merchant.viewmodels.SubsidiesRefreshViewModel
import com.youth.banner.Banner
import net.welvenia.android.uikit.button.UIKitCommonButton

class WithdrawResultFragment : BaseFragment() {

    /**
     * Stays null if the fragment has no arguments; every check compares it with == true, so null
     * is treated as failure.
     */
    private var mResult: Boolean? = null

    /**
     * Scoped to withdraw_code_graph, so the bizType set by earlier screens in that graph is
     * visible here; this fragment must sit inside that graph.
     */
    private val sharedViewModel by navGraphViewModels<MessageCodeViewModel>(R.id.withdraw_code_graph)
    private val homeAdvertViewModel by fragmentViewModels<HomeAdvertViewModel>()
    override fun layoutResId(): Int {
        return R.layout.fragment_withdraw_result
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar?.init {
            title = if(isUserBalanceWithdraw()) {
                getString(R.string.comm_balance_withdraw)
            } else {
                "领取激励金"
            }
        }

        requireView().findViewById<UIKitCommonButton>(R.id.btn_complete).onClick {
            finishBack()
        }

        // getBoolean returns false when the key is absent, but null arguments leave mResult null.
        mResult = arguments?.getBoolean(KEY_RESULT, false)
        val data = arguments?.getParcelable<WithdrawRsp>(KEY_DATA)

        // Null or false results are both logged as failure, matching the branch below.
        trackEvent("cashEventPageView") {
            put("cash_out_type", if(isUserBalanceWithdraw()) "余额提现" else "激励金领取")
            put("cash_result", if(mResult == true) "成功" else "失败")
        }

        if (mResult == true) {
            requireView().findViewById<LinearLayout>(R.id.line_success).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.line_fail).visibility = View.GONE
            val adapter = DetailShowAdapter(initData(data))
            requireView().findViewById<RecyclerView>(R.id.list_success).apply {
                layoutManager = LinearLayoutManager(requireContext())
                this.adapter = adapter
            }

            if (isUserBalanceWithdraw()) {
                requireView().findViewById<TextView>(R.id.tvResultTitle)?.text = "提交申请成功"
                requireView().findViewById<TextView>(R.id.tvResultMsg)?.visibility = View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.tvResultTitle)?.text = "领取成功"
                requireView().findViewById<TextView>(R.id.tvResultMsg)?.visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvResultMsg)?.text = "您的领取申请已受理，正在处理中..."
            }

            requireView().findViewById<TextView>(R.id.tvFailTitle)?.text = "提现申请失败"
            requireView().findViewById<UIKitCommonButton>(R.id.btnRetry)?.text = "重新提现"
            requireView().findViewById<UIKitCommonButton>(R.id.btnRetry).onClick {
                findNavController().popBackStack(R.id.withdrawFragment, false)
            }
        } else {
            requireView().findViewById<LinearLayout>(R.id.line_success).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.line_fail).visibility = View.VISIBLE
            // takeUnless rejects null and empty messages alike, so a respMsg of "" still shows the
            // fallback text.
            requireView().findViewById<TextView>(R.id.tv_reason_fail).text = data?.respMsg.takeUnless { it.isNullOrEmpty() } ?: "未知错误"
            if (isUserBalanceWithdraw()) {
                requireView().findViewById<TextView>(R.id.tvFailTitle)?.text = "提现申请失败"
                requireView().findViewById<UIKitCommonButton>(R.id.btnRetry)?.text = "重新提现"
                // popBackStack with inclusive false keeps withdrawFragment as the top destination,
                // returning the user to the form rather than past it.
                requireView().findViewById<UIKitCommonButton>(R.id.btnRetry).onClick {
                    findNavController().popBackStack(R.id.withdrawFragment, false)
                }
            } else {
                requireView().findViewById<TextView>(R.id.tvFailTitle)?.text = "领取失败"
                requireView().findViewById<UIKitCommonButton>(R.id.btnRetry)?.text = "重新领取"
                requireView().findViewById<UIKitCommonButton>(R.id.btnRetry).onClick {
                    // Claim mode retries from devBalanceWithdrawFragment instead, the claim flow's
                    // form screen.
                    findNavController().popBackStack(R.id.devBalanceWithdrawFragment, false)
                }
            }
        }

        // banner广告
        val banner = view.findViewById<Banner<AdsDetail, *>>(R.id.ad_banner)
        // 广告banner
        banner.initAdvertBanner(this)
        // Observing with viewLifecycleOwner stops updates once the view is destroyed; each
        // emission replaces the banner's whole data set.
        homeAdvertViewModel.getDetailList(AdsMode.BANNER, AdsPosition.WITHDRAWAL_RESULT_PAGE)
            .observe(viewLifecycleOwner) {
                banner.setDatas(it)
            }
    }

    /**
     * Routes system back through finishBack, so it behaves like the complete button and also
     * triggers the refresh flag.
     */
    override fun onBackPressed(): OnBackPressedCallback.() -> Unit = {
        finishBack()
    }

    private fun isUserBalanceWithdraw(): Boolean {
        // Compared as a string; a null bizType falls into claim mode.
        return sharedViewModel.bizType == "1"
    }

    private fun finishBack() {
        if(isUserBalanceWithdraw()) {
            // The delegate's value is read immediately, resolving the view model shared across
            // subsidies_graph. Setting isRefresh before popping means the flag already holds true
            // when subsidiesMainFragment returns to the top.
            navGraphViewModels<SubsidiesRefreshViewModel>(R.id.subsidies_graph).value.apply {
                isRefresh.value = true
            }
            findNavController().popBackStack(R.id.subsidiesMainFragment, false)

        } else {
            // Same pattern for the claim flow: isMainRefresh on the dev_balance_graph view model
            // is set before popping to deviceBalanceMainFragment.
            navGraphViewModels<DevBalanceViewModel>(R.id.dev_balance_graph).value.apply {
                isMainRefresh.value = true
            }
            findNavController().popBackStack(R.id.deviceBalanceMainFragment, false)
        }
    }

    /**
     * Always builds four rows in a fixed order (amount, time, WeChat account, flow number), then
     * adds a fifth balance row only in balance mode. Missing fields degrade differently: a null
     * cashTime renders as the text "null", a null nickname as empty, and a null flow number as
     * "---".
     */
    private fun initData(data: WithdrawRsp?): MutableList<ShowBean> {
        val list = mutableListOf<ShowBean>()
        val bean1 = ShowBean()
        bean1.title = "提现金额"
        bean1.value = "${yuan2formatYuan(data?.cashAmt)}元"
        val bean2 = ShowBean()
        bean2.title = "申请时间"
        bean2.value = data?.cashTime.toString()
        val bean3 = ShowBean()
        bean3.title = "到账微信"
        bean3.value = data?.wxNickName ?: ""
        val bean4 = ShowBean()
        bean4.title = "交易单号"
        bean4.value = data?.cashFlowNo ?: "---"

        list.add(bean1)
        list.add(bean2)
        list.add(bean3)
        list.add(bean4)
        if(isUserBalanceWithdraw()) {
            val bean5 = ShowBean()
            bean5.title = "账户余额"
            bean5.value = "${yuan2formatYuan(data?.balance)}元"
            list.add(bean5)
        }
        return list
    }


    companion object {
        /**
         * Callers must put a Boolean under KEY_RESULT and a Parcelable WithdrawRsp under KEY_DATA
         * in the fragment arguments.
         */
        const val KEY_RESULT = "mResult"
        const val KEY_DATA = "data"
    }
}
