/*
 * Starts the face-verification flow. It reads the merchant number from its arguments and stores it
 * in a view model scoped to the navigation graph, then either jumps to the loading screen or
 * continues. If faceEnabled is set, it embeds the SDK's intro fragment and waits for its start
 * button; otherwise it continues at once. Continuing checks a per-user consent flag in mmkv and
 * shows the consent dialog if the flag is unset. It then fetches an SDK license, asks for camera
 * permission and opens the live screen with that license.
 */
package com.alberix.huilaidian.merchant.fragments.d0face

import android.Manifest
import android.os.Bundle
import android.view.View
import androidx.core.text.HtmlCompat
import androidx.navigation.fragment.findNavController
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.contract.fragmentViewModels
import com.alberix.huilaidian.merchant.contract.navGraphViewModels
import com.alberix.huilaidian.merchant.dialogs.PersonInfoAuthDialog
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.fragments.PermissionsFragment
import com.alberix.huilaidian.merchant.utils.init
import com.alberix.huilaidian.merchant.utils.mmkv
import com.alberix.huilaidian.merchant.utils.show
import com.alberix.huilaidian.merchant.utils.showAuthCameraDialog
import com.alberix.huilaidian.merchant.utils.trackEvent
import com.alberix.huilaidian.merchant.viewmodels.D0FaceMainViewModel
import com.alberix.huilaidian.merchant.viewmodels.D0FaceViewModel
import com.junyufr.sdk.live.widget.LiveFirstFragment
import net.welvenia.android.uikit.toast

class D0FaceMainFragment : BaseFragment() {

    override fun layoutResId(): Int = R.layout.d0_face_main_fragment

    private val viewModel: D0FaceMainViewModel by fragmentViewModels()
    /**
     * Scoped to d0_face_graph, so every destination in that graph that asks for this model gets
     * this same instance with its accountNo and flags.
     */
    private val d0FaceViewModel: D0FaceViewModel by navGraphViewModels(R.id.d0_face_graph)

    private var permission: PermissionsFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Attached in onCreate so it exists before any permission request made after the view is
        // created.
        permission = PermissionsFragment.attach(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbar?.init { title = "身份认证" }

        val args = D0FaceMainFragmentArgs.fromBundle(requireArguments())
        d0FaceViewModel.accountNo = args.mrchNo

        // Returning here skips queryMrchInfo and the child fragment, so nothing else on this
        // screen is set up.
        if (args.skipToLoading) {
            findNavController().navigate(
                R.id.action_d0FaceMainFragment_to_d0FaceLoadingFragment,
                D0FaceLoadingFragmentArgs(enableBack = true).toBundle()
            )
            return
        }

        d0FaceViewModel.queryMrchInfo(args.mrchNo)

        // When false, the flag is set to true before continuing, so a later onViewCreated of this
        // fragment shows the intro page instead.
        if (d0FaceViewModel.faceEnabled) {
            val liveFirstFragment = LiveFirstFragment()
            // Bound to viewLifecycleOwner, so every value settleNameLive emits replaces the
            // highlighted name in the intro text.
            d0FaceViewModel.settleNameLive.observe(viewLifecycleOwner, {
                val msg = "将拍摄  <font color=\"#F36F46\">" + it + "</font>  本人人脸"
                liveFirstFragment.setNameMessage(HtmlCompat.fromHtml(msg, HtmlCompat.FROM_HTML_MODE_LEGACY))
            })
            liveFirstFragment.setOnStartClickedListener { pageT0LiveFragment() }
            childFragmentManager.beginTransaction()
                .replace(R.id.container, liveFirstFragment)
                .commit()
        } else {
            d0FaceViewModel.faceEnabled = true
            pageT0LiveFragment()
        }
    }

    private fun pageT0LiveFragment() {

        // Consent to collect face data is remembered per user
        if (mmkv()?.getBoolean("KEY_PERSON_INFO_AUTH${UserManager.getAppUserInfo()?.usrNo}", false) == true) {
            gotoPageT0LiveFragment()
            return
        }

        val dlg = PersonInfoAuthDialog()
        val tips = HtmlCompat.fromHtml(
            "<span style=\"float:left;\">尊敬的商户，您好。</span><br/><br/>为实现商户D0结算方式的变更，我们需要收集<font color=\"#000000\"><strong>商户结算人的</strong></font><font color=\"#000000\"><strong>人脸信息或上半身正脸照</strong></font>，本次收集的信息<font color=\"#000000\"><strong>仅用于本次D0结算方式变更操作中</strong></font>，授权后，如需撤销，可在[设置 - 隐私管理]中撤销授权。<br/><br/>如您拒绝，将导致本功能无法实现，但不影响您使用本产品（或服务）的基本业务功能。<br/><br/>点击同意则默认知晓本业务功能收集上述个人信息，并同意对其的收集、使用行为。",
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )
        dlg.setMessage(tips)
        dlg.setAgreeListener {
            // Uses the same key as the read above, so later calls skip the dialog for this user.
            mmkv()?.putBoolean("KEY_PERSON_INFO_AUTH${UserManager.getAppUserInfo()?.usrNo}", true)
            "agreePortraitPower".trackEvent()
            gotoPageT0LiveFragment()
        }
        // Closing without agreeing pops the back stack from the dialog's nav controller, and the
        // flow does not continue.
        dlg.setOnClose { dlg.findNavController().popBackStack() }
        dlg.show(this)
    }

    private fun gotoPageT0LiveFragment() {
        // Adds a new observer on each call; a non-empty license leads to the camera dialog and an
        // empty one to an error toast.
        viewModel.querySdkLicense().observe(viewLifecycleOwner, { license ->
            if (license.isNotEmpty()) {

                showAuthCameraDialog {
                    // Navigation to the live screen happens only after CAMERA is granted, and the
                    // fetched license is passed as its argument.
                    permission?.requestPermissions(
                        arrayOf(Manifest.permission.CAMERA),
                        permsDeniedListener = { toast("权限被拒绝") },
                        permsGrantedListener = {
                            findNavController().navigate(
                                R.id.action_to_d0FaceLiveFragment,
                                D0FaceLiveFragmentArgs(license).toBundle()
                            )
                        }
                    )
                }
            } else {
                toast("授权信息获取失败")
            }

        })
    }
}
