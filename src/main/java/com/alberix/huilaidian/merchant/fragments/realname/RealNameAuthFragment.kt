/*
 * Collects a merchant's real-name details (name, ID number, bank card, phone, SMS code and both
 * sides of the ID card) and submits them through RealNameAuthViewModel. Every text watcher and
 * upload result calls updateBtnState, which copies the form into the single RealNameAuthReqParam
 * held by mParamsLiveData and enables the commit button only when every required value is present.
 * Photos are picked through the PhotoFragment attached in onCreate, previewed, then uploaded; the
 * returned file ids are stored in the same param under the keys "idCardFront" and "idCardBack".
 * Commit validates the param, asks for confirmation, sends the request, and observes authSuccess
 * to report the result and pop back.
 */
package com.alberix.huilaidian.merchant.fragments.realname

import android.net.Uri
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.view.ViewStub
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.apiservice.annotation.SmsCodeType
import com.alberix.huilaidian.merchant.apiservice.realname.RealNameAuthReqParam
import com.alberix.huilaidian.merchant.contract.fragmentViewModels
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.fragments.PhotoFragment
import com.alberix.huilaidian.merchant.utils.IdCardUtil
import com.alberix.huilaidian.merchant.utils.cardTextChangeWatcher
import com.alberix.huilaidian.merchant.utils.glideLoad
import com.alberix.huilaidian.merchant.utils.init
import com.alberix.huilaidian.merchant.utils.isMobile
import com.alberix.huilaidian.merchant.utils.onceFirstObserve
import com.alberix.huilaidian.merchant.utils.popConfirmDialog
import com.alberix.huilaidian.merchant.utils.show
import com.alberix.huilaidian.merchant.utils.textChangeWatcher
import com.alberix.huilaidian.merchant.utils.trackEvent
import com.alberix.huilaidian.merchant.viewmodels.FileUploadViewModel
import com.alberix.huilaidian.merchant.viewmodels.RealNameAuthViewModel
import net.welvenia.android.uikit.button.UIKitCommonButton
import net.welvenia.android.uikit.form.UIKitFormItemImage
import net.welvenia.android.uikit.form.UIKitFormItemInput
import net.welvenia.android.uikit.form.UIKitFormTextVerifyCode
import net.welvenia.android.uikit.onClick
import net.welvenia.android.uikit.toast

class RealNameAuthFragment : BaseFragment() {
    private val fileUploadViewModel: FileUploadViewModel by fragmentViewModels()
    private val viewModel: RealNameAuthViewModel by fragmentViewModels()

    /**
     * Assigned in onCreate, which runs before onViewCreated, so the image click handlers set up
     * later can rely on it.
     */
    private lateinit var mPhoto: PhotoFragment

    //    参数
    private val mParamsLiveData: MutableLiveData<RealNameAuthReqParam> by lazy {
        // Holds the one request object that the whole form builds up; this class only reads and
        // writes its value and registers no observers on it.
        MutableLiveData<RealNameAuthReqParam>()
    }

    //    图片是否已加载
    private val imagesValidMap = mutableMapOf<Int, Boolean>()

    /**
     * Mutates the current param in place, or a new one when none exists yet, then stores it back.
     * For example, a first call with bankCardNo = "123" creates the object, and later calls keep
     * that field while changing others.
     */
    private fun updateParam(block: RealNameAuthReqParam.() -> Unit) {
        (mParamsLiveData.value ?: RealNameAuthReqParam()).apply { block.invoke(this) }
            .also { mParamsLiveData.value = it }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPhoto = PhotoFragment.attach(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbar?.init {
            title = getString(R.string.real_name_auth)
        }

        "realNameView".trackEvent()

        //////////////初始化身份证号///////////////////////////////
        view.findViewById<ViewStub>(R.id.stubIdCardNo)?.visibility = View.VISIBLE
        // Limits the ID number to digits plus x or X.
        view.findViewById<UIKitFormItemInput>(R.id.itemIdCardNo)?.setDigits("0123456789xX")
        //////////////初始化手机号///////////////////////////////
        view.findViewById<UIKitFormItemInput>(R.id.itemPhoneNo).setInputType(InputType.TYPE_CLASS_PHONE)
        //////////////初始化验证码///////////////////////////////
        view.findViewById<UIKitFormTextVerifyCode>(R.id.itemVerificationCode).apply {
            // The first lambda runs before a code is requested: it toasts and returns false for an
            // invalid phone number, which stops the send action.
            initVerifyCodeButton({
                val mobileNo =
                    view.findViewById<UIKitFormItemInput>(R.id.itemPhoneNo).text.toString().trim()
                val isMobile = isMobile(mobileNo)
                if (!isMobile) {
                    toast("请输入正确的手机号")
                }
                isMobile
            }, false) {
                val mobileNo =
                    view.findViewById<UIKitFormItemInput>(R.id.itemPhoneNo).text.toString().trim()
                viewModel.getSmsCode(SmsCodeType.REAL_NAME_VERIFY, mobileNo)
                    .onceFirstObserve(viewLifecycleOwner) { sent ->
                        if (sent == true) {
                            // The countdown starts only when the result is true; false or null
                            // leaves the button ready to tap again.
                            it.startCountDown()
                        }
                    }
            }
        }
        /////////////打开相册///////////////////////////////////
        initImagesClickListener()
        //////////////每一项添加监听//////////////////////////////
        view.findViewById<UIKitFormItemInput>(R.id.itemName).addTextChangedListener()
        view.findViewById<UIKitFormItemInput>(R.id.itemIdCardNo).addTextChangedListener()
        view.findViewById<UIKitFormItemInput>(R.id.itemIdCardNo)?.setMaxLength(18)
        view.findViewById<UIKitFormItemInput>(R.id.itemBankCardNo).apply {
            // 26 leaves room for the spaces that the bank card formatter inserts between digit
            // groups.
            setMaxLength(26)
            //为了调用弹框键盘输入 bankCardNo Type为number
            setRawInputType(InputType.TYPE_CLASS_NUMBER)
            // Space must be an allowed character, or the formatted text containing spaces could
            // not be entered.
            setDigits("0123456789 ")//设置可输入的字符，0~9，空格
        }
        //添加格式化
        bankCardNumAddSpace()
        // The bank card field gets a second listener besides the formatting one, so it also
        // refreshes the button state.
        view.findViewById<UIKitFormItemInput>(R.id.itemBankCardNo).addTextChangedListener()
        view.findViewById<UIKitFormItemInput>(R.id.itemPhoneNo).addTextChangedListener()
        view.findViewById<UIKitFormItemInput>(R.id.itemPhoneNo).setMaxLength(11)

        view.findViewById<UIKitFormTextVerifyCode>(R.id.itemVerificationCode)
            .addTextChangedListener(textChangeWatcher(after = { updateBtnState() }))

        view.findViewById<UIKitCommonButton>(R.id.commit).onClick {
            realNameAuth()
        }
        // Observers are registered last, after all the views they update have been configured.
        initObserve()
    }

    private fun initObserve() {
        // Each emission is a (key, file id) pair; the key matches the last argument passed to
        // uploadImage. Any other key changes nothing in the param, but the button state is still
        // recomputed.
        fileUploadViewModel.uploadFileName.observe(viewLifecycleOwner, Observer { pairOf ->
            updateParam {
                when (pairOf.first) {
                    "idCardFront" -> idCardFrontId = pairOf.second
                    "idCardBack" -> idCardBackId = pairOf.second
                }
            }
            updateBtnState()
        })
        // The pair is (success, message). Both outcomes are tracked, but only a success shows a
        // dialog, and confirming it leaves the screen.
        viewModel.authSuccess.observe(viewLifecycleOwner, Observer {
            it.apply {
                "realNameEvent".trackEvent {
                    put("success", first)
                    put("msg", second)
                }
                if (first) {
                    popConfirmDialog(message = "认证成功") {
                        findNavController().popBackStack()
                    }
                }
            }
        })
    }

    /**
     * 显示msg弹框
     */
    private fun showMsgDialog(msg: String) {
        popConfirmDialog(message = msg)
    }

    /**
     * 实名认证提交时的验证
     */
    private fun realNameAuth() {
        //        检查参数
        val param = mParamsLiveData.value ?: RealNameAuthReqParam()
        // The first failing check wins: the ID number and phone are reported in a dialog, and
        // missing photos with a toast. Name, bank card and verification code are not re-checked
        // here; the enable rule in updateBtnState covers them.
        when {
            !IdCardUtil.isValidatedAllIdcard(param.idCardNo) -> {
                showMsgDialog("身份证号格式不正确，请重新输入")
            }
            !isMobile(param.mobileNo ?: "") -> {
                showMsgDialog("手机号格式不正确，请重新输入")
            }
            param.idCardFrontId.isNullOrEmpty() -> {
                toast("请获取身份证人面照")
            }
            param.idCardBackId.isNullOrEmpty() -> {
                toast("请获取身份证国徽面照")
            }
            else -> {
//                提交实名认证
                RealNameConfirmDialogFragment().apply {
                    arguments = RealNameConfirmDialogFragmentArgs(
                        param.name,
                        param.idCardNo
                    ).toBundle()
                }.also {
                    // The request is sent only after the user confirms. param is the same object
                    // that updateParam mutates, so edits made while the dialog is open still reach
                    // the request.
                    it.setOnConfirmListener {
                        viewModel.realNameAuth(param)
                    }
                }.show(this)
            }
        }
    }

    /**
     * 输入框添加监听
     */
    private fun UIKitFormItemInput.addTextChangedListener() {
        // An overload without arguments that attaches a watcher which refreshes the button after
        // each edit.
        addTextChangedListener(textChangeWatcher(after = { updateBtnState() }))
    }

    /**
     * The four text fields are read from the views, while the bank number and photo ids are read
     * back from the param, where the bank card watcher and the upload observer put them. Returns
     * whether the form is complete.
     */
    private fun updateBtnState(): Boolean {
        //必填：身份证正反面照 持卡人姓名 身份证号 银行卡号 手机号 验证码
        val name = requireView().findViewById<UIKitFormItemInput>(R.id.itemName).text.toString().trim()
        val idCardNo = requireView().findViewById<UIKitFormItemInput>(R.id.itemIdCardNo).text.toString().trim()
        val phoneNo = requireView().findViewById<UIKitFormItemInput>(R.id.itemPhoneNo).text.toString().trim()
        val verifyCode = requireView().findViewById<UIKitFormTextVerifyCode>(R.id.itemVerificationCode).text.toString().trim()
        var bankNo: String? = null
        var idCardFrontKey: String? = null
        var idCardBackKey: String? = null
        updateParam {
            this.name = name
            this.idCardNo = idCardNo
            this.mobileNo = phoneNo
            this.verifyCode = verifyCode
            idCardFrontKey = idCardFrontId
            idCardBackKey = idCardBackId
            bankNo = bankCardNo
        }
        if (name.isNotEmpty()
            && idCardNo.isNotEmpty()
            && !bankNo.isNullOrEmpty()
            && phoneNo.isNotEmpty()
            && verifyCode.isNotEmpty()
            && !idCardFrontKey.isNullOrEmpty()
            && !idCardBackKey.isNullOrEmpty()
        ) {

            requireView().findViewById<UIKitCommonButton>(R.id.commit).apply {
                isEnabled = true
            }
            return true
        }
        // Disables the button only when it is currently enabled, so an already disabled button is
        // left untouched.
        requireView().findViewById<UIKitCommonButton>(R.id.commit).let { btn ->
            if (btn.isEnabled) {
                btn.isEnabled = false
            }
        }
        return false
    }

    /**
     * 银行卡添加空格
     */
    private fun bankCardNumAddSpace() {
        view?.findViewById<UIKitFormItemInput>(R.id.itemBankCardNo)
            ?.addTextChangedListener(cardTextChangeWatcher { _, editable ->
                // 去除空格后的卡号
                val bankCardNo = editable?.toString()?.replace(" ", "")
                // The card number with spaces removed, for example "1234 5678 9012" becomes
                // "123456789012", is what goes into bankCardNo.
                updateBtnState()
                updateParam {
                    this.bankCardNo = bankCardNo
                }
            })
    }

    private fun initImagesClickListener() {
        // A cancelled choice (null uri) does nothing. Otherwise the picked image is previewed at
        // once and uploaded under the key "idCardFront", which comes back through uploadFileName.
        view?.findViewById<UIKitFormItemImage>(R.id.itemIdCardFrontImg)?.setImageClickListener {
            mPhoto.imageChooseDialog { uri, _ ->
                if (uri != null) {
                    //                占位图消失
                    view?.findViewById<UIKitFormItemImage>(R.id.itemIdCardFrontImg)
                        ?.let { itemImage ->
                            itemImage.glideLoad(
                                this,
                                uri
                            )
                        }
                    // The file id is filled in only when the upload emits on uploadFileName. Until
                    // then the button stays disabled even though the preview is visible.
                    fileUploadViewModel.uploadImage(
                        requireContext(),
                        uri,
                        "mrchReg",
                        "idCardFront"
                    )
                }
            }
        }
        // Same flow as the front image, using the key "idCardBack".
        view?.findViewById<UIKitFormItemImage>(R.id.itemIdCardBackImg)?.setImageClickListener {
            mPhoto.imageChooseDialog { uri, _ ->
                if (uri != null) {
                    view?.findViewById<UIKitFormItemImage>(R.id.itemIdCardBackImg)
                        ?.let { itemImage ->
                            itemImage.glideLoad(
                                this,
                                uri
                            )
                        }
                    fileUploadViewModel.uploadImage(
                        requireContext(),
                        uri,
                        "mrchReg",
                        "idCardBack"
                    )
                }
            }
        }
    }

    /**
     * Layout that holds every view id looked up in this class.
     */
    override fun layoutResId(): Int = R.layout.fragment_real_name_auth

    /**
     * Shows error messages from the base fragment in a confirm dialog.
     */
    override fun onCodeError(code: String, message: String) {
        popConfirmDialog(message = message)
    }


    /**
     * Loads the uri into the form item's image view, with its own placeholder as the default. It
     * then records this item as loaded in imagesValidMap, keyed by the item's hashCode.
     */
    private fun UIKitFormItemImage.glideLoad(
        fragment: Fragment?,
        uri: Uri?,
        @DrawableRes holderId: Int = holderImageId
    ) {
        if (fragment != null && uri != null) {
            //                占位图消失
            imageView.glideLoad(fragment, uri, holderId)
            // Set only when both the fragment and the uri are non-null; no entry is ever set to
            // false in this class.
            imagesValidMap[hashCode()] = true
        }
    }
}
