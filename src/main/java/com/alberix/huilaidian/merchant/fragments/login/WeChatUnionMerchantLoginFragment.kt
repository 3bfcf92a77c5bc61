/*
 * Lets a merchant bind a WeChat account using a phone number and an SMS verification code. Each
 * edit to either input, and each change to the protocol-checkbox LiveData, re-runs notifyCommitBtn
 * to decide whether the bind button is enabled. Tapping the code link checks the phone number,
 * asks viewModel for a WE_CHAT_BIND code and, if that succeeds, starts a 60-step countdown on the
 * link. Tapping bind sends the trimmed inputs with role "1" to weChatRelateViewModel and leaves
 * the screen after a successful result.
 */
package com.alberix.huilaidian.merchant.fragments.login

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import com.alberix.android.widget.edittext.ETextWithDelete
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.apiservice.annotation.SmsCodeType
import com.alberix.huilaidian.merchant.contract.onClick
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.utils.PhoneUtils
import com.alberix.huilaidian.merchant.utils.onceFirstObserve
import com.alberix.huilaidian.merchant.utils.popConfirmDialog
import com.alberix.huilaidian.merchant.utils.timeDown
import com.alberix.huilaidian.merchant.viewmodels.WeChatRelateViewModel
import com.alberix.huilaidian.merchant.viewmodels.WeChatUnionLoginFragmentViewModel
import net.welvenia.android.uikit.button.UIKitCommonButton

class WeChatUnionMerchantLoginFragment(viewModelStoreOwner: ViewModelStoreOwner? = null) : BaseFragment() {

    /**
     * Scoped to the owner passed into the constructor (the parent fragment when the system rebuilds
     * this one) rather than this fragment, so the protocol checkbox state is shared with that
     * owner and outlives this view.
     */
    private val viewModel: WeChatUnionLoginFragmentViewModel by viewModels({ viewModelStoreOwner ?: requireParentFragment() })
    /**
     * Scoped to the login_graph navigation graph, so other destinations in that graph share this
     * instance and its bind state.
     */
    private val weChatRelateViewModel by navGraphViewModels<WeChatRelateViewModel>(R.id.login_graph)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If the LiveData already holds a value when the view starts, this observer runs right
        // away and sets the button's first enabled state. Otherwise the button keeps its layout
        // default until an input changes.
        viewModel.protocolIsCheck.observe(viewLifecycleOwner, Observer {
            notifyCommitBtn()
        })

        requireView().findViewById<ETextWithDelete>(R.id.input_phone).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                notifyCommitBtn()
            }
        })

        requireView().findViewById<ETextWithDelete>(R.id.input_verify_code).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                notifyCommitBtn()
            }
        })

        requireView().findViewById<TextView>(R.id.request_verify_code).onClick {
            getVerifyCode()
        }

        requireView().findViewById<UIKitCommonButton>(R.id.merchant_bind_wx_account).onClick {
            val phone = requireView().findViewById<ETextWithDelete>(R.id.input_phone).text.toString().trim()
            val verifyCode = requireView().findViewById<ETextWithDelete>(R.id.input_verify_code).text.toString().trim()
            // The returned LiveData is read only once through onceFirstObserve. When the first
            // element of the result is true, the fragment pops itself off the back stack. When it
            // is false, the screen stays open so the user can try again.
            val bindData = weChatRelateViewModel.weChatBind(phone, verifyCode, role = "1")
            bindData.onceFirstObserve(viewLifecycleOwner) {
                if (it.first) {
                    findNavController().popBackStack()
                }
            }
        }
    }

    private fun notifyCommitBtn() {
        // All three conditions must hold. A phone of "13800000000" with an empty code gives false.
        // A null protocolIsCheck value counts as unchecked, because only an exact true passes.
        requireView().findViewById<UIKitCommonButton>(R.id.merchant_bind_wx_account).isEnabled =
            (requireView().findViewById<ETextWithDelete>(R.id.input_phone).text.toString().isNotEmpty()
                    && requireView().findViewById<ETextWithDelete>(R.id.input_verify_code).text.toString().isNotEmpty()
                    && (viewModel.protocolIsCheck.value == true))
    }

    private fun getVerifyCode() {
        val phone = requireView().findViewById<ETextWithDelete>(R.id.input_phone).text.toString().trim()
        // The empty check comes first, so PhoneUtils.isMobileNO is only called with a non-empty
        // number. Each failure shows a confirm dialog and sends no request.
        if (phone.isEmpty()) {
            popConfirmDialog(message = "手机号不能为空")
        } else if (PhoneUtils.isMobileNO(phone).not()) {
            popConfirmDialog(message = "手机号格式不正确")
        } else {
            val result = viewModel.requestSmsCode(phone, SmsCodeType.WE_CHAT_BIND)
            result.onceFirstObserve(viewLifecycleOwner) {
                if (it) {
                    // timeDown is passed this fragment, a count of 60, a per-tick callback and a
                    // finish callback. Each tick writes the remaining count into the link label
                    // and keeps the link disabled, so no second request can be made. The finish
                    // callback restores the retry label and enables the link again.
                    timeDown(this, 60, {
                        requireView().findViewById<TextView>(R.id.request_verify_code).text = "已发送($it)"
                        requireView().findViewById<TextView>(R.id.request_verify_code).isEnabled = false
                    }, {
                        requireView().findViewById<TextView>(R.id.request_verify_code).text = "重新获取"
                        requireView().findViewById<TextView>(R.id.request_verify_code).isEnabled = true
                    })
                }
            }
        }
    }

    /**
     * BaseFragment inflates this layout, and the view ids looked up above come from it.
     */
    override fun layoutResId(): Int = R.layout.fragment_we_chat_union_merchant_login
    override fun useStatusBarUtil(): Boolean = false
}
