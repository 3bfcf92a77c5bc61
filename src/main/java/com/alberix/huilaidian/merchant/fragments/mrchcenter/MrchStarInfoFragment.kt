/*
 * Shows a merchant's star rating screen. The merchant number is read from the navigation arguments
 * and passed to the view model's query. The screen then observes the view model's star info and
 * fills in name, number, stars, benefits, benefit time and strategy text. `updateStarMessage` runs
 * on each emission and delegates to `updateStar` and `updateTime`. It then shows or hides the info
 * sections depending on which fields are non-empty.
 */
package com.alberix.huilaidian.merchant.fragments.mrchcenter

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.apiservice.StarMercInfo
import com.alberix.huilaidian.merchant.contract.createViewModelLazy
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.utils.getCompatColor
import com.alberix.huilaidian.merchant.utils.init
import com.alberix.huilaidian.merchant.viewmodels.MrchStarInfoViewModel

class MrchStarInfoFragment : BaseFragment() {

    override fun layoutResId(): Int = R.layout.fragment_merchant_star_info

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Toolbar is nullable, so the title and the transparent, white-titled style with a back
        // icon are applied only when it exists.
        toolbar?.init {
            title = "商户星级"
        }
        toolbar?.let {
            it.setBackgroundColor(getCompatColor(R.color.transparent))
            it.setNavigationIcon(R.drawable.icon_navigation_back)
            it.setTitleTextColor(Color.WHITE)
        }
        // `fromBundle` turns a missing key into "", but a stored null stays null and becomes "" on
        // the next line.
        val merchantNo = MrchStarInfoFragmentArgs.fromBundle(requireArguments()).mrchNo
        viewModel.queryMerchantStar(merchantNo ?: "")
        // Observing with `viewLifecycleOwner` means emissions are delivered only while the view is
        // active, which the `view!!` calls in the update methods depend on.
        viewModel.mStarMercInfo.observe(viewLifecycleOwner, Observer { starMrchInfo ->
            updateStarMessage(starMrchInfo)
        })
    }

    /**
     * Rewrites every field on each emission, so stale values from a previous result are replaced,
     * with null names and numbers shown as blank.
     */
    private fun updateStarMessage(starMrchInfo: StarMercInfo) {
        // 商户名称
        view!!.findViewById<TextView>(R.id.tvMerchantName).text = starMrchInfo.mercName ?: ""
        // 商户号
        view!!.findViewById<TextView>(R.id.tvMerchantNo).text = "商户号：${starMrchInfo.mercNo ?: ""}"
        // 星级
        updateStar(starMrchInfo.starLevel, starMrchInfo.starTotal)
        // 权益
        view!!.findViewById<TextView>(R.id.tvEquity).text = starMrchInfo.introductionInfo
        // 权益时间
        updateTime(starMrchInfo.activityBeginTime, starMrchInfo.activityEndTime)
        // 策略
        view!!.findViewById<TextView>(R.id.tvStrategy).text = starMrchInfo.uparadeInfo ?: ""

        // 刷新visible
        var visible: Boolean
        with (starMrchInfo) {
            // The outer block is shown if any of the four fields has text. Example: only
            // `activityEndTime` is set, so `lineInfo` is visible, `lineEquity` and `lineStrategy`
            // are gone, and `updateTime` shows the time row.
            visible = !introductionInfo.isNullOrEmpty() || !activityBeginTime.isNullOrEmpty() || !activityEndTime.isNullOrEmpty() || !uparadeInfo.isNullOrEmpty()
            this@MrchStarInfoFragment.view!!.findViewById<LinearLayout>(R.id.lineInfo).visibility = if (visible) View.VISIBLE else View.GONE
            this@MrchStarInfoFragment.view!!.findViewById<LinearLayout>(R.id.lineEquity).visibility = if (introductionInfo.isNullOrEmpty()) View.GONE else View.VISIBLE
            this@MrchStarInfoFragment.view!!.findViewById<LinearLayout>(R.id.lineStrategy).visibility = if (uparadeInfo.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }

    /**
     * The time row is hidden only when both ends are null or empty; otherwise a missing side
     * prints blank, e.g. start "A" alone gives "A - ".
     */
    private fun updateTime(startTime: String?, endTime: String?) {
        if (startTime.isNullOrEmpty() && endTime.isNullOrEmpty()) {
            view!!.findViewById<LinearLayout>(R.id.lineEquityTime).visibility = View.GONE
        } else {
            view!!.findViewById<LinearLayout>(R.id.lineEquityTime).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.tvEquityTime).text = "${startTime ?: ""} - ${endTime ?: ""}"
        }
    }

    /**
     * Null or non-numeric counts become 0. Example: level "3", max "5" gives indices 0–2 normal,
     * 3–4 gray, 5–9 gone. With max 0, all ten are hidden.
     */
    private fun updateStar(level: String?, maxLevel: String?) {
        val iLevel = level?.toIntOrNull() ?: 0
        val iMaxLevel = maxLevel?.toIntOrNull() ?: 0
        val starIds = listOf(R.id.star1, R.id.star2, R.id.star3, R.id.star4, R.id.star5, R.id.star6, R.id.star7, R.id.star8, R.id.star9, R.id.star10)
        for ((index, viewId) in starIds.withIndex()) {
            val starImageView = requireView().findViewById<ImageView>(viewId)
            // Skips any star id that the inflated layout does not contain.
            if (starImageView != null) {
                when {
                    // The max check comes first, so a level above the max never shows stars past
                    // the max.
                    index >= iMaxLevel -> starImageView.visibility = View.GONE
                    index < iLevel -> {
                        starImageView.visibility = View.VISIBLE
                        starImageView.setImageResource(R.drawable.ic_star_normal)
                    }
                    index >= iLevel -> {
                        starImageView.visibility = View.VISIBLE
                        starImageView.setImageResource(R.drawable.ic_star_gray)
                    }
                }
            }
        }
    }


    // View model scoped to this fragment's own store, default factory
    private val viewModel: MrchStarInfoViewModel by createViewModelLazy(
        MrchStarInfoViewModel::class,
        { viewModelStore },
        null
    )
}
