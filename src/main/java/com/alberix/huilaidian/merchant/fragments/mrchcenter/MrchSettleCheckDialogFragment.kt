/*
 * Shows the settlement details taken from MrchSettleCheckDialogFragmentArgs and keeps the submit
 * button disabled until a countdown finishes. onViewCreated fills the text views, sets up the
 * dialog and launches the countdown on the main scope. Each tick goes through setConfirmEnabled.
 * Tapping submit dismisses the dialog and runs the listener set by setInfoConfirmListener. Both
 * dismiss and onDestroyView cancel the countdown job, so ticks stop once the dialog closes.
 */
package com.alberix.huilaidian.merchant.fragments.mrchcenter

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alberix.huilaidian.merchant.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.welvenia.android.uikit.dialog.AlertDialogFragment

/**
 * 商户结算信息确认对话框，倒计时5秒之后才能确认提交。
 */
class MrchSettleCheckDialogFragment : AlertDialogFragment(),
    CoroutineScope by MainScope() {
    /**
     * This is null until the view is created and again after it is destroyed.
     */
    private var countDownJob: Job? = null

    /**
     * The default is a no-op, so submitting before a listener is set only dismisses the dialog.
     */
    private var mConfirmListener: () -> Unit = {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setCustomView(R.layout.mrch_settle_check_fragment)

        // This throws IllegalArgumentException if settleInfo or branchName is missing or null in
        // the arguments.
        val args = MrchSettleCheckDialogFragmentArgs.fromBundle(requireArguments())
        val settleInfo = args.settleInfo

        // The safe call skips a view the layout lacks instead of throwing.
        requireView().findViewById<TextView?>(R.id.tvAccount)?.text = settleInfo.settleName

        requireView().findViewById<TextView?>(R.id.tvCardNo)?.text = settleInfo.settleCardNo

        requireView().findViewById<TextView?>(R.id.tvBankProv)?.text = settleInfo.bankProv

        requireView().findViewById<TextView?>(R.id.tvBankName)?.text = settleInfo.bankName

        requireView().findViewById<TextView?>(R.id.tvBranchName)?.text = args.branchName

        // The dialog cannot be dismissed by back press or an outside touch, so the user must close
        // it or submit.
        isCancelable = false

        closeButtonVisibility = View.VISIBLE

        // The starting label matches the first tick's text, so nothing visibly changes when the
        // countdown starts.
        setPositiveButton("提交结算信息(5s)") { dialog, which ->

            dialog.dismiss()

            mConfirmListener()
        }
        setPositiveButtonTextSize(16)

        setPositiveButtonTextColor(
            ContextCompat.getColor(
                requireContext(), R.color.uikit_alert_negative_text_color
            )
        )

        setPositiveButtonEnabled(false)

        // Running on MainScope keeps the button updates on the main thread. The label shows 5s,
        // 4s, 3s, 2s and 1s, each for about one second, and the button is enabled after about five
        // seconds.
        countDownJob = launch {
            countDown@ for (i in 5 downTo 1) {
                setConfirmEnabled(false, i)

                delay(1000)
            }

            setConfirmEnabled(true, 0)
        }
    }

    override fun onDestroyView() {
        countDownJob?.cancel()
        countDownJob = null

        super.onDestroyView()
    }

    /**
     * The job is cancelled first so a later tick cannot update the button of a dismissed dialog.
     */
    override fun dismiss() {
        if (countDownJob?.isActive == true) {
            countDownJob?.cancel()
        }

        super.dismiss()
    }

    fun setInfoConfirmListener(listener: () -> Unit) {
        mConfirmListener = listener
    }

    /**
     * When enabled, the plain label and positive color are shown and count is ignored; otherwise
     * the seconds left are shown in the negative color.
     */
    private fun setConfirmEnabled(isEnabled: Boolean, count: Int) {
        setPositiveButtonEnabled(isEnabled)

        if (isEnabled) {
            setPositiveButtonText("提交结算信息")

            setPositiveButtonTextColor(
                ContextCompat.getColor(
                    requireContext(), R.color.uikit_alert_positive_text_color
                )
            )
        } else {
            setPositiveButtonText("提交结算信息(${count}s)")

            setPositiveButtonTextColor(
                ContextCompat.getColor(
                    requireContext(), R.color.uikit_alert_negative_text_color
                )
            )
        }

    }
}
