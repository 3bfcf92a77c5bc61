package com.alberix.huilaidian.merchant.utils

import android.annotation.SuppressLint
import android.provider.Settings
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.activities.WebViewActivity
import com.alberix.huilaidian.merchant.uni.module.checkOutToLogin

/**
 * Logs the user out on this device: the stored user stays but is no longer checked in, the
 * mini-program host forgets its open apps, and with [toLogin] the login screen opens.
 */
fun Fragment.checkOutToLogin(toLogin: Boolean = true) {
    UserManager.getAppUserInfo()?.let { UserManager.setAppUserInfo(it.apply { isCheckedIn = false }) }
    UserManager.withApplication().callUniAppSdk { it.checkOutToLogin() }
    if (toLogin) findNavController().navigate(R.id.action_login_graph)
}

@JvmName("checkOutFragmentToLogin")
fun checkOutToLogin(fragment: Fragment, toLogin: Boolean = true) = fragment.checkOutToLogin(toLogin)

/** The device's id (ANDROID_ID) the requests carry. */
@SuppressLint("HardwareIds")
fun getDeviceId(): String =
    Settings.Secure.getString(UserManager.withApplication().contentResolver, Settings.Secure.ANDROID_ID).orEmpty()

val deviceId: String
    @JvmName("deviceId") get() = getDeviceId()

/**
 * Joins the segments into one text; agreement segments are coloured links that run their click
 * listener, or open their agreement page when they have one.
 */
fun buildSubsectionForAgreement(vararg segments: SubsectionText): SpannableStringBuilder =
    SpannableStringBuilder().apply {
        segments.forEach { segment ->
            val start = length
            append(segment.desc)
            if (segment.isAgreementText) {
                setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        segment.agreementUrl?.let { WebViewActivity.startWebView(widget.context, it) }
                        segment.clickListener()
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = segment.agreementTextColor
                        ds.isUnderlineText = false
                    }
                }, start, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }
