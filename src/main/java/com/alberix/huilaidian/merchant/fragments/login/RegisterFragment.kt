/*
 * Runs the phone-number registration screen. It checks the form fields, then asks the
 * LoginViewModel for an image captcha, an SMS code and the new account, and it reacts to the
 * LiveData that the view model publishes. The view model is scoped to the login navigation graph,
 * so its captcha image, its expected captcha text and its user info are shared across that graph.
 * Input flows through the when-chains in getVerifyCode and doRegister to the view model. Results
 * come back through the observers set in onViewCreated, or through onCodeError, which store the
 * user, send tracking events and close the screen.
 */
package com.alberix.huilaidian.merchant.fragments.login

import android.os.Bundle
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.ToggleButton
import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.findNavController
import com.alberix.android.widget.edittext.ETextWithDelete
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.TAUserOperationType
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.apiservice.annotation.SmsCodeType
import com.alberix.huilaidian.merchant.apiservice.user.RegisterReqParam
import com.alberix.huilaidian.merchant.entities.UserInfo
import com.alberix.huilaidian.merchant.utils.SHA256Util
import com.alberix.huilaidian.merchant.contract.navGraphViewModels
import com.alberix.huilaidian.merchant.contract.onClick
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.utils.PhoneUtils
import com.alberix.huilaidian.merchant.utils.TAInstance
import com.alberix.huilaidian.merchant.utils.failCommonBlock
import com.alberix.huilaidian.merchant.utils.init
import com.alberix.huilaidian.merchant.utils.isMatchPasswordRule
import com.alberix.huilaidian.merchant.utils.nowDateTime
import com.alberix.huilaidian.merchant.utils.onceFirstObserve
import com.alberix.huilaidian.merchant.utils.popConfirmAndCancelDialog
import com.alberix.huilaidian.merchant.utils.popConfirmDialog
import com.alberix.huilaidian.merchant.utils.showAgreeDialog
import com.alberix.huilaidian.merchant.utils.textChangeWatcher
import com.alberix.huilaidian.merchant.utils.timeDown
import com.alberix.huilaidian.merchant.utils.trackEvent
import com.alberix.huilaidian.merchant.utils.userOperate
import com.alberix.huilaidian.merchant.viewmodels.LoginViewModel
import net.welvenia.android.uikit.button.UIKitCommonButton
import java.util.Locale
import org.json.JSONObject

class RegisterFragment : BaseFragment() {

	/**
	 * Scoped to R.id.login_graph, so this instance is shared with the other destinations of that
	 * graph and outlives this fragment. Its imgCode is the value that getVerifyCode compares the
	 * typed captcha against.
	 */
	private val viewModel: LoginViewModel by navGraphViewModels(R.id.login_graph)

	/**
	 * One watcher instance is attached to all five inputs in addListener, so a change in any of
	 * them re-evaluates the register button.
	 */
	private var textWatcher: TextWatcher = textChangeWatcher { _ -> notifyCommitBtn() }

	override fun layoutResId(): Int = R.layout.register_fragment
	/**
	 * Only the "放弃" action pops the back stack. No listener is passed for "继续注册", so choosing it
	 * leaves the user on the form.
	 */
	override fun onBackPressed(): (OnBackPressedCallback.() -> Unit)? = {
		popConfirmAndCancelDialog(
			"温馨提示", "是否放弃注册？",
			cancelText = "放弃", onCancelListener = { findNavController().popBackStack() },
			confirmText = "继续注册"
		)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		//<editor-fold 设置小眼睛>
		toolbar?.init { title = "" }

		// Each toggle is paired with the password field that it unmasks.
		view.findViewById<ToggleButton>(R.id.tb_new_eye).setEyeListener(view.findViewById(R.id.new_password))
		view.findViewById<ToggleButton>(R.id.tbEye).setEyeListener(view.findViewById(R.id.confirm_password))
		//</editor-fold>

		viewModel.captchaBitmap.observe(viewLifecycleOwner) {
			requireView().findViewById<ImageView>(R.id.iv_verify)?.setImageBitmap(it)
		}

		// Every published UserInfo is stored and tracked, but only one with isCheckedIn true is
		// treated as a created account.
		viewModel.userInfo.observe(viewLifecycleOwner) {
			UserManager.setAppUserInfo(it)

			// One timestamp feeds both the tracking event and the set-once property, so both
			// record the same registration time.
			val now = nowDateTime()
			trackEvent("register", it.registerTrackBlock(now))

			if (it.isCheckedIn) {
				// The login call is skipped when TAInstance is null, but the set-once properties
				// below are still sent.
				TAInstance?.login(it.usrNo)
				//user_set_once
				// 注册成功
				userOperate(TAUserOperationType.SET_ONCE, it.setOnceBlock(now))

				// The screen closes only after the user confirms the success dialog.
				popConfirmDialog("温馨提示", "注册成功") {
					findNavController().popBackStack()
				}
			}
		}

		//<editor-fold 点击事件>
		addListener()
		//</editor-fold>
	}

	private fun addListener() {
		// Tapping the captcha image requests a fresh one, after the same phone checks that the SMS
		// request uses.
		requireView().findViewById<ImageView>(R.id.iv_verify)?.onClick { getImgVerifyCode() }

		//获取验证码
		requireView().findViewById<TextView>(R.id.tv_getVerifyCode)?.onClick {
			getVerifyCode()
		}

		//确认
		requireView().findViewById<UIKitCommonButton>(R.id.btnRegister)?.onClick {
			doRegister()
		}

		//查看用户协议
		requireView().findViewById<TextView>(R.id.user_agreement)?.run {
			onClick {
				showAgreeDialog()
			}
		}

		// The agreement box re-evaluates the button on click, because ticking it does not fire the
		// text watcher.
		requireView().findViewById<CheckBox>(R.id.checkBox).setOnClickListener {
			notifyCommitBtn()
		}

		requireView().findViewById<ETextWithDelete>(R.id.et_img_verification_code).addTextChangedListener(textWatcher)
		requireView().findViewById<ETextWithDelete>(R.id.account).addTextChangedListener(textWatcher)
		requireView().findViewById<ETextWithDelete>(R.id.verification_code).addTextChangedListener(textWatcher)
		requireView().findViewById<ETextWithDelete>(R.id.new_password).addTextChangedListener(textWatcher)
		requireView().findViewById<ETextWithDelete>(R.id.confirm_password).addTextChangedListener(textWatcher)
	}

	/**
	 * A captcha is requested only for a non-empty phone that passes PhoneUtils.isMobileNO. The
	 * picture arrives later through the captchaBitmap observer.
	 */
	private fun getImgVerifyCode() {
		val phone = requireView().findViewById<ETextWithDelete>(R.id.account).text.toString().trim()
		when {
			phone.isEmpty() -> popConfirmDialog(message = "手机号不能为空")
			PhoneUtils.isMobileNO(phone).not() -> popConfirmDialog(message = "手机号格式不正确")
			else -> viewModel.fetchImageVerifyCode(phone)
		}
	}

	/**
	 * Only checks that the fields are non-empty and the box is ticked. Format, captcha and
	 * password rules are checked later, so an enabled button can still lead to an error dialog.
	 * The captcha field is required here even though doRegister does not read it.
	 */
	private fun notifyCommitBtn() {
		val nextBtn = requireView().findViewById<UIKitCommonButton>(R.id.btnRegister)
		nextBtn.isEnabled =
			requireView().findViewById<ETextWithDelete>(R.id.account).text.toString().isNotEmpty() &&
				requireView().findViewById<ETextWithDelete>(R.id.verification_code).text.toString().isNotEmpty() &&
				requireView().findViewById<ETextWithDelete>(R.id.new_password).text.toString().isNotEmpty() &&
				requireView().findViewById<ETextWithDelete>(R.id.confirm_password).text.toString().isNotEmpty() &&
				requireView().findViewById<ETextWithDelete>(R.id.et_img_verification_code).text.toString().isNotEmpty() &&
				requireView().findViewById<CheckBox>(R.id.checkBox).isChecked
	}

	/**
	 * The checks run in order, and the first one that fails shows its message and stops. For
	 * example, a valid phone with an empty SMS code reports only the SMS message. The result is
	 * not returned here; it arrives through the userInfo observer or through onCodeError.
	 */
	private fun doRegister() {
		val phone = requireView().findViewById<ETextWithDelete>(R.id.account).text.toString().trim()
		val smsCode = requireView().findViewById<ETextWithDelete>(R.id.verification_code).text.toString().trim()
		// Passwords are trimmed too, so leading and trailing spaces are dropped before the length
		// rule (8 to 20), the comparison and the hashing in registerRequest.
		val newPasswd = requireView().findViewById<ETextWithDelete>(R.id.new_password).text.toString().trim()
		val confirmPasswd = requireView().findViewById<ETextWithDelete>(R.id.confirm_password).text.toString().trim()

		when {
			phone.isEmpty() -> popConfirmDialog(message = "手机号不能为空")
			PhoneUtils.isMobileNO(phone).not() -> popConfirmDialog(message = "手机号格式不正确")
			smsCode.isEmpty() -> popConfirmDialog(message = "手机验证码为空")
			isMatchPasswordRule(newPasswd, 8, 20).not() -> popConfirmDialog(
				message = getString(R.string.new_password_hint)
			)
			newPasswd != confirmPasswd -> popConfirmDialog(message = "确认密码与新密码一致")
			requireView().findViewById<CheckBox>(R.id.checkBox).isChecked.not() -> popConfirmDialog(
				message = "请先阅读" + getString(R.string.user_agreement)
			)
			else -> viewModel.register(registerRequest(phone, smsCode, newPasswd))
		}
	}

	/**
	 * The typed captcha is compared case-insensitively with viewModel.imgCode in the default
	 * locale, so "aB3x" matches "AB3X". If imgCode has no value yet, the comparison is against
	 * null and "图形码错误" is shown.
	 */
	private fun getVerifyCode() {
		//调用后台接口获取验证码
		val phone = requireView().findViewById<ETextWithDelete>(R.id.account).text.toString().trim()
		// Unlike the phone, this value is not trimmed, so a trailing space makes the captcha
		// mismatch.
		val imgCode = requireView().findViewById<ETextWithDelete>(R.id.et_img_verification_code).text.toString()

		when {
			phone.isEmpty() -> popConfirmDialog(message = "手机号不能为空")
			PhoneUtils.isMobileNO(phone).not() -> popConfirmDialog(message = "手机号格式不正确")
			imgCode.isEmpty() -> popConfirmDialog(message = "请输入图形码")
			imgCode.lowercase(Locale.getDefault()) != viewModel.imgCode.value?.lowercase(Locale.getDefault()) -> popConfirmDialog(
				message = "图形码错误"
			)
			else -> {
				// Only the first emitted result is observed, and only true starts the default
				// 60-step countdown.
				onceFirstObserve(viewModel.fetchSmsCode(SmsCodeType.REGISTER, phone), viewLifecycleOwner) {
					if (it) {
						timeDown()
					}
				}
			}
		}
	}

	/**
	 * While counting, the label shows the count that the countdown passes in and the button stays
	 * disabled, so a new code cannot be requested mid-countdown. At the end, the label reads
	 * "重新获取" and the button is enabled again.
	 */
	private fun timeDown(interval: Int = 60) {
		timeDown(interval, {
			requireView().findViewById<TextView>(R.id.tv_getVerifyCode)?.text = "已发送($it)"
			if (requireView().findViewById<TextView>(R.id.tv_getVerifyCode)?.isEnabled == true) {
				requireView().findViewById<TextView>(R.id.tv_getVerifyCode)?.isEnabled = false
			}
		}, {
			requireView().findViewById<TextView>(R.id.tv_getVerifyCode)?.text = "重新获取"
			requireView().findViewById<TextView>(R.id.tv_getVerifyCode)?.isEnabled = true
		})
	}

	/**
	 * Changing the transformation method resets the cursor, so the selection is read before the
	 * switch and restored after it.
	 */
	private fun ToggleButton.setEyeListener(etPassword: EditText) {
		setOnCheckedChangeListener { _, check ->
			val ss = etPassword.selectionStart
			val es = etPassword.selectionEnd
			// 如果选中，显示密码
			if (check) {
				// 显示为普通文本
				etPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
			} else {
				// 显示为密码
				etPassword.transformationMethod = PasswordTransformationMethod.getInstance()
			}
			etPassword.setSelection(ss, es)
		}
	}

	/**
	 * The server message is shown first, then the code picks the tracking event: "-1002" gives
	 * register_imgcode_fail, "200004" gives register_smscode_fail and any other code gives
	 * register_fail. All three carry the same failCommonBlock payload.
	 */
	protected override fun onCodeError(code: String, message: String) {
		popConfirmDialog(message = message)
		when (code) {
			"-1002" -> trackEvent("register_imgcode_fail", failCommonBlock(code, message))
			"200004" -> trackEvent("register_smscode_fail", failCommonBlock(code, message))
			else -> trackEvent("register_fail", failCommonBlock(code, message))
		}
	}
}

/** The request of [LoginViewModel.register]: the phone, its SMS code and the password's SHA-256 digest. */
private fun registerRequest(phone: String, smsCode: String, password: String): RegisterReqParam.() -> Unit = {
	mobileNo = phone
	verifyCode = smsCode
	this.password = SHA256Util.encode(password)
}

/** The "register" event: when, which phone, and whether an account was created. */
private fun UserInfo.registerTrackBlock(time: String): JSONObject.(JSONObject) -> Unit = {
	put("register_time", time)
	put("mobile", mobileNo)
	put("action_result", isCheckedIn.toString())
}

/** The user properties set once, when the account is created. */
private fun UserInfo.setOnceBlock(time: String): JSONObject.(JSONObject) -> Unit = {
	put("register_time", time)
	put("usr_no", usrNo)
}
