/*
 * Shows a loading screen while face data from the navigation arguments is submitted and checked,
 * then shows a success dialog or moves to the appeal graph. onCreate reads the account number from
 * the graph-scoped D0FaceViewModel and starts submitDataAndQuery on the fragment's own view model
 * before any view exists. onViewCreated then observes d0FaceResult for the outcome and
 * d0FaceProcess for switching to background mode. When the outcome is a failure, page2AppealGraph
 * needs the settlement name and may first load it through D0FaceViewModel.
 */
package com.alberix.huilaidian.merchant.fragments.d0face

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.viewModels
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.airbnb.lottie.LottieAnimationView
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.contract.navGraphViewModels
import com.alberix.huilaidian.merchant.contract.onClick
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.utils.init
import com.alberix.huilaidian.merchant.utils.onceFirstObserve
import com.alberix.huilaidian.merchant.utils.popConfirmDialog
import com.alberix.huilaidian.merchant.viewmodels.D0FaceLoadingViewModel
import com.alberix.huilaidian.merchant.viewmodels.D0FaceViewModel
import net.welvenia.android.uikit.button.UIKitCommonButton

class D0FaceLoadingFragment : BaseFragment() {

    private val viewModel: D0FaceLoadingViewModel by viewModels()

    /**
     * Scoped to the d0_face_graph navigation graph, so fragments in that graph share it; it
     * supplies accountNo and settleNameLive.
     */
    private val d0FaceViewModel: D0FaceViewModel by navGraphViewModels(R.id.d0_face_graph)

    /**
     * Set in onCreate and read again by page2AppealGraph when building retry arguments.
     */
    private lateinit var mMrchNo: String

    override fun layoutResId(): Int = R.layout.d0_face_loading_fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mMrchNo = d0FaceViewModel.accountNo
        val args = D0FaceLoadingFragmentArgs.fromBundle(requireArguments())
        val enableBack = args.enableBack
        val faceData = args.faceData
        // Started in onCreate, so rebuilding the view does not submit again.
        viewModel.submitDataAndQuery(mMrchNo, faceData)
        if (enableBack) {
            // Set before any observer exists; the observer added in onViewCreated still receives
            // this current value once the view lifecycle starts.
            viewModel.d0FaceProcess.value = true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar?.init {
            title = "身份认证"
            navigationIcon = null
        }
        view.findViewById<LottieAnimationView>(R.id.lottieView)?.run {
            setAnimation("lottie/auth_loading.json")
        }
        view.findViewById<LottieAnimationView>(R.id.lottieView)?.run {
            playAnimation()
        }
        // The pair's first item is the success flag; the second is an optional message, and null
        // becomes an empty string for the appeal screen.
        viewModel.d0FaceResult.observe(viewLifecycleOwner) {
            val success = it.first
            if (success) {
                popConfirmDialog(message = "商户开通实时结算成功") {
                    requireActivity().finish()
                }
            } else {
                page2AppealGraph(it.second.orEmpty())
            }
        }
        // The emitted value is not read, so any emission shows the background message and a back
        // button that finishes the activity.
        viewModel.d0FaceProcess.observe(viewLifecycleOwner) {
            val ms =
                "正在努力认证中，您可以返回执行其他操作，我们将在后台为您认证，从【结算设置 - 查询认证详情】可重新进入"
            requireView().findViewById<TextView>(R.id.tvLoadingMsg)?.text = ms
            requireView().findViewById<UIKitCommonButton>(R.id.btnBack)?.visibility = View.VISIBLE
            requireView().findViewById<UIKitCommonButton>(R.id.btnBack)?.onClick {
                requireActivity().finish()
            }
        }
    }

    /**
     * The returned handler has an empty body.
     */
    override fun onBackPressed(): (OnBackPressedCallback) -> Unit = {
    }

    /**
     * Retry arguments need the settlement name, so a cached value is used directly; otherwise the
     * name is queried and navigation waits for it.
     */
    private fun page2AppealGraph(msg: String) {
        val value = d0FaceViewModel.settleNameLive.value
        if (value.isNullOrEmpty()) {
            // The settlement name is not loaded yet: navigate once the query delivers it
            d0FaceViewModel.settleNameLive.onceFirstObserve(viewLifecycleOwner) {
                val args = D0FaceRetryFragmentArgs(msg, mMrchNo, it)
                val options = NavOptions.Builder()
                    .setEnterAnim(R.anim.slide_in_right)
                    .setExitAnim(R.anim.slide_out_left)
                    .setPopEnterAnim(R.anim.slide_in_left)
                    .setPopExitAnim(R.anim.slide_out_right)
                    .setPopUpTo(R.id.d0FaceLoadingFragment, true)
                findNavController().navigate(R.id.d0_appeal_graph, args.toBundle(), options.build())
            }
            // Starts the load whose first delivery the observer registered above waits for.
            d0FaceViewModel.queryMrchInfo(mMrchNo)
        } else {
            val args = D0FaceRetryFragmentArgs(msg, mMrchNo, value)
            // This branch sets no NavOptions, so its transition and back-stack behaviour come from
            // the declared action.
            findNavController().navigate(R.id.action_d0Face_to_d0AppealGraph, args.toBundle())
        }
    }
}
