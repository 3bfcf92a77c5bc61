/*
 * Shows the result of a settlement cash-out. It reads a SettleCashBody from the navigation
 * arguments, fills three amount fields in yuan and an arrival time, and fills an ad banner for the
 * checkout result position. The toolbar's right action and the system back press both call onBack.
 * onBack notifies the uni app SDK and finishes the hosting activity, so leaving this screen closes
 * the whole activity instead of returning to an earlier destination.
 */
package com.alberix.huilaidian.merchant.fragments.d0settle

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.Observer
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.apiservice.annotation.AdsMode
import com.alberix.huilaidian.merchant.apiservice.annotation.AdsPosition
import com.alberix.huilaidian.merchant.contract.fragmentViewModels
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.uni.module.uniBackSuccess
import com.alberix.huilaidian.merchant.utils.init
import com.alberix.huilaidian.merchant.utils.initAdvertBanner
import com.alberix.huilaidian.merchant.utils.yuan2formatYuan
import com.alberix.huilaidian.merchant.viewmodels.HomeAdvertViewModel
import com.youth.banner.Banner
import java.text.SimpleDateFormat

class SettlePickResultFragment : BaseFragment() {

    /**
     * Scoped to this fragment, and it supplies LiveData of ad details for the banner below.
     */
    private val homeAdvertViewModel: HomeAdvertViewModel by fragmentViewModels()

    override fun layoutResId(): Int = R.layout.settle_pick_result_fragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar?.init {
            title = "交易提现"
            // With the navigation icon removed, the right-side action and the system back press
            // are the only ways out of the screen.
            navigationIcon = null
            rightActionText = "完成"
            rightActionListener = { onBack() }
        }
        // fromBundle throws if resultBody is missing or null, so this screen can only be reached
        // with a SettleCashBody argument.
        val args = SettlePickResultFragmentArgs.fromBundle(requireArguments())
        val bean = args.resultBody
        requireView().findViewById<TextView>(R.id.tvCashAmt)?.let {
            it.text = "${yuan2formatYuan(bean.settleAmt)}元"
        }
        requireView().findViewById<TextView>(R.id.tvReceiveAmt)?.let {
            it.text = "${yuan2formatYuan(bean.realAmt)}元"
        }
        requireView().findViewById<TextView>(R.id.tvChargeAmt)?.let {
            it.text = "${yuan2formatYuan(bean.charAmt)}元"
        }
        // The arrival time is expected as one run of digits for year, month, day, hour, minute and
        // second; it is parsed with the first pattern and printed with dashes and colons by the
        // second.
        val index = SimpleDateFormat("yyyyMMddHHmmss")
        val print = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        // An unparsable arrive time is shown as empty text
        requireView().findViewById<TextView>(R.id.tvReceiveTime).text = try {
            print.format(index.parse(bean.arriveTime))
        } catch (e: Exception) {
            ""
        }

        val banner = view.findViewById<Banner<com.alberix.huilaidian.merchant.apiservice.ads.AdsDetail, *>>(R.id.ad_banner)
        // The banner is set up before any data arrives, so setDatas in the observer only has to
        // supply items.
        banner.initAdvertBanner(this)
        homeAdvertViewModel.getDetailList(AdsMode.BANNER, AdsPosition.CHECKOUT_RESULT_PAGE)
            .observe(viewLifecycleOwner, Observer { banner.setDatas(it) })
    }

    override fun onBackPressed(): (OnBackPressedCallback.() -> Unit)? {
        // Returning a handler makes back presses go through onBack, so they also notify the SDK
        // and close the activity.
        return { onBack() }
    }

    internal fun onBack() {
        // If uniAppSdk is null the notification is skipped, but the activity is still finished.
        UserManager.withApplication().uniAppSdk?.uniBackSuccess()
        requireActivity().finish()
    }
}
