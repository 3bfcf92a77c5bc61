/*
 * Shows a dialog in which a merchant signs an electronic contract by entering a verification code.
 * When the view is created, it reads the merchant info from the arguments, fills in the name and
 * phone, and asks ESignDialogViewModel to send a code. It then observes two results: a sent code
 * starts a 60-second resend countdown, and a verified code dismisses the dialog and runs the
 * confirm listener. The positive button checks the code field and the agreement checkbox before
 * asking the ViewModel to verify. Countdown coroutines run in the fragment's own MainScope and are
 * cancelled when the view is destroyed.
 */
package com.alberix.huilaidian.merchant.fragments.mrchcenter

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.fragment.findNavController

import com.alberix.android.widget.edittext.ETextWithDelete
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.apiservice.mrch.NagentMerchInfoRespBody
import com.alberix.huilaidian.merchant.contract.BaseFragment
import com.alberix.huilaidian.merchant.contract.VMCreateListener
import com.alberix.huilaidian.merchant.contract.createViewModelLazy
import com.alberix.huilaidian.merchant.contract.onClick
import com.alberix.huilaidian.merchant.fragments.common.PdfViewFragmentArgs
import com.alberix.huilaidian.merchant.utils.hideSoftInputFromWindow
import com.alberix.huilaidian.merchant.viewmodels.ESignDialogViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import net.welvenia.android.uikit.dialog.AlertDialogFragment

/**
 * The ViewModel lives in the owner's store, not in this dialog's. It therefore survives the dialog
 * and is shared with whatever else uses that owner and factory. A dialog the system rebuilds has
 * no owner and uses its own store.
 */
class EContractDialogFragment(
    owner: ViewModelStoreOwner? = null,
    factory: ViewModelProvider.Factory? = null
) : AlertDialogFragment(), VMCreateListener, CoroutineScope by MainScope() {

    /**
     * This is set in onViewCreated before any use; it falls back to an empty body when no
     * arguments are present.
     */
    private lateinit var mMrchInfo: NagentMerchInfoRespBody

    /**
     * This runs only after the code has been verified successfully; the default does nothing.
     */
    private var mConfirmListener: () -> Unit = {}


    private val viewModelDelegate = createViewModelLazy(
        ESignDialogViewModel::class,
        { (owner ?: this).viewModelStore },
        { factory ?: defaultViewModelProviderFactory }
    )


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setCustomView(R.layout.dialog_e_contract)

        // If arguments are missing, every field of the empty body is null, so the views below show
        // empty strings and the ViewModel is sent an empty merchant number.
        mMrchInfo = arguments?.let {
            EContractDialogFragmentArgs.fromBundle(it).mrchInfo
        } ?: NagentMerchInfoRespBody()

        // A mrchType of 1 selects mrchIdName; any other value, or a null type, falls back to
        // mrchName.
        val mrchName = if (mMrchInfo.mrchType?.let { 1 == it.toInt() } == true) {
            mMrchInfo.mrchIdName ?: ""
        } else {
            mMrchInfo.mrchName ?: ""
        }

        requireView().findViewById<TextView>(R.id.tvName)?.text = mrchName
        requireView().findViewById<TextView>(R.id.tvPhone)?.text = mMrchInfo.mrchPhoneNo ?: ""
        requireView().findViewById<TextView>(R.id.tvEContract)?.onClick {
            // The contract's esignUrl is appended to a fixed base and then opened in the PDF
            // viewer through a navigation action.
            val url = "https://esign.example/fds/" + mMrchInfo.esignUrl
            val bundle = PdfViewFragmentArgs(url).toBundle()
            findNavController().navigate(R.id.action_mrchModifyFragment_to_pdfViewFragment, bundle)
        }

        getViewModel().getESignCode(mMrchInfo.mrchNo ?: "")

        // Only results whose first value is true start the countdown; failed sends are ignored
        // here.
        getViewModel().getEsignCodeResult().observe(viewLifecycleOwner) {
            it.takeIf {
                it.first
            }?.let {
                // 60-second resend countdown in the fragment's own scope, cancelled with the view
                launch {
                    // The countdown starts at 60 and is decremented before it is displayed, so the
                    // button shows 59 down to 0, one step per second. After the delay that follows
                    // 0, the button is enabled again with the retry text and the loop ends.
                    var num = 60
                    do {
                        num--
                        this@EContractDialogFragment.view?.findViewById<Button>(R.id.btnAuthCode)?.text = "已发送($num)"
                        this@EContractDialogFragment.view?.findViewById<Button>(R.id.btnAuthCode)?.isEnabled = false
                        delay(1000)
                        if (num == 0) {
                            this@EContractDialogFragment.view?.findViewById<Button>(R.id.btnAuthCode)?.isEnabled = true
                            this@EContractDialogFragment.view?.findViewById<Button>(R.id.btnAuthCode)?.text = "重新获取"
                        }
                    } while (num > 0)
                }
            }
        }

        // On success, the dialog is dismissed before the listener runs. On failure, the message
        // carried in second is shown in the error view.
        getViewModel().getVerifyCodeResult().observe(viewLifecycleOwner) {
            if (it.first) {
                dismiss()
                mConfirmListener.invoke()
            } else {
                setErrorMsg(it.second)
            }
        }

        setTitle("电子合同签约")

        // The code is checked first and then the agreement; only when both pass is the ViewModel
        // asked to verify, and the result arrives through the observer above.
        setPositiveButton("签约") { _, _ ->
            val code = requireView().findViewById<ETextWithDelete>(R.id.etAuthCode)?.text?.toString()
            if (code.isNullOrEmpty()) {
                setErrorMsg("请输入验证码")
                return@setPositiveButton
            }

            val checkBox = requireView().findViewById<CheckBox>(R.id.checkReadContract)
            if (checkBox?.isChecked != true) {
                setErrorMsg("请先同意受理协议")
                return@setPositiveButton
            }

            getViewModel().verifyESignCode(mMrchInfo.mrchNo ?: "", code)
        }

        // This adds no action of its own, so the button only does whatever AlertDialogFragment
        // does by default.
        setNegativeButton("返回") { _, _ -> }
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return object : Dialog(requireContext(), theme) {
            /**
             * The soft keyboard is hidden before the dialog closes, so it does not stay open over
             * the screen underneath.
             */
            override fun dismiss() {
                requireView().hideSoftInputFromWindow()
                super.dismiss()
            }
        }
    }


    fun setESignConfirmListener(listener: () -> Unit) {
        mConfirmListener = listener
    }


    /**
     * An empty message hides the error view entirely rather than leaving an empty line visible.
     */
    private fun setErrorMsg(msg: String) {
        view?.findViewById<TextView>(R.id.tvError)?.text = msg
        view?.findViewById<TextView>(R.id.tvError)?.visibility =
            if (msg.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * The created ViewModel is handed to the parent only when that parent is a BaseFragment;
     * otherwise nothing happens.
     */
    override fun <T : ViewModel> onViewModelCreated(vm: T) {
        (parentFragment as? BaseFragment)?.onViewModelCreated(vm)
    }


    private fun getViewModel(): ESignDialogViewModel {
        return viewModelDelegate.value
    }


    override fun onDestroyView() {
        // Only child jobs are cancelled, which stops a running countdown while leaving the scope
        // usable if a new view is created later.
        coroutineContext.cancelChildren()
        super.onDestroyView()
    }

}
