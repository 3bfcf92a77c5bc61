/*
 * Updates the merchant status banner on MrchPageFragment each time a new MrchStatusBody arrives.
 * The checks run in a fixed order: in progress, failure, rectify, risk, then supplement. The first
 * predicate that matches decides the banner text, which of lineMrchDoing and lineMrchAction is
 * visible, and which click handler lineMrchAction gets. The failure and supplement branches also
 * replace the fragment's shared guideObserver on mainViewModel.currentMrchInfo(), removing the
 * previous one first so repeated statuses do not stack observers.
 */
package com.alberix.huilaidian.merchant.fragments.mrchcenter

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.elvishew.xlog.XLog
import com.alberix.huilaidian.merchant.GuideKeys
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.apiservice.beans.MrchInfo
import com.alberix.huilaidian.merchant.apiservice.mrch.MrchStatusBody
import com.alberix.huilaidian.merchant.contract.onClick

/**
 * T is unchecked: onChanged casts each value to MrchStatusBody, so any other non-null type throws
 * ClassCastException.
 */
internal class MrchStatusObserver<T>(private val fragment:MrchPageFragment): Observer<T> {
    override fun onChanged(o: T?) {
        val mrchStatusBody = o as MrchStatusBody?
        XLog.d("mrchStatusBody.observe , mrchStatus == $mrchStatusBody")
        // Each predicate is compared to true, so a null body makes every check false and lands in
        // the final else.
        if (mrchStatusBody?.mrchStatusDoing()==true) {
            // requireView throws when the fragment has no view, so values must only arrive while
            // the view exists.
            fragment.requireView().findViewById<TextView>(R.id.lineMrchDoing)?.visibility = View.VISIBLE
            fragment.requireView().findViewById<FrameLayout>(R.id.lineMrchAction)?.visibility = View.GONE
        } else if (mrchStatusBody?.mrchStatusFailure()==true) {
            fragment.requireView().findViewById<TextView>(R.id.lineMrchDoing)?.visibility = View.GONE
            fragment.requireView().findViewById<FrameLayout>(R.id.lineMrchAction)?.visibility = View.VISIBLE

            fragment.requireView().findViewById<TextView>(R.id.tvActionText)?.text = "商户信息未通过审核，点击查看原因"

            val clickListener = MrchStatusClickHandler(mrchStatusBody, fragment)
            fragment.requireView().findViewById<FrameLayout>(R.id.lineMrchAction)?.onClick(clickListener)


            // The merchant shown when the failure arrives is captured here and handed to
            // MercNoMatchObserver.
            val preMrchInfo = fragment.mMrchInfo
            // The old observer is removed before the field is overwritten; otherwise its
            // observeForever registration would stay live with no reference left to remove it.
            fragment.guideObserver?.also {
                fragment.mainViewModel.currentMrchInfo().removeObserver(it)
            }
            fragment.guideObserver = MercNoMatchObserver(preMrchInfo, fragment)
            // observeForever ignores lifecycle, so this registration lasts until removeObserver is
            // called with it.
            fragment.mainViewModel.currentMrchInfo().observeForever(fragment.guideObserver!!)
        }else if (mrchStatusBody?.isNeedRectify()==true){
            fragment.requireView().findViewById<TextView>(R.id.lineMrchDoing)?.visibility = View.GONE
            fragment.requireView().findViewById<FrameLayout>(R.id.lineMrchAction)?.visibility = View.VISIBLE

            fragment.requireView().findViewById<TextView>(R.id.tvActionText)?.text = "门店信息有待整改，请及时处理"

            val clickListener = MrchStatusClickHandler(mrchStatusBody, fragment)
            fragment.requireView().findViewById<FrameLayout>(R.id.lineMrchAction)?.onClick(clickListener)

        }else if (mrchStatusBody?.isRiskMerchant() == true){
            when {
                mrchStatusBody.isRiskCommitting()-> {
                    fragment.requireView().findViewById<TextView>(R.id.lineMrchDoing)?.visibility = View.VISIBLE
                    fragment.requireView().findViewById<FrameLayout>(R.id.lineMrchAction)?.visibility = View.GONE

                    fragment.requireView().findViewById<TextView>(R.id.lineMrchDoing)?.text = "风控商户申诉中"
                }mrchStatusBody.isRiskFail()->{
                    fragment.requireView().findViewById<TextView>(R.id.lineMrchDoing)?.visibility = View.GONE
                    fragment.requireView().findViewById<FrameLayout>(R.id.lineMrchAction)?.visibility = View.VISIBLE

                    fragment.requireView().findViewById<TextView>(R.id.tvActionText)?.text = "商户申诉失败，请重新提交商户信息"
                }else->{
                    fragment.requireView().findViewById<TextView>(R.id.lineMrchDoing)?.visibility = View.GONE
                    fragment.requireView().findViewById<FrameLayout>(R.id.lineMrchAction)?.visibility = View.VISIBLE

                    fragment.requireView().findViewById<TextView>(R.id.tvActionText)?.text = "商户已被风控，将限制部分操作"
                }
            }

            // Only non-committing risk states get RiskActionClick, matching the branches above
            // where lineMrchAction is visible.
            if (!mrchStatusBody.isRiskCommitting()){
                val riskActionListener = RiskActionClick(fragment)
                fragment.requireView().findViewById<FrameLayout>(R.id.lineMrchAction)?.onClick(riskActionListener)
            }

        }else if (mrchStatusBody?.isNeedSupplement() == true){
            fragment.requireView().findViewById<TextView>(R.id.lineMrchDoing)?.visibility = View.GONE
            fragment.requireView().findViewById<FrameLayout>(R.id.lineMrchAction)?.visibility = View.VISIBLE

            fragment.requireView().findViewById<TextView>(R.id.tvActionText)?.text = "请完善商户信息，否则部分功能将受限"

            val supplementInfoListener = MrchStatusClickHandler(mrchStatusBody, fragment)
            fragment.requireView().findViewById<FrameLayout>(R.id.lineMrchAction)?.onClick(supplementInfoListener)

            val preMrchInfo = fragment.mMrchInfo
            // show the supplement guide once for the merchant of this page, then stop observing
            lateinit var supplementObserver: Observer<MrchInfo>
            // The lateinit var is declared before assignment so the lambda body can name the
            // observer it is stored in.
            supplementObserver = Observer<MrchInfo> { t ->
                if (t.mercNo == preMrchInfo.mercNo){
                    fragment.showMrchGuide(GuideKeys.getCenterGuideKey1(),R.drawable.guide_mrch_needsupplement)
                    // Removal uses this observer itself, whatever guideObserver holds now.
                    fragment.mainViewModel.currentMrchInfo().removeObserver(supplementObserver)
                }
            }
            fragment.guideObserver?.also {
                fragment.mainViewModel.currentMrchInfo().removeObserver(it)
            }
            fragment.guideObserver = supplementObserver
            fragment.mainViewModel.currentMrchInfo().observeForever(fragment.guideObserver!!)
        }else{
            // Only the action banner is hidden here; lineMrchDoing keeps whatever visibility an
            // earlier value gave it.
            fragment.requireView().findViewById<FrameLayout>(R.id.lineMrchAction)?.visibility = View.GONE
        }
    }

}
