/*
 * Shows one switch that records whether the current user has granted personal-info authorization.
 * The flag lives in MMKV under "KEY_PERSON_INFO_AUTH" plus the user's usrNo, so each user has a
 * separate flag. On view creation the saved flag sets the switch. Switching off clears the flag at
 * once. Switching on only opens PersonInfoAuthDialog, which saves true on agree or turns the
 * switch back off on close.
 */
package com.alberix.huilaidian.merchant.fragments.others

import android.os.Bundle
import android.view.View
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.dialogs.PersonInfoAuthDialog
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.utils.init
import com.alberix.huilaidian.merchant.utils.mmkv
import com.alberix.huilaidian.merchant.utils.show
import com.alberix.huilaidian.merchant.utils.trackEvent
import net.welvenia.android.uikit.form.UIKitFormItemToggleButton

/**
 * 个人信息授权管理
 */
class PersonInfoFragment : BaseFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar?.init {
            setTitle("个人信息授权管理")
        }

        // If mmkv() returns null, the false fallback makes the switch start unchecked.
        var isAuth = mmkv()?.getBoolean("KEY_PERSON_INFO_AUTH${UserManager.getAppUserInfo()?.usrNo}", false) ?: false
        updateItemToggleFace(isAuth)
        requireView().findViewById<UIKitFormItemToggleButton>(R.id.item_toggle_face)
            .setToggleButton {
                if (it) {
                    showDialog()
                } else {
                    mmkv()
                        ?.putBoolean("KEY_PERSON_INFO_AUTH${UserManager.getAppUserInfo()?.usrNo}", false)
                }
            }
    }

    private fun showDialog() {
        PersonInfoAuthDialog().apply {
            setOnAgree {
                // The true value is written only here, after explicit agreement, so toggling on
                // without agreeing never stores authorization.
                mmkv()?.putBoolean("KEY_PERSON_INFO_AUTH${UserManager.getAppUserInfo()?.usrNo}", true)
                "agreePortraitPower".trackEvent()
            }
            // Without this reset the switch would stay checked after the user closes the dialog,
            // even though no true value was saved.
            setOnClose { updateItemToggleFace(false) }
        }.show(this)
    }

    override fun layoutResId() = R.layout.fragment_person_info_auth


    private fun updateItemToggleFace(isSelect: Boolean) {

        requireView().findViewById<UIKitFormItemToggleButton>(R.id.item_toggle_face).toggleButton?.isChecked = isSelect
    }


}
