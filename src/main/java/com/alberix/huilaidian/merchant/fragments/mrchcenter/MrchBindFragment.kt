/*
 * A merchant-binding form: each of the four input fields copies its text into one shared
 * MerchantBindReqParam kept in mParamsLiveData. An observer on that LiveData enables the submit
 * button only once all four values are non-empty. The verification-code button first checks the
 * phone number, then asks the view model for an SMS code. Submitting sends the collected params to
 * viewModel.mercBind, and bindResult shows a dialog whose confirmation flags the main merchant
 * list for refresh and leaves the page.
 */
package com.alberix.huilaidian.merchant.fragments.mrchcenter

import android.os.Bundle
import android.text.InputType
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.navigation.fragment.findNavController
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.apiservice.mrch.MerchantBindReqParam
import com.alberix.huilaidian.merchant.contract.fragmentViewModels
import com.alberix.huilaidian.merchant.contract.navGraphViewModels
import com.alberix.huilaidian.merchant.contract.onClick
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.utils.init
import com.alberix.huilaidian.merchant.utils.isMobile
import com.alberix.huilaidian.merchant.utils.popConfirmDialog
import com.alberix.huilaidian.merchant.utils.textChangeWatcher
import com.alberix.huilaidian.merchant.utils.trackEvent
import com.alberix.huilaidian.merchant.viewmodels.MainViewModel
import com.alberix.huilaidian.merchant.viewmodels.MrchBindViewModel
import kotlinx.android.synthetic.main.mrch_bind_fragment.*

/**
 * 商户绑定页
 */
class MrchBindFragment : BaseFragment() {

    private val viewModel: MrchBindViewModel by fragmentViewModels()
    private val mainViewModel: MainViewModel by navGraphViewModels(R.id.main_graph)

    // Holds null until the first edit, because updateParams creates the param object lazily.
    private val mParamsLiveData by lazy { MutableLiveData<MerchantBindReqParam>() }

    private fun updateParams(init: MerchantBindReqParam.() -> Unit) {
        // apply returns the same instance after mutating it, and reassigning value makes observers
        // run again. For example, the first keystroke in the merchant-number field creates a param
        // with only mercNo set, so the submit button stays disabled.
        mParamsLiveData.value = (mParamsLiveData.value ?: MerchantBindReqParam()).apply { init() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbar?.init() {
            setTitle("商户绑定")
        }

        // digits limits which characters are accepted, and rawInputType only picks the numeric
        // keyboard without replacing that filter.
        itemMrchNo?.digits = requireContext().getString(R.string.merchant_no_digits)
        itemMrchNo?.rawInputType = InputType.TYPE_CLASS_NUMBER
        itemMrchNo?.addTextChangedListener(textChangeWatcher { editable ->
            updateParams { mercNo = editable?.toString() }
        })
        // A warning appears only when focus leaves an empty field; gaining focus or leaving a
        // filled field clears it and shows the left-side hint.
        itemMrchNo?.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus.not() && itemMrchNo?.text.isNullOrEmpty()) {
                itemMrchNo?.setRightWarnText("慧徕店商户号：请填写慧徕店商户号")
            } else {
                itemMrchNo?.setRightWarnText("")
                itemMrchNo?.setLeftWarnText("商户号已通过短信发送至法人手机号")
            }
        }
        itemPhoneNo?.addTextChangedListener(textChangeWatcher { editable ->
            updateParams { mobile = editable?.toString() }
        })
        itemPhoneNo?.inputType = InputType.TYPE_CLASS_PHONE
        itemPhoneNo?.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus.not() && itemPhoneNo?.text.isNullOrEmpty()) {
                itemPhoneNo?.setRightWarnText("法人手机号：请填写法人手机号")
            } else {
                itemPhoneNo?.setRightWarnText("")    //清除提示
            }
        }
        itemCrpIDCardNo?.addTextChangedListener(textChangeWatcher { editable ->
            updateParams { idCardNo = editable?.toString() }
        })
        // Accepts x and X as well as digits, while rawInputType still shows a numeric keyboard.
        itemCrpIDCardNo?.digits = "0123456789xX"
        itemCrpIDCardNo?.rawInputType = InputType.TYPE_CLASS_NUMBER
        itemCrpIDCardNo?.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus.not() && itemCrpIDCardNo?.text.isNullOrEmpty()) {
                itemCrpIDCardNo?.setRightWarnText("法人身份证号：请填写法人身份证号")
            } else {
                itemCrpIDCardNo?.setRightWarnText("")
            }
        }
        itemVerifyCode?.inputType = InputType.TYPE_CLASS_NUMBER
        itemVerifyCode?.addTextChangedListener(textChangeWatcher { editable ->
            updateParams { verifyCode = editable?.toString() }
        })
        // The first lambda runs before the code request and returns false for an invalid number,
        // which also puts a warning on the phone field.
        itemVerifyCode.initVerifyCodeButton({
            val phoneNum = itemPhoneNo?.text?.toString() ?: ""
            return@initVerifyCodeButton (isMobile(phoneNum)).also {
                if (it.not()) {
                    itemPhoneNo?.setRightWarnText("请输入正确的手机号")
                }
            }
        }, false) {
            // An empty string is sent when the phone text is null.
            val data = viewModel.getSmsCode(itemPhoneNo?.text?.toString() ?: "")
            data.observe(
                viewLifecycleOwner,
                smsCodeObserver(itemVerifyCode = it)
            )
        }

        // The param is never null here, because the value is only set through updateParams.
        mParamsLiveData.observe(viewLifecycleOwner) { param ->
            btnSubmit?.isEnabled =
                !(param.mercNo.isNullOrEmpty() || param.mobile.isNullOrEmpty() || param.idCardNo.isNullOrEmpty() || param.verifyCode.isNullOrEmpty())
        }

        viewModel.bindResult.observe(viewLifecycleOwner) {
            val isSuccess = it.first
            val msg = if (isSuccess) "绑定成功" else it.second
            // The dialog appears on both success and failure, and confirming it refreshes the list
            // and pops back in either case.
            popConfirmDialog(message = msg) {
                mainViewModel.mrchInfoListRefresh.value = true
                findNavController().popBackStack()
            }
            // The success event is recorded as soon as the dialog opens, not when it is confirmed.
            if (isSuccess) {
                trackEvent("bindMerchantEvent", bindMerchantParams(this))
            }
        }

        btnSubmit?.onClick {
            // If no field was ever edited, the value is null and no bind request is sent.
            mParamsLiveData.value?.also {
                viewModel.mercBind(it)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // onStart runs every time the page becomes visible again, so this event can be recorded
        // more than once per visit.
        trackEvent("bindMerchantView")  //商户绑定页事件记录
    }

    override fun layoutResId(): Int {
        return R.layout.mrch_bind_fragment
    }
}
