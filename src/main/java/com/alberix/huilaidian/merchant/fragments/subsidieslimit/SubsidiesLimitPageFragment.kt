/*
 * Shows one merchant's subsidy limit and opens its detail screen when tapped. The SubsidyLimit
 * comes from the navigation arguments through SubsidiesLimitPageFragmentArgs, or is an empty
 * SubsidyLimit when the fragment has no arguments. The fragment fills the merchant name and the
 * time range, then picks one of two layouts from limitFlag. Both layouts use getLimitUse for the
 * used amount; only the limited layout uses isWarning for the remaining amount's color. A click
 * anywhere on the root view passes the same object on to the detail fragment.
 */
package com.alberix.huilaidian.merchant.fragments.subsidieslimit

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.findNavController
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.apiservice.LimitType
import com.alberix.huilaidian.merchant.apiservice.SubsidyLimit
import com.alberix.huilaidian.merchant.contract.onClick
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.utils.yuan2formatYuan
import kotlinx.android.synthetic.main.fragment_subsidy_limit_page.*

class SubsidiesLimitPageFragment : BaseFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only a null arguments Bundle falls back to an empty SubsidyLimit; a Bundle without the
        // key makes fromBundle throw.
        val subsidiesLimit: SubsidyLimit = arguments?.let {
            SubsidiesLimitPageFragmentArgs.fromBundle(
                it
            ).subsidiesLimit
        } ?: SubsidyLimit()

        //商户名
        tvMerchantName.text = subsidiesLimit.mercName
        //优惠时间
        tvSubsidyTime.text =
            "${subsidiesLimit.enjoyBeginTime} - ${subsidiesLimit.enjoyEndTime}"
        // Any limitFlag other than the UN_LIMIT code goes to the limited branch, including a null
        // flag.
        when {
            //不限额
            subsidiesLimit.limitFlag == LimitType.UN_LIMIT.typeCode -> {
                tvSubsidyType.visibility = View.GONE
                //剩余限额显示
                tvRemainLimit.text = "不限额"
                tvRemainLimit.textSize = 16f
                tvHasLimit.text = getLimitUse(subsidiesLimit)
                tvTotalLimit.text = "不限额"
                tvRemainLimit.setTextColor(ColorStateList.valueOf(Color.parseColor("#333333")))
            }
            else -> { //显示限额类型
                // getDimension returns pixels, and AbsoluteSizeSpan(Int) reads its size as pixels,
                // so the span matches the text_size_16 resource.
                val mdp16 = resources.getDimension(R.dimen.text_size_16).toInt()
                tvSubsidyType.visibility = View.VISIBLE
                tvSubsidyType.text =
                    LimitType.getNameByCode(subsidiesLimit.limitFlag ?: "")
                yuan2formatYuan(subsidiesLimit.limitQuotaRemain).run {
                    // The span runs from the first '.' to the end, so the point and the decimals
                    // use the 16 size while the whole part uses the 22sp textSize set below; an
                    // absolute span keeps its size when textSize changes later.
                    val index: Int = indexOf('.') //富文本
                    tvRemainLimit.text = SpannableString(this).apply {
                        //设置.后面字号为16dp
                        setSpan(AbsoluteSizeSpan(mdp16), index, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    //剩余限额 显示
                    tvRemainLimit.textSize = 22f
                    //总限额 显示
                    tvTotalLimit.text =
                        yuan2formatYuan(subsidiesLimit.limitQuotaTotal)
                    // Shows " -- " unless the flag is one of the two limit codes that getLimitUse
                    // accepts.
                    tvHasLimit.text = getLimitUse(subsidiesLimit)
                    // Red when isWarning holds, which means the remaining amount is at most 10% of
                    // the total.
                    tvRemainLimit.setTextColor(
                        ColorStateList.valueOf(
                            if (subsidiesLimit.isWarning) Color.parseColor("#FF0000") else Color.parseColor(
                                "#333333"
                            )
                        )
                    )
                }
            }
        }

        view.onClick { //启动补贴限额详情
            // Builds the detail arguments directly and navigates by action id, so it does not go
            // through the Directions helpers.
            val bundle = SubsidiesLimitDetailFragmentArgs(subsidiesLimit).toBundle()
            findNavController().navigate(R.id.action_to_subsidiesLimitDetailFragment, bundle)
        }
    }

    override fun layoutResId(): Int = R.layout.fragment_subsidy_limit_page

    // Returns no back-press handler block to BaseFragment.
    override fun onBackPressed(): (OnBackPressedCallback.() -> Unit)? = null

    override fun useStatusBarUtil(): Boolean = false
}
