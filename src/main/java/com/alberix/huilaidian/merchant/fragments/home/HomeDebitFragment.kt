/*
 * Turns the fragment's whole view into a button that opens the debit mini-program. The button
 * works only for users with at least one store. The store count is read from `UserManager` on each
 * tap, so it reflects the user info at that moment rather than when the view was created.
 */
package com.alberix.huilaidian.merchant.fragments.home

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.contract.onClick
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.uni.module.UniUrl
import com.alberix.huilaidian.merchant.utils.popConfirmDialog

class HomeDebitFragment : BaseFragment() {

    override fun layoutResId(): Int {
        return R.layout.home_debit_fragment
    }

    override fun useStatusBarUtil(): Boolean {
        return false
    }

    override fun onBackPressed(): ((OnBackPressedCallback) -> Unit)? {
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(view) {
            // Inside `with(view)`, this attaches the click to the root view itself.
            onClick {
                // `storeCount` arrives as text. Missing user info, a missing count and non-numeric
                // text all become 0. For example, "3" opens the program, "abc" shows the dialog,
                // and "-1" is not 0 so it also opens the program.
                val storeCount =
                    UserManager.getAppUserInfo()?.storeCount?.toIntOrNull() ?: 0

                if (storeCount == 0) {
                    // Untitled confirm dialog with a single button; nothing is launched.
                    popConfirmDialog(null, "请联系老板绑定门店", "确定")
                } else {
                    with(UniUrl.DebitMain()) {
                        startUniMP()
                    }
                }
            }
        }
    }
}
