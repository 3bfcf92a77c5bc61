/*
 * Lets a merchant unbind their WeChat official account with an SMS code sent to the stored phone
 * number. When the view is created, it queries the bound WeChat info, fills in the phone field and
 * sets up three flows. Requesting a code starts a sixty-second countdown on the request button.
 * Typing a code enables the commit button, and committing sends that code to the unbind call. When
 * an unbind result arrives, the fragment shows a toast and pops itself off the navigation stack.
 */
package com.alberix.huilaidian.merchant.fragments.others

import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import com.elvishew.xlog.XLog
import com.alberix.android.widget.edittext.ETextWithDelete
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.apiservice.annotation.SmsCodeType
import com.alberix.huilaidian.merchant.apiservice.wx.WxUserReqParam
import com.alberix.huilaidian.merchant.contract.fragmentViewModels
import com.alberix.huilaidian.merchant.contract.navGraphViewModels
import com.alberix.huilaidian.merchant.contract.onClick
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.utils.onceFirstObserve
import com.alberix.huilaidian.merchant.utils.onceLastObserve
import com.alberix.huilaidian.merchant.utils.textChangeWatcher
import com.alberix.huilaidian.merchant.utils.timeDown
import com.alberix.huilaidian.merchant.viewmodels.TADataShareViewModel
import com.alberix.huilaidian.merchant.viewmodels.UserPhoneModifyViewModel
import com.alberix.huilaidian.merchant.viewmodels.WeChatRelateViewModel
import com.alberix.huilaidian.merchant.viewmodels.WithdrawViewModel
import net.welvenia.android.uikit.button.UIKitCommonButton
import net.welvenia.android.uikit.toast

class UnbindWxPublicFragment : BaseFragment() {

    /**
     * Holds the last WeChat name from the info query; an empty value keeps the name row hidden.
     */
    private var mWxName = ""

    companion object {
        /**
         * Length of the countdown in seconds, during which the request button stays disabled.
         */
        private const val COUNTDOWN_SECONDS = 60
    }

    private val viewModel: UserPhoneModifyViewModel by fragmentViewModels()

    /**
     * Scoped to the setting_graph navigation graph, so the timestamp set below is shared with
     * other screens in that graph.
     */
    private val mTaShareViewModel: TADataShareViewModel by navGraphViewModels(R.id.setting_graph)

    private val userViewModel: WithdrawViewModel by fragmentViewModels()

    private val weChatRelateViewModel: WeChatRelateViewModel by fragmentViewModels()

    override fun layoutResId(): Int {
        return R.layout.unbind_wx_fragment
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        toolbar?.title = "解绑微信公众号"
        // Starts the query whose answer arrives through wxInfo, which is observed further down.
        userViewModel.queryWxInfo()

        mTaShareViewModel.timeStamp = System.currentTimeMillis()
        // Falls back to a default user when none is stored, so the prefill and the code request
        // both use that default's mobileNo.
        val mobileNo = UserManager.getUserInfoOrDefault().mobileNo

        requireView().findViewById<ETextWithDelete>(R.id.account)?.setText(mobileNo)

        requireView().findViewById<TextView>(R.id.tv_getVerifyCode).onClick {//获取验证码
            viewModel.getSmsCode(mobileNo, SmsCodeType.UNBIND_OFFICIAL_ACCOUNT)
                .onceFirstObserve(viewLifecycleOwner) {
                    // Only a true result starts the countdown; on false the button stays enabled
                    // so the user can ask again.
                    if (it) {
                        //验证码发送后的逻辑
                        timeDown(this,COUNTDOWN_SECONDS,
                            { second ->
                                requireView().findViewById<TextView>(R.id.tv_getVerifyCode)?.text ="已发送（${second}）"
                                // Keeps the button disabled on every tick, which blocks repeat
                                // requests until the finish callback re-enables it.
                                requireView().findViewById<TextView>(R.id.tv_getVerifyCode)?.isEnabled = false
                            },
                            {
                                requireView().findViewById<TextView>(R.id.tv_getVerifyCode)?.text ="获取验证码"
                                requireView().findViewById<TextView>(R.id.tv_getVerifyCode)?.isEnabled = true
                            }
                        )
                    }
                }
        }

        userViewModel.wxInfo.onceLastObserve(viewLifecycleOwner) {
            mWxName = it.second
            // The name comes from the second element of the wxInfo pair, and an empty name hides
            // the whole name row.
            if (mWxName.isEmpty() or (mWxName == "")){
                requireView().findViewById<LinearLayout>(R.id.llWxNameView).visibility = View.GONE
            }else{
                requireView().findViewById<LinearLayout>(R.id.llWxNameView).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.wxName).text = mWxName
            }

        }
        // Any emitted value is treated as success, so the screen closes right after the toast.
        weChatRelateViewModel.wxUnbindResult.observe(viewLifecycleOwner) {
            toast("微信公众号已解绑")
            XLog.d("$$$it")
            findNavController().popBackStack()
        }
        requireView().findViewById<ETextWithDelete>(R.id.verification_code)?.let {//输入框
            it.inputType = InputType.TYPE_CLASS_NUMBER
        }
        // Enables the commit button only while the code field holds at least one character; for
        // example, clearing "1234" to "" disables it again.
        requireView().findViewById<ETextWithDelete>(R.id.verification_code)?.addTextChangedListener(
            textChangeWatcher { editable ->
                requireView().findViewById<UIKitCommonButton>(R.id.commit)?.isEnabled =
                    !editable?.toString().isNullOrEmpty()
            }
        )
        requireView().findViewById<UIKitCommonButton>(R.id.commit)?.onClick {//提交
            weChatRelateViewModel.wxUnbindUser(
                WxUserReqParam().apply {
                    // Reads the code when the button is clicked, so the request carries the
                    // field's current text.
                    verifyCode = requireView().findViewById<ETextWithDelete>(R.id.verification_code).text.toString()
                }
            )
        }
    }
}
