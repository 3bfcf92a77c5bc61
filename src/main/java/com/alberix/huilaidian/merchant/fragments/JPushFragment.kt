/*
 * Adds a transparent fragment over the activity's content that keeps push registration in line
 * with the user's check-in state. attach returns a weakly cached instance or adds a new one. Once
 * its view exists, the fragment listens for navigation, and each arrival at nav_home_flag runs
 * refreshPush. For a checked-in user, refreshPush resumes push if it was stopped, makes sure the
 * voice-play preference is stored, writes the registration ID into user info and sends it through
 * JPushViewModel. Any other user has the view model's cache cleared.
 */
package com.alberix.huilaidian.merchant.fragments

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.content.edit
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.findNavController
import cn.jpush.android.api.JPushInterface
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.contract.createViewModelLazy
import com.alberix.huilaidian.merchant.utils.mmkv
import com.alberix.huilaidian.merchant.viewmodels.JPushViewModel
import java.lang.ref.WeakReference

/**
 * 该类代理推送的判断和设备号提交
 */
class JPushFragment : BaseFragment() {

    companion object {
        /**
         * Being a weak reference, the cache does not keep the fragment alive. Once it is
         * collected, attach creates a new one.
         */
        var weakJpush: WeakReference<JPushFragment>? = null

        /**
         * Returns the cached instance while it is still referenced and belongs to the given
         * activity's fragment manager.
         */
        fun attach(activity: FragmentActivity): JPushFragment {
            // The cached instance is reused only if its fragment manager is the very same one as
            // this activity's. Otherwise a new fragment is added and replaces the cached
            // reference.
            weakJpush?.get()?.let {
                if (it.fragmentManager === activity.supportFragmentManager) return it
            }
            val fragment = JPushFragment()
            weakJpush = WeakReference(fragment)
            activity.supportFragmentManager.beginTransaction()
                .add(android.R.id.content, fragment)
                .commit()
            return fragment
        }
    }

    /**
     * The view model is scoped to this fragment's own viewModelStore and is created lazily on the
     * first getViewModel call.
     */
    private val viewModelDelegate = createViewModelLazy(
        JPushViewModel::class,
        { this.viewModelStore },
        null
    )
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener fires on every destination change, but only the home destination triggers a
        // refresh.
        findNavController().addOnDestinationChangedListener { controller, destination, arguments ->
            if (destination.id == R.id.nav_home_flag) {
                refreshPush()
            }
        }
    }

    private fun refreshPush() {
        // A null user info counts as not checked in and leads to clearCache.
        if (UserManager.getAppUserInfo()?.isCheckedIn == true) {
            if (JPushInterface.isPushStopped(requireActivity())) {
                JPushInterface.resumePush(requireActivity())
            }
            // Reading with a default of true and writing the result back stores true on first use
            // and leaves an existing value unchanged.
            val paymentVoicePlaySwitch =
                mmkv()?.getBoolean("jpush_payment_voice_play_switch", true) ?: true
            mmkv()?.edit {
                putBoolean("jpush_payment_voice_play_switch", paymentVoicePlaySwitch)
            }
            val registrationID = JPushInterface.getRegistrationID(requireActivity())

            // apply sets regId on the object returned by getAppUserInfo, and that same object is
            // passed back to setAppUserInfo.
            UserManager.setAppUserInfo(
                UserManager.getAppUserInfo()?.apply {
                    regId = registrationID
                }
            )

            getViewModel().modifyRegId(registrationID)
        } else {
            getViewModel().clearCache()
        }
    }

    private fun getViewModel(): JPushViewModel = viewModelDelegate.value

    /**
     * Uses a transparent layout so the fragment added over android.R.id.content does not cover the
     * screen.
     */
    override fun layoutResId(): Int = R.layout.fragment_transparent

    override fun useStatusBarUtil(): Boolean = false

    /**
     * Returns null, so this fragment supplies no back-press handler.
     */
    override fun onBackPressed(): ((OnBackPressedCallback) -> Unit)? = null
}
