/*
 * Shows the waiting, retry and result views of a scan-to-collect payment once an order has been
 * placed. It shares B2CPayViewModel with the other screens through the pay_b2c_graph back stack
 * entry. An observer on tradeStatusResult stops the countdown and switches to the success or fail
 * view. A 90-second main-thread coroutine drives the Lottie progress, swaps in a retry button at
 * 80 and shows the timeout view when it runs out. All action buttons go through payRetry, which
 * raises clearInputInfo, cancels the view model jobs and the countdown, then pops back.
 */
package com.alberix.huilaidian.merchant.fragments.qrcode

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.Group
import androidx.navigation.fragment.findNavController
import com.airbnb.lottie.LottieAnimationView
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.apiservice.annotation.TransStatusAnnotation
import com.alberix.huilaidian.merchant.contract.createViewModelLazy
import com.alberix.huilaidian.merchant.contract.onClick
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.utils.init
import com.alberix.huilaidian.merchant.viewmodels.B2CPayViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.welvenia.android.uikit.button.UIKitCommonButton

/**
 * 扫码付款 下单 loading结果
 */
class PayB2CLoadingAndResultFragment : BaseFragment() {


    // navGraph，用于获取navGraph级别ViewModel
    private val navGraphEntry by lazy {
        // Lazy, so the lookup waits until the view model is first used; getBackStackEntry throws
        // if pay_b2c_graph is not on the back stack.
        findNavController().getBackStackEntry(R.id.pay_b2c_graph)
    }

    // graph级别ViewModel，用于页面间共享数据
    private val viewModel: B2CPayViewModel by createViewModelLazy(
        B2CPayViewModel::class,
        { navGraphEntry.viewModelStore },
        { navGraphEntry.defaultViewModelProviderFactory })


    /**
     * Held so the result observer, the fail view, onDestroy and payRetry can stop the countdown.
     */
    private var countDownJob: Job? = null


    override fun layoutResId(): Int = R.layout.fragment_pay_b2c_loading

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbar?.init {
            title = "扫码收款"
            navigationIcon = null
        }
        viewModel.showLoading = false

        viewModel.loadingAllowIntercept = true

        view.findViewById<LottieAnimationView>(R.id.lottieView)?.setAnimation("lottie/pay_b2c_loading.json")

        // Each result stops the countdown first, so the timeout view cannot later overwrite it; a
        // failure message falls back from transMsg to transCode to fixed text.
        viewModel.tradeStatusResult.observe(viewLifecycleOwner) {
            countDownJob?.cancelOnActive()
            if (it?.transStatus == TransStatusAnnotation.STATUS_SUCCESS.value) {//收款成功
                showSuccessPage()
            } else {//收款失败
                showFailPage(it.transMsg ?: it.transCode ?: "未返回错误信息")
            }
        }

        launchCountDown()
        view.findViewById<UIKitCommonButton?>(R.id.btnRepay)?.onClick {
            payRetry()
        }
    }

    /**
     * Supplies a handler with an empty body for back presses, leaving the action buttons as the
     * way out.
     */
    override fun onBackPressed(): ((onBackPressedCallback: OnBackPressedCallback?) -> Unit)? =
        { }

    /**
     * MainScope is not bound to this fragment's lifecycle, so the countdown must be cancelled here
     * or it would outlive the view.
     */
    override fun onDestroy() {
        super.onDestroy()
        // 取消可能的轮询等待Job
        countDownJob?.cancelOnActive()
    }

    /**
     * Cancels only a running job, so the repeated calls from the observer, onDestroy and payRetry
     * are harmless.
     */
    private fun Job.cancelOnActive() {
        if (isActive) {
            cancel()
        }
    }

    /**
     * The body runs for count 90 down to 1, which is 90 passes about a second apart. Progress is
     * (90 - count) / 90: 0 at the start, 10/90 ≈ 0.11 at count 80 and 89/90 ≈ 0.99 on the last
     * pass.
     */
    private fun launchCountDown() {
        countDownJob = MainScope().launch {
            var count = 90
            val originCount = count
            do {
                // 倒计时剩余80秒时显示重新收款按钮
                if (count == 80) {
                    showBtnRepay()
                }
                updateCountDownText(count)
                requireView().findViewById<LottieAnimationView>(R.id.lottieView)?.progress =
                    (originCount - count) * 1.0f / originCount
                delay(1000)
            } while (--count > 0)
            // 计时结束，取消任务
            viewModel.cancelJobs()
            showTimeoutPage()
        }
    }

    private fun showFailPage(reason: String) {
        requireView().findViewById<Group>(R.id.groupLoading)?.visibility = View.GONE
        requireView().findViewById<Group>(R.id.groupResult)?.visibility = View.VISIBLE
        requireView().findViewById<Group>(R.id.groupBtnRepay)?.visibility = View.GONE
        // A failure can arrive mid-countdown; cancelling here keeps the timer from later hiding
        // this view.
        countDownJob?.cancel()

        requireView().findViewById<ImageView>(R.id.tvResultIcon)
            ?.setBackgroundResource(R.drawable.icon_pay_b2c_result_fail)
        requireView().findViewById<TextView>(R.id.tvResultTitle)?.text = "收款失败"
        requireView().findViewById<TextView>(R.id.tvResultTip)?.visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tvResultTip)?.text = reason
        requireView().findViewById<UIKitCommonButton>(R.id.btnResultAction)?.text = "重新收款"
        requireView().findViewById<UIKitCommonButton>(R.id.btnResultAction)?.onClick {
            payRetry()
        }
    }

    private fun showSuccessPage() {
        requireView().findViewById<Group>(R.id.groupLoading)?.visibility = View.GONE
        requireView().findViewById<Group>(R.id.groupResult)?.visibility = View.VISIBLE
        requireView().findViewById<Group>(R.id.groupBtnRepay)?.visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.tvResultIcon)
            ?.setBackgroundResource(R.drawable.icon_pay_b2c_result_success)
        requireView().findViewById<TextView>(R.id.tvResultTitle)?.text = "收款成功"
        requireView().findViewById<TextView>(R.id.tvResultTip)?.visibility = View.GONE
        requireView().findViewById<UIKitCommonButton>(R.id.btnResultAction)?.text = "返回"
        // The success view's "返回" button also goes through payRetry, which clears the input and
        // pops back.
        requireView().findViewById<UIKitCommonButton>(R.id.btnResultAction)?.onClick {
            payRetry()
        }
    }

    private fun showTimeoutPage() {

        requireView().findViewById<Group>(R.id.groupLoading)?.visibility = View.GONE
        requireView().findViewById<Group>(R.id.groupBtnRepay)?.visibility = View.GONE
        requireView().findViewById<Group>(R.id.groupResult).visibility = View.VISIBLE

        requireView().findViewById<UIKitCommonButton>(R.id.btnResultAction)?.text = "返回"
        requireView().findViewById<UIKitCommonButton>(R.id.btnResultAction)?.onClick {
            payRetry()
        }

    }

    private fun updateCountDownText(count: Int) {
        requireView().findViewById<TextView>(R.id.tvCountDown)?.text = count.toString()
    }

    /**
     * Replaces the loading view with the retry button while the countdown keeps running.
     */
    private fun showBtnRepay() {
        requireView().findViewById<Group>(R.id.groupLoading)?.visibility = View.GONE
        requireView().findViewById<Group>(R.id.groupResult)?.visibility = View.GONE
        requireView().findViewById<Group>(R.id.groupBtnRepay)?.visibility = View.VISIBLE
    }

    private fun payRetry() {
        // Raised on the shared graph-level view model before popping, so the previous screen in
        // the graph can read it.
        viewModel.clearInputInfo.value = true
        viewModel.cancelJobs()
        countDownJob?.cancelOnActive()
        findNavController().popBackStack()
    }

}
