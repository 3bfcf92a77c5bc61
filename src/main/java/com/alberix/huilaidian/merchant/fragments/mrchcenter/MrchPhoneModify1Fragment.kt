/*
 * Runs the first step of changing a merchant's phone number: it shows the old phone, sends an SMS
 * code to it, and lets the user submit that code for checking. onCreate must run before
 * onViewCreated, because it copies mrchNo and oldPhone from the JSON string under "args" into the
 * argument bundle, and MrchPhoneModify1FragmentArgs.fromBundle later needs those keys. The view
 * model carries the flow: getSmsCode starts the countdown, checkOldPhone feeds
 * oldPhoneCheckResult, and any value emitted there moves on to the second step with the same
 * bundle.
 */
package com.alberix.huilaidian.merchant.fragments.mrchcenter

import android.os.Bundle
import android.text.InputType
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.findNavController
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.contract.createViewModelLazy
import com.alberix.huilaidian.merchant.contract.onClick
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.utils.init
import com.alberix.huilaidian.merchant.utils.onceFirstObserve
import com.alberix.huilaidian.merchant.utils.textChangeWatcher
import com.alberix.huilaidian.merchant.utils.trackEvent
import com.alberix.huilaidian.merchant.viewmodels.MrchPhoneModifyViewModel
import net.welvenia.android.uikit.button.UIKitCommonButton
import net.welvenia.android.uikit.form.UIKitFormItemText
import net.welvenia.android.uikit.form.UIKitFormTextVerifyCode
import org.json.JSONObject

class MrchPhoneModify1Fragment: BaseFragment() {
    override fun layoutResId(): Int {
        return R.layout.mrch_phone_modify_fragment
    }

    private val viewModel: MrchPhoneModifyViewModel by createViewModelLazy(
        MrchPhoneModifyViewModel::class, { viewModelStore }, null)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no "args" string this returns early, so the bundle must already hold mrchNo and
        // oldPhone or fromBundle throws later. JSONObject.getString throws JSONException when a
        // key is missing.
        val args = requireArguments().getString("args") ?: return
        val jo = JSONObject(args)
        requireArguments().putString("mrchNo",jo.getString("mrchNo"))
        requireArguments().putString("oldPhone",jo.getString("oldPhone"))
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar?.init {
            setTitle("更换手机号")
        }
        trackEvent(eventName = "modifyMerchantPhoneView")
        // Throws IllegalArgumentException if mrchNo or oldPhone is absent or null in the bundle.
        val oldPhone = MrchPhoneModify1FragmentArgs.fromBundle(requireArguments()).oldPhone
        requireView().findViewById<UIKitFormItemText>(R.id.itemOldPhone)?.setText(oldPhone)
        // The countdown starts inside the observer of the SMS request, and only when the code was
        // sent, not when the button is tapped.
        requireView().findViewById<UIKitFormTextVerifyCode>(R.id.itemVerifyCode)?.initVerifyCodeButton(needCheckMobilePhone = false){ codeView ->
            viewModel.getSmsCode(oldPhone).onceFirstObserve(viewLifecycleOwner) {
                if (it) codeView.startCountDown()
            }
        }
        requireView().findViewById<UIKitFormTextVerifyCode>(R.id.itemVerifyCode)?.setInputType(
            InputType.TYPE_CLASS_NUMBER)
        // Keeps the commit button enabled only while the code field holds at least one character.
        requireView().findViewById<UIKitFormTextVerifyCode>(R.id.itemVerifyCode)?.addTextChangedListener(
            textChangeWatcher(after = {
                requireView().findViewById<UIKitCommonButton>(R.id.btnCommit)?.isEnabled = !it.isNullOrEmpty()
            })
        )
        // Navigates on every emitted value, whatever it holds, and passes the whole argument
        // bundle so the next step gets mrchNo and oldPhone as well.
        viewModel.oldPhoneCheckResult.observe(viewLifecycleOwner){
            findNavController().navigate(R.id.action_modify1Fragment_to_phoneModify2Fragment, requireArguments())
        }
        requireView().findViewById<UIKitCommonButton>(R.id.btnCommit)?.onClick{
            // A missing text is sent as an empty string, not null.
            viewModel.checkOldPhone(oldPhone,
                requireView().findViewById<UIKitFormTextVerifyCode>(R.id.itemVerifyCode)?.text?.toString()?:""
            )
        }

    }

    /**
     * Returns a handler instead of running code now; when called, it finishes the host activity,
     * ending the whole flow.
     */
    override fun onBackPressed() = {
        _: OnBackPressedCallback ->
        requireActivity().finish()
    }
}
