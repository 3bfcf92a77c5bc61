/*
 * Screen where the settlement person's upper-body photo is taken and submitted to open D0. The
 * camera result is shown in the form image and handed to this fragment's own view model for
 * compression and upload. Once that model emits a picture id, the submit button is enabled, and
 * tapping it sends the account number together with that id. The account and name come from a
 * D0FaceViewModel scoped to whichever navigation graph the screen was entered through. A finished
 * open shows a notice whose confirm closes the activity.
 */
package com.alberix.huilaidian.merchant.fragments.d0face

import android.os.Bundle
import android.view.View
import androidx.core.text.HtmlCompat
import androidx.lifecycle.observe
import androidx.navigation.fragment.findNavController
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.contract.fragmentViewModels
import com.alberix.huilaidian.merchant.contract.navGraphViewModels
import com.alberix.huilaidian.merchant.contract.onClick
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.fragments.PhotoFragment
import com.alberix.huilaidian.merchant.utils.glideLoad
import com.alberix.huilaidian.merchant.utils.init
import com.alberix.huilaidian.merchant.utils.popConfirmDialog
import com.alberix.huilaidian.merchant.viewmodels.D0FacePictureViewModel
import com.alberix.huilaidian.merchant.viewmodels.D0FaceViewModel
import net.welvenia.android.uikit.button.UIKitCommonButton
import net.welvenia.android.uikit.form.UIKitFormItemImage

/**
 * D0刷脸功能流程
 *
 */
class D0FacePictureFragment : BaseFragment() {
    private val viewModel: D0FacePictureViewModel by fragmentViewModels()

    private lateinit var photoFragment: PhotoFragment

    override fun layoutResId() = R.layout.d0_face_picture_fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // photoFragment is lateinit, so it must be attached here before the image click listener
        // below can call openCamera.
        photoFragment = PhotoFragment.attach(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar?.init {
            title = "结算人照片认证"
        }

        // 取出待进行操作的账户和法人姓名
        val d0FaceVm = getFaceViewModel()
        // Read once when the view is created; if the shared model holds no name yet, string
        // concatenation puts the text null into the html.
        val legalName = d0FaceVm.settleNameLive.value

        val textView: UIKitFormItemImage? = requireView().findViewById(R.id.formItemImage)
        textView?.setImageText(
            HtmlCompat.fromHtml(
                "拍摄并上传 <font color=\"#F36F46\">" + legalName + "</font> 上半身照片", HtmlCompat.FROM_HTML_MODE_LEGACY
            )
        )

        // This is the same form item as textView above; the photo tap is handled on its image.
        val button: UIKitFormItemImage? = requireView().findViewById(R.id.formItemImage)
        button?.setImageClickListener {
            photoFragment.openCamera { uri, _  ->
                uri ?: return@openCamera

                requireView().findViewById<UIKitFormItemImage>(R.id.formItemImage)?.imageView?.glideLoad(this, uri, R.drawable.ic_live_photo_header)

                // The upload is tied to the shared model's account number, and its result arrives
                // through picResultId.
                viewModel.imageCompressAndUpload(requireContext(), d0FaceVm.accountNo, uri)
            }
        }

        viewModel.picResultId.observe(viewLifecycleOwner) {
            // The button stays disabled until an upload yields an id.
            requireView().findViewById<UIKitCommonButton>(R.id.btnSubmit)?.isEnabled = true
        }

        requireView().findViewById<UIKitCommonButton>(R.id.btnSubmit)?.onClick {
            // LiveData replays its current id to the new observer at once. removeObservers then
            // drops every picResultId observer for this owner, including the one that enables the
            // button, before submitting.
            viewModel.picResultId.observe(viewLifecycleOwner) { picId ->
                viewModel.picResultId.removeObservers(viewLifecycleOwner)
                viewModel.submitD0Open(d0FaceVm.accountNo, picId)
            }
        }

        viewModel.d0OpenResult.observe(viewLifecycleOwner) {
            // Confirming finishes the whole activity, not just this navigation graph.
            popConfirmDialog(message = "资料审核中，预计1-3个工作日内完成，请耐心等待", onConfirmListener = {
                requireActivity().finish()
            })
        }
    }

    override fun onCodeError(code: String, message: String) {
        // Error responses only show their message, and the screen stays open.
        popConfirmDialog(message = message)
    }

    /** 判断当前界面是否从d0刷脸主界面传入 */
    private fun isFromD0FaceMain() = try {
        // getBackStackEntry throws when the destination is not on the back stack, so any exception
        // yields false.
        findNavController().getBackStackEntry(R.id.d0FaceMainFragment)
        true
    } catch (e: Exception) {
        false
    }

    private fun getFaceViewModel(): D0FaceViewModel {
        // 根据进入方式决定导航拓扑，如果进入方式是从D0刷脸主界面进入，那么该导航拓扑是首拓扑
        // 否则该导航拓扑为申诉拓扑
        val navGraphId = if (isFromD0FaceMain()) R.id.d0_face_graph else R.id.d0_appeal_graph

        // Scoped to the graph, so every screen in that graph gets the same instance, which
        // supplies settleNameLive and accountNo.
        return navGraphViewModels<D0FaceViewModel>(navGraphId).value
    }
}
