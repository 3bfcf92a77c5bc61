/*
 * Shows the empty merchant page as a rounded white card with a bind button that navigates to the
 * merchant bind screen. Back presses launch the home screen rather than popping the stack. For
 * operator users the bind button is hidden, though its click handler is still attached below.
 */
package com.alberix.huilaidian.merchant.fragments.mrchcenter

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.findNavController
import com.google.android.material.shape.MaterialShapeDrawable
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.contract.onClick
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.utils.getDp
import com.alberix.huilaidian.merchant.utils.launchHome
import net.welvenia.android.uikit.button.UIKitCommonButton

class MrchEmptyPageFragment : BaseFragment() {
    override fun layoutResId() =  R.layout.mrch_empty_page_fragment
    override fun useStatusBarUtil() = false
    /**
     * This returns a handler taking the OnBackPressedCallback instead of running it directly; when
     * invoked, the handler calls launchHome.
     */
    override fun onBackPressed() = {
        _:OnBackPressedCallback->launchHome(this)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val drawable = MaterialShapeDrawable().apply {
            // getDp turns the corner radius (8) and the elevation (1) from dp into pixels for the
            // shape drawable.
            setCornerSize(getDp(8F))
            setFillColor(ColorStateList.valueOf(Color.WHITE))
            setElevation(getDp(1F))
        }

        view.background = drawable

        if (UserManager.getUserInfoOrDefault().isOperator) {
            // The button is looked up by id with a safe call, so a layout without btnBind is
            // simply skipped.
            this.view!!.findViewById<UIKitCommonButton>(R.id.btnBind)?.visibility = View.GONE
        }
        this.view!!.findViewById<UIKitCommonButton>(R.id.btnBind)?.onClick {
            findNavController().navigate(R.id.action_to_mrchBindFragment)
        }
    }
}
