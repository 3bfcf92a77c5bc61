/*
 * Builds a merchant settings screen from a MrchInfo and an optional MrchStatusBody, which onCreate
 * reads from the navigation arguments before onViewCreated uses them. Each form item shows masked
 * or formatted merchant data. The editable items become clickable only when their matching support
 * check passes. Before opening a change screen, each click handler checks the status and stops
 * with a message when disableModify reports a pending change or needed supplement. The unbind item
 * instead blocks risk merchants, and otherwise merges the web page arguments and the merchant
 * number into one bundle for the unbind destination.
 */
package com.alberix.huilaidian.merchant.fragments.mrchcenter

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.apiservice.beans.MrchInfo
import com.alberix.huilaidian.merchant.apiservice.mrch.MrchStatusBody
import com.alberix.huilaidian.merchant.authorize.supportMrchPhoneChange
import com.alberix.huilaidian.merchant.authorize.supportSettleCardChange
import com.alberix.huilaidian.merchant.authorize.supportSettleTypeChange
import com.alberix.huilaidian.merchant.contract.onClick
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.fragments.common.WebViewFragmentArgs
import com.alberix.huilaidian.merchant.fragments.d0settle.SettleSettingsFragmentArgs
import com.alberix.huilaidian.merchant.utils.coverCardNo
import com.alberix.huilaidian.merchant.utils.coverPhoneNo
import com.alberix.huilaidian.merchant.utils.init
import com.alberix.huilaidian.merchant.utils.popConfirmDialog
import net.welvenia.android.uikit.form.UIKitFormItemText
import net.welvenia.android.uikit.toast

class MrchSettingsFragment: BaseFragment() {
    /**
     * Set in onCreate from the required argument; reading it earlier throws, because it is
     * lateinit.
     */
    private lateinit var mMrchInfo: MrchInfo
    /**
     * Null when the caller passed no status, in which case every click guard below is skipped and
     * navigation goes ahead.
     */
    private var mMrchStatus: MrchStatusBody? = null

    override fun layoutResId(): Int {
        return R.layout.mrch_settings_fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // fromBundle throws if mrchInfo is missing or null, so this fragment cannot open without
        // it.
        val args: MrchSettingsFragmentArgs = MrchSettingsFragmentArgs.fromBundle(requireArguments())
        this.mMrchInfo = args.mrchInfo
        this.mMrchStatus = args.mrchStatus
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbar?.init {
            title = "商户设置"
        }

        view.findViewById<UIKitFormItemText>(R.id.itemMrchPhone)?.apply {
            // If crpPhoneNo returns null, the safe call sets the text to null instead of a masked
            // number.
            this.text = mMrchInfo.crpPhoneNo()?.coverPhoneNo()
        }

        view.findViewById<UIKitFormItemText>(R.id.itemMrchPhone)?.apply {
            // The handler is attached only when supportMrchPhoneChange is true; otherwise
            // updateItemStatus clears the right icon and the row does nothing on tap.
            this.updateItemStatus(mMrchInfo.supportMrchPhoneChange()) {
                mMrchStatus?.apply {
                    if (this.disableModify()) {
                        toast("请完成当前商户状态变更再修改")
                        return@updateItemStatus
                    }
                }

                // A missing merchant number or phone is passed on as an empty string, since the
                // target arguments take non-null values.
                findNavController().navigate(
                    R.id.action_settingsFragment_to_mrchPhoneModify1Fragment,
                    MrchPhoneModify1FragmentArgs(
                        mMrchInfo.mercNo ?: "",
                        mMrchInfo.crpPhoneNo() ?: "",
                    ).toBundle()
                )
            }
        }

        view.findViewById<UIKitFormItemText>(R.id.itemSettleType)?.apply {
            this.text = mMrchInfo.settleInfo?.settleName ?: ""
        }

        view.findViewById<UIKitFormItemText>(R.id.itemSettleBank)?.apply {
            this.text = "${mMrchInfo.settleBankName} (${mMrchInfo.settleCard?.coverCardNo(0)})"
        }

        view.findViewById<UIKitFormItemText>(R.id.itemMrchUnbind)?.also {
            it.onClick {
                mMrchStatus?.apply {
                    // Risk merchants get a dialog and the handler returns early, so no navigation
                    // happens.
                    if (this.isRiskMerchant) {
                        popConfirmDialog(message = "风险商户无法解绑")
                        return@onClick
                    }
                }

                WebViewFragmentArgs(
                    url = "https://assets.example/app-resources/merchant/html.prod/unbind/index.html"
                ).apply webViewArgs@{
                    MrchUnbindFragmentArgs(mMrchInfo.mercNo ?: "").also {
                        // Both argument sets travel in one bundle to the unbind screen
                        findNavController().navigate(
                            R.id.action_mrchSettingsFragment_to_mrchUnbindFragment,
                            Bundle()
                                .apply {
                                    // The web view arguments go in first and the unbind arguments
                                    // second, so a key present in both ends up with the unbind
                                    // value.
                                    this.putAll(this@webViewArgs.toBundle())
                                    this.putAll(it.toBundle())
                                }
                        )
                    }
                }
            }
        }

        view.findViewById<UIKitFormItemText>(R.id.itemSettleType)?.apply {
            // Same guard as the phone item: clicks are wired only when supportSettleTypeChange is
            // true, and a blocked status shows the toast instead of navigating.
            this.updateItemStatus(mMrchInfo.supportSettleTypeChange()) {
                mMrchStatus?.apply {
                    if (this.disableModify()) {
                        toast("请完成当前商户状态变更再修改")
                        return@updateItemStatus
                    }
                }
                findNavController().navigate(
                    R.id.action_settings_to_settleSettingsFragment,
                    SettleSettingsFragmentArgs(mMrchInfo).toBundle()
                )
            }
        }

        view.findViewById<UIKitFormItemText>(R.id.itemSettleBank)?.apply {
            // The bank card row is editable only when stlSign is not "0" and card change is
            // supported; for example, stlSign "0" clears the icon whatever supportSettleCardChange
            // returns.
            this.updateItemStatus(
                !mMrchInfo.isPublicSettle() && mMrchInfo.supportSettleCardChange()
            ) {
                mMrchStatus?.apply {
                    if (this.disableModify()) {
                        popConfirmDialog(message = "请完成当前商户状态变更再修改")
                        return@updateItemStatus
                    }
                }
                // Forwards this fragment's own argument bundle unchanged, so the target receives
                // the same mrchInfo and mrchStatus keys.
                findNavController().navigate(
                    R.id.action_settings_to_settleModifyFragment,
                    requireArguments(),
                )
            }
        }
    }

    /**
     * With enableClick false the listener is dropped and setRightIcon(null, null) clears the row's
     * right icon, so the item neither reacts to taps nor looks tappable.
     */
    private fun UIKitFormItemText.updateItemStatus(
        enableClick: Boolean = true,
        listener: (View.() -> Unit)?
    ) {
        if (enableClick) {
            this.onClick(listener = listener)
        } else {
            this.setRightIcon(null, null)
        }
    }

    /**
     * True when supplementary material is needed or mrchStatusDoing reports a status change in
     * progress; either one blocks all three edit paths above.
     */
    private fun MrchStatusBody.disableModify(): Boolean {
        return this.isNeedSupplement || this.mrchStatusDoing()
    }

    private fun MrchInfo.isPublicSettle(): Boolean {
        return this.stlSign == "0"
    }
}
