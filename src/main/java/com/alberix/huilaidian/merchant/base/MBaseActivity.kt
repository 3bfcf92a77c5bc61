/*
 * Activity base that maps BaseView callbacks onto shared UI helpers. Progress shows and dismisses
 * through LoadingUtils, and failures become a toast. Authority changes and going offline both open
 * EmptyActivity, with an extra naming which case applies.
 */
package com.alberix.huilaidian.merchant.base

import android.content.Intent
import com.newland.satrpos.starposmanager.base.BaseMVPActivity
import com.newland.satrpos.starposmanager.base.IBasePresenter
import com.newland.satrpos.starposmanager.module.empty.EmptyActivity
import com.newland.satrpos.starposmanager.utils.LoadingUtils
import com.newland.satrpos.starposmanager.utils.ToastUtils

abstract class MBaseActivity : BaseMVPActivity<BaseView, IBasePresenter<*>>(), BaseView {
    override fun showProgress() = LoadingUtils.show(this)

    override fun hideProgress() = LoadingUtils.dismiss()

    override fun onAuthorityChanged() {
        val intent = Intent(this, EmptyActivity::class.java)
        // With CLEAR_TOP plus SINGLE_TOP, an EmptyActivity already in the task has the activities
        // above it cleared and receives this intent itself instead of being recreated.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        intent.putExtra("com.alberix.huilaidian.merchant.extra_empty", "com.alberix.huilaidian.merchant.action_reloading")
        startActivity(intent)
    }

    override fun onOffline(msg: String) {
        val intent = Intent(this, EmptyActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        intent.putExtra("com.alberix.huilaidian.merchant.extra_empty", "com.alberix.huilaidian.merchant.action_offline")
        // The server message is passed along so EmptyActivity can show why the session went
        // offline.
        intent.putExtra("com.alberix.huilaidian.merchant.extra_string", msg)
        startActivity(intent)
    }

    override fun onFail(code: String, reason: String) {
        // For example, code "E01" and reason "timeout" show "E01:timeout". Loading is also
        // dismissed so a failed request does not leave the spinner up.
        ToastUtils.show(code + ":" + reason)
        LoadingUtils.dismiss()
    }
}
