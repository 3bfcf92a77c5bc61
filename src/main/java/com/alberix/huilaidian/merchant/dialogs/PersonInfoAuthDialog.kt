/*
 * Sets the title, the face-information text and both buttons at construction; callers replace the
 * message or the agree and close actions before showing. Each button closes the dialog first, then
 * runs its action.
 */
package com.alberix.huilaidian.merchant.dialogs

import android.view.Gravity
import net.welvenia.android.uikit.dialog.AlertDialogFragment

/**
 * 个人信息授权：说明业务功能要收集的个人信息，“同意”后才收集；“不同意”只关闭。
 * 默认说明人脸信息（个人信息授权管理页），实名认证入口用 setMessage 换成身份证与银行卡的说明。
 */
class PersonInfoAuthDialog : AlertDialogFragment() {

    /**
     * Both start as no-ops so either button works with nothing set.
     */
    private var agreeListener: () -> Unit = {}
    private var closeListener: () -> Unit = {}

    init {
        title = "个人信息授权"
        setMessage(
            "尊敬的商户，您好。\n\n为实现人脸识别认证，我们需要收集您的人脸信息。\n\n如您拒绝，将导致本功能无法实现，但不影响您使用本产品（或服务）的基本业务功能。\n\n点击同意则默认知晓本业务功能收集上述个人信息，并同意对其的收集、使用行为。",
            Gravity.START
        )
        setNegativeButton("不同意") { dialog, _ ->
            dialog.dismiss()
            closeListener()
        }
        setPositiveButton("同意") { dialog, _ ->
            dialog.dismiss()
            agreeListener()
        }
    }

    /**
     * Keeps START gravity for a replaced message, as the default text has.
     */
    override fun setMessage(message: CharSequence?) = setMessage(message, Gravity.START)

    /** What "同意" runs (the same as [setAgreeListener]). */
    var callback: () -> Unit
        get() = agreeListener
        set(value) {
            agreeListener = value
        }

    fun setAgreeListener(listener: () -> Unit) {
        agreeListener = listener
    }

    fun setOnAgree(listener: () -> Unit) = setAgreeListener(listener)

    fun setOnClose(listener: () -> Unit) {
        closeListener = listener
    }
}
