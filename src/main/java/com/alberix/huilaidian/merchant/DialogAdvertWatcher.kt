/*
 * Forwards a pending dialog advert to the home page when its fragment resumes. As a fragment
 * lifecycle callback, it reads a saved rule JSON and index from MMKV and sends them in a local
 * broadcast. It then resets both keys, so the stored pair works as a one-shot handoff that fires
 * only if a non-empty rule was stored beforehand.
 */
package com.alberix.huilaidian.merchant

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alberix.huilaidian.merchant.fragments.main.MainHomeFragment
import com.alberix.huilaidian.merchant.utils.logD
import com.alberix.huilaidian.merchant.utils.mmkv

/**
 * 点击弹窗广告后，回到首页的时候，发送广播，通知首页弹窗试图弹出
 */
class DialogAdvertWatcher : FragmentManager.FragmentLifecycleCallbacks() {

    override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
        super.onFragmentResumed(fm, f)
        if (f is MainHomeFragment) { // 回到了首页
            val ruleJson = mmkv()?.getString("com.alberix.huilaidian.merchant.extra_dialog_advert_rule", "")
            // A null mmkv() and an absent key both give -1.
            val advIndex = mmkv()?.getInt("com.alberix.huilaidian.merchant.extra_dialog_advert_index", -1) ?: -1
            logD("点击弹窗广告[rule = $ruleJson,advIndex = $advIndex]后回到首页[fragment = ${f.javaClass.simpleName}]")
            // An empty rule means nothing is pending, so nothing is sent or reset. Otherwise both
            // keys are reset after sending, so a later resume does not resend the same advert.
            if (ruleJson != null && ruleJson.isNotEmpty()) {
                LocalBroadcastManager.getInstance(f.requireContext())
                    .sendBroadcast(Intent("com.alberix.huilaidian.merchant.action_try_dialog_advert").apply {
                        // The extras reuse the storage key names as their keys.
                        putExtra("com.alberix.huilaidian.merchant.extra_dialog_advert_rule", ruleJson)
                        putExtra("com.alberix.huilaidian.merchant.extra_dialog_advert_index", advIndex)
                    })
                // 清除旧数据
                mmkv()?.putString("com.alberix.huilaidian.merchant.extra_dialog_advert_rule", "")
                    ?.putInt("com.alberix.huilaidian.merchant.extra_dialog_advert_index", -1)
                    ?.apply()
            }
        }
    }
}
