/*
 * Shows why a face verification failed and offers two ways forward. It reads the screen's
 * arguments, shows the failure message, and writes the merchant number and settlement name into a
 * shared D0FaceViewModel. "Retry" re-enables face verification and re-enters the face graph in
 * place of this screen. The other button opens the picture screen. The view model is scoped to
 * either the face graph or the appeal graph, chosen by checkGraphPathLast each time it is read.
 */
package com.alberix.huilaidian.merchant.fragments.d0face

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.contract.navGraphViewModels
import com.alberix.huilaidian.merchant.contract.onClick
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.utils.checkGraphPathLast
import com.alberix.huilaidian.merchant.utils.init
import com.alberix.huilaidian.merchant.viewmodels.D0FaceViewModel
import net.welvenia.android.uikit.button.UIKitCommonButton

class D0FaceRetryFragment : BaseFragment() {

    override fun layoutResId(): Int = R.layout.d0_face_retry_fragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar?.init { setTitle("认证结果") }
        val args = D0FaceRetryFragmentArgs.fromBundle(requireArguments())
        requireView().findViewById<TextView>(R.id.tvFailMsg)?.text =
            args.failMsg
        // Read the property once: each read of the getter does a fresh graph lookup, and the click
        // handler below must capture this same instance.
        val faceViewModel = faceViewModel
        // These are written on every view creation, so they overwrite whatever the shared view
        // model held before.
        faceViewModel.accountNo = args.mrchNo
        faceViewModel.settleNameLive.value = args.settleName
        requireView().findViewById<UIKitCommonButton>(R.id.btnRetry)?.onClick {
            faceViewModel.faceEnabled = true
            // popUpTo with inclusive=true removes this retry screen from the back stack, so
            // pressing back from the face graph does not return here. singleTop avoids stacking a
            // duplicate destination.
            val navOptions = NavOptions.Builder()
                .setLaunchSingleTop(true)
                .setExitAnim(R.anim.slide_out_left)
                .setEnterAnim(R.anim.slide_in_right)
                .setPopEnterAnim(R.anim.slide_in_left)
                .setPopExitAnim(R.anim.slide_out_right)
                .setPopUpTo(R.id.d0FaceRetryFragment, true)
                .build()
            // Navigates to the graph id rather than an action, so the graph's start destination
            // receives these arguments.
            findNavController().navigate(
                R.id.d0_face_graph,
                D0FaceMainFragmentArgs(args.mrchNo, false).toBundle(),
                navOptions
            )
        }
        requireView().findViewById<UIKitCommonButton>(R.id.btnPic)?.onClick {
            findNavController().navigate(
                R.id.action_to_d0FacePictureFragment,
                null
            )
        }
    }

    private val isFromD0Face get() = checkGraphPathLast(R.id.d0_appeal_graph, R.id.d0_face_graph)

    // Resolved on each access, since the owning graph depends on the current back stack
    private val faceViewModel: D0FaceViewModel
        get() {
            // The delegate is declared locally, so a new lookup runs on each read. It yields the
            // view model owned by the chosen graph's back-stack entry.
            val viewModel by navGraphViewModels<D0FaceViewModel>(
                if (isFromD0Face) {
                    R.id.d0_face_graph
                } else {
                    R.id.d0_appeal_graph
                }
            )
            return viewModel
        }
}
