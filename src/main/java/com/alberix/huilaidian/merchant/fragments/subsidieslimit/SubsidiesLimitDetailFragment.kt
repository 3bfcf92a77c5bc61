/*
 * Shows one merchant's subsidy limits: the header (name, period, type, remaining and total quota)
 * and one row per payment channel. The data comes from a SubsidyLimit passed as a navigation
 * argument, or else from a JSON "args" string that supplies a storeCode. The fragment draws what
 * it has, asks ActivityMercDetailViewModel for fresh detail, and merges each response into
 * subsidyLimit before redrawing. The toolbar's right action re-queries and then stays disabled for
 * a countdown. On back, the activity finishes if a storeCode is set; otherwise the navigation
 * stack is popped.
 */
package com.alberix.huilaidian.merchant.fragments.subsidieslimit

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController

import com.google.gson.Gson
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.apiservice.LimitSubTransType
import com.alberix.huilaidian.merchant.apiservice.LimitType
import com.alberix.huilaidian.merchant.apiservice.QueryActivityMercDetailRespParam
import com.alberix.huilaidian.merchant.apiservice.SubLimitQuota
import com.alberix.huilaidian.merchant.apiservice.SubsidyLimit
import com.alberix.huilaidian.merchant.contract.fragmentViewModels
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.utils.hideSoftInputFromWindow
import com.alberix.huilaidian.merchant.utils.init
import com.alberix.huilaidian.merchant.utils.timeDown
import com.alberix.huilaidian.merchant.utils.yuan2formatYuan
import com.alberix.huilaidian.merchant.viewmodels.ActivityMercDetailViewModel

import kotlinx.android.synthetic.main.fragment_subsidy_limit_detail.*

class SubsidiesLimitDetailFragment : BaseFragment() {
    private val viewModel by fragmentViewModels<ActivityMercDetailViewModel>()

    override fun layoutResId(): Int {
        return R.layout.fragment_subsidy_limit_detail
    }

    // The model the header is drawn from; each response overwrites fields of it in place, and its
    // mercNo is the first choice of id for queries.
    private var subsidyLimit: SubsidyLimit? = null
    // Non-empty only when the fragment was opened through the JSON "args" path; it decides how
    // back behaves and serves as the fallback query id.
    private var storeCode: String?=""

    // Any exception from the navigation or finish calls falls through to the activity's own back
    // handling.
    override fun onBackPressed(): (callback: OnBackPressedCallback) -> Unit = {
        view?.hideSoftInputFromWindow()
        try {
            if(!storeCode.isNullOrEmpty()) {
                requireActivity().finish()
            } else {
                findNavController().popBackStack()
            }
        } catch (e: Exception) {
            activity?.onBackPressed()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbar?.init { title = "补贴详情" }
        updateTitleRightActionText("刷新")
        subsidyLimit = arguments?.let {
            SubsidiesLimitDetailFragmentArgs.fromBundle(it).subsidiesLimit
        }

        // Only non-empty response fields replace stored ones, so a blank value in a response keeps
        // whatever the argument supplied. The header is redrawn from the merged model, and the
        // channel rows from the response's list.
        viewModel.activityMercDetail.observe(viewLifecycleOwner, Observer<QueryActivityMercDetailRespParam> {
            if(!it.limitQuotaRemain.isNullOrEmpty()) {
                subsidyLimit?.limitQuotaRemain = it.limitQuotaRemain
            }
            if(!it.limitQuotaTotal.isNullOrEmpty()) {
                subsidyLimit?.limitQuotaTotal=it.limitQuotaTotal
            }
            if(!it.limitQuotaUse.isNullOrEmpty()) {
                subsidyLimit?.limitQuotaUse=it.limitQuotaUse
            }
            if(!it.limitFlag.isNullOrEmpty()) {
                subsidyLimit?.limitFlag=it.limitFlag
            }
            if(!it.enjoyBeginTime.isNullOrEmpty()) {
                subsidyLimit?.enjoyBeginTime=it.enjoyBeginTime
            }
            if(!it.enjoyEndTime.isNullOrEmpty()) {
                subsidyLimit?.enjoyEndTime=it.enjoyEndTime
            }
            if(!it.enjoyEndTime.isNullOrEmpty()) {
                subsidyLimit?.enjoyEndTime=it.enjoyEndTime
            }
            if(!it.mercName.isNullOrEmpty()) {
                subsidyLimit?.mercName=it.mercName
            }
            updateActivityDetail(subsidyLimit)
            updateTabLayoutView(it.subLimitQuotas)
        })

        // Without a navigation argument, an empty SubsidyLimit is created so the observer has an
        // object to merge into. The storeCode comes from the JSON in "args", and a null storeCode
        // becomes "".
        if (subsidyLimit == null) {
            subsidyLimit = SubsidyLimit()
            arguments?.let {
                val info = it.getString("args");
                var subsidiesLimitDetailInfo = Gson().fromJson(info, SubsidiesLimitDetailInfo::class.java);
               storeCode = subsidiesLimitDetailInfo.storeCode?: ""
            }
            // An empty storeCode queries with "0".
            viewModel.queryActivityMercDetail(storeCode.takeUnless { it.isNullOrEmpty() } ?: "0")
        } else {
            // The argument's values are shown at once, before the query returns.
            updateActivityDetail(subsidyLimit)
            viewModel.queryActivityMercDetail(subsidyLimit?.mercNo ?: "0")
        }
    }

    // A null limit leaves the views unchanged.
    private fun updateActivityDetail(limit: SubsidyLimit?) {
        limit?.let {

            //商户名称
            itemMerchantName.setText(it.mercName)
            itemActivityTime.setText(
                (it.enjoyBeginTime ?: "") +
                        " - " +
                        (it.enjoyEndTime ?: ""))
            // An unknown or missing flag maps to an empty name, which hides the type row.
            val limitFlag = LimitType.getNameByCode(it.limitFlag ?: "");
            if (limitFlag.isEmpty()) {
                itemActivityType.visibility=View.GONE;
            } else {
                itemActivityType.visibility=View.VISIBLE;
                itemActivityType.setText(
                    limitFlag
                )
            }


            // For the unlimited type, remaining and total both show "/" instead of amounts in
            // yuan.
            if(limit.limitFlag==LimitType.UN_LIMIT.typeCode){
                itemLimitQuotaRemain.setText("/");
                itemLimitQuotaTotal.setText("/");
            }else {
                itemLimitQuotaRemain.setText(yuan2formatYuan(limit.limitQuotaRemain) + "元")
                itemLimitQuotaTotal.setText(yuan2formatYuan(limit.limitQuotaTotal) + "元")
            }
        }
    }

    // Counts down from 30 by default. While it runs, the label shows the remaining count and
    // clicks do nothing; when it ends, the clickable "刷新" label is restored.
    private fun timeDown(count: Int = 30) {
        timeDown(
            count,
            { t -> updateTitleRightActionText("刷新(${t})", false) },
            { updateTitleRightActionText("刷新") }
        )
    }

    // The colour and the click behaviour both follow canClick: clickable text is drawn in purple,
    // and disabled text in grey with a click handler that does nothing.
    private fun updateTitleRightActionText(text: CharSequence, canClick: Boolean = true) {
        val colorStr = if (canClick) {
            "#5E60C7"
        } else {
            "#818181"
        }
        toolbar?.setRightActionText(text) {
            if (canClick) {
                timeDown()
                // The query id is chosen in this order: mercNo, then a non-empty storeCode, then
                // "0". For example, a null mercNo with storeCode "S1" queries "S1".
                viewModel.queryActivityMercDetail(subsidyLimit?.mercNo ?: storeCode.takeUnless { it.isNullOrEmpty() } ?: "0", 1)
            }
        }
        toolbar?.setRightActionTextColor(ColorStateList.valueOf(Color.parseColor(colorStr)));
    }

    //更新限额详情
    private fun updateTabLayoutView(listData: List<SubLimitQuota>?) {
        // A null list changes nothing. An entry whose type matches no case is skipped, and if two
        // entries share a type, the later one's values stay on screen.
        listData?.forEach {
            when (it.subTransType) {
                LimitSubTransType.ALI.typeCode -> updateAliLimit(it)
                LimitSubTransType.WX.typeCode -> updateWXLimit(it)
                LimitSubTransType.WX_CREDIT.typeCode -> updateWXCreditLimit(it);
                LimitSubTransType.YL.typeCode -> updateYlLimit(it);
                LimitSubTransType.BANK_DEBIT.typeCode -> updateDebitLimit(it);
                LimitSubTransType.BANK_CREDIT.typeCode -> updateCreditLimit(it);
            }
        }
    }

    //支付宝
    private fun updateAliLimit(limitQuota: SubLimitQuota) {
        aliLimitQuotaRemain.text =
            getLimitText(limitQuota.limitQuotaRemain, limitQuota.isNoLimit)
        // The total and single-maximum values use the default isNoLimit=true, so a zero there
        // reads "不补贴".
        aliLimitQuotaTotal.text = getLimitText(limitQuota.limitQuotaTotal)
        aliSingleQuotaMax.text = getLimitText(limitQuota.singleQuotaMax)
    }

    //微信
    private fun updateWXLimit(limitQuota: SubLimitQuota) {
        wxLimitQuotaRemain.text =
            getLimitText(limitQuota.limitQuotaRemain, limitQuota.isNoLimit);
        wxLimitQuotaTotal.text = getLimitText(limitQuota.limitQuotaTotal)
        wxSingleQuotaMax.text = getLimitText(limitQuota.singleQuotaMax)
    }

    private fun updateWXCreditLimit(limitQuota: SubLimitQuota) {
        // A WeChat credit entry reveals its hidden rows and relabels the plain WeChat row as the
        // debit-card row.
        trWxCreditData.visibility = View.VISIBLE;
        trWxCreditCard.visibility = View.VISIBLE;
        tvWxDebit.text = "微信\n(借记卡)";
        wxLimitCredit.text = getLimitText(limitQuota.limitQuotaRemain, limitQuota.isNoLimit)
        wxLimitCreditTotal.text =
            getLimitText(limitQuota.limitQuotaTotal)
        wxCreditMax.text =
            getLimitText(limitQuota.singleQuotaMax)
    }

    //银联扫码
    private fun updateYlLimit(limitQuota: SubLimitQuota) {
        ylLimitQuotaRemain.text =
            getLimitText(limitQuota.limitQuotaRemain, limitQuota.isNoLimit)
        ylLimitQuotaTotal.text =
            getLimitText(limitQuota.limitQuotaTotal)
        ylSingleQuotaMax.text =
            getLimitText(limitQuota.singleQuotaMax)
    }

    //借记卡
    private fun updateDebitLimit(limitQuota: SubLimitQuota) {
        debitLimitQuotaRemain.text =
            getLimitText(limitQuota.limitQuotaRemain, limitQuota.isNoLimit)
        debitLimitQuotaTotal.text =
            getLimitText(limitQuota.limitQuotaTotal)
        debitSingleQuotaMax.text =
            getLimitText(limitQuota.singleQuotaMax)
    }

    //贷记卡
    private fun updateCreditLimit(limitQuota: SubLimitQuota) {
        creditLimitQuotaRemain.text =
            getLimitText(limitQuota.limitQuotaRemain, limitQuota.isNoLimit)
        creditLimitQuotaTotal.text =
            getLimitText(limitQuota.limitQuotaTotal)
        creditSingleQuotaMax.text = getLimitText(limitQuota.singleQuotaMax)
    }

    private fun getLimitText(limit: String?, isNoLimit: Boolean = true): String {
        val limitNumber = limit?.toDouble()
        return if (limitNumber == -1.0) {
            "/"
        } else if (limitNumber == 0.0) {
            if (isNoLimit) "不补贴" else "0"
        } else {
            yuan2formatYuan(limit, true)
        }
    }
}
