/*
 * Employee form that binds a WeChat account using a mobile number and password. The bind button is
 * enabled only while both fields are non-empty and protocolIsCheck in the shared
 * WeChatUnionLoginFragmentViewModel is true. notifyCommitBtn recomputes this on every text change
 * and every protocol update. The bind request goes through a WeChatRelateViewModel scoped to the
 * login_graph back stack entry, so other destinations in that graph share it. On success the
 * fragment pops itself off the back stack.
 */
package com.alberix.huilaidian.merchant.fragments.login

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ToggleButton
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.fragment.findNavController
import com.alberix.android.widget.edittext.ETextWithDelete
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.contract.createViewModelLazy
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.utils.attachDisplayPWToggleButton
import com.alberix.huilaidian.merchant.utils.onceFirstObserve
import com.alberix.huilaidian.merchant.viewmodels.WeChatRelateViewModel
import com.alberix.huilaidian.merchant.viewmodels.WeChatUnionLoginFragmentViewModel
import net.welvenia.android.uikit.button.UIKitCommonButton
import net.welvenia.android.uikit.onClick

/**
 * The host supplies the store, so this fragment shares its WeChatUnionLoginFragmentViewModel with
 * whoever owns that store (the parent fragment when the system rebuilds this one).
 */
class WeChatUnionEmployeeLoginFragment(viewModelStoreOwner: ViewModelStoreOwner? = null) : BaseFragment() {
    /**
     * The store lambda runs only on first access to viewModel. If no owner was passed,
     * requireParentFragment throws when this fragment is not a child fragment.
     */
    private val viewModel by createViewModelLazy(
        WeChatUnionLoginFragmentViewModel::class,
        { (viewModelStoreOwner ?: requireParentFragment()).viewModelStore })

    override fun layoutResId(): Int = R.layout.fragment_we_chat_union_employee_login

    override fun useStatusBarUtil(): Boolean = false

    /**
     * Lazy so that findNavController runs only after the fragment is attached. getBackStackEntry
     * throws if login_graph is not on the back stack at that moment.
     */
    private val backStackEntry by lazy {
        findNavController().getBackStackEntry(R.id.login_graph)
    }

    /**
     * Uses the login_graph entry's store and default factory, so this instance lives as long as
     * that graph stays on the back stack, not as long as this fragment.
     */
    internal val weChatRelateViewModel by createViewModelLazy(
        WeChatRelateViewModel::class,
        { backStackEntry.viewModelStore },
        { backStackEntry.defaultViewModelProviderFactory })

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Links the tbEye toggle to the password field through attachDisplayPWToggleButton.
        requireView().findViewById<ETextWithDelete>(R.id.input_password).run {
            val toggleButton: ToggleButton = requireView().findViewById(R.id.tbEye)
            attachDisplayPWToggleButton(toggleButton)
        }

        // Tied to viewLifecycleOwner, so the observer is removed with the view. Each protocol
        // change re-evaluates whether the button is enabled.
        viewModel.protocolIsCheck.observe(this.viewLifecycleOwner) {

            notifyCommitBtn()
        }

        requireView().findViewById<ETextWithDelete>(R.id.input_account)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                // Each account edit re-checks the button state.
                override fun afterTextChanged(s: Editable?) {
                  notifyCommitBtn()
                }
            })

        requireView().findViewById<ETextWithDelete>(R.id.input_password)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                // Each password edit re-checks the button state.
                override fun afterTextChanged(s: Editable?) {
                  notifyCommitBtn()
                }
            })

        requireView().findViewById<UIKitCommonButton>(R.id.employee_bind_wx_account)
            .onClick {
                // Trimming applies only to the values sent. notifyCommitBtn tests the untrimmed
                // text.
                val account = requireView()
                    .findViewById<ETextWithDelete>(R.id.input_account)
                    .text
                    .toString()
                    .trim()
                val password = requireView()
                    .findViewById<ETextWithDelete>(R.id.input_password)
                    .text
                    .toString()
                    .trim()

                // Sends the fixed role string "2". The result's first component is the success
                // flag. On failure nothing happens here, so the form stays open for another try.
                weChatRelateViewModel.weChatBind(
                    mobileNo = account,
                    password = password,
                    role = "2"
                ).onceFirstObserve(viewLifecycleOwner) { (isSuccess, _, _) ->
                    if (isSuccess) {
                        // 绑定接口请求成功，关闭自身
                        findNavController().popBackStack()
                    }
                }
            }
    }

    /**
     * Reads both fields and the protocol flag each time it runs. A null protocol value counts as
     * unchecked because of the == true comparison.
     */
    private fun notifyCommitBtn() {
        requireView().findViewById<UIKitCommonButton>(R.id.employee_bind_wx_account).isEnabled =
            requireView().findViewById<ETextWithDelete>(R.id.input_account).text.toString().isNotEmpty()
                    && requireView().findViewById<ETextWithDelete>(R.id.input_password).text.toString().isNotEmpty()
                    && viewModel.protocolIsCheck.value == true
    }
}
