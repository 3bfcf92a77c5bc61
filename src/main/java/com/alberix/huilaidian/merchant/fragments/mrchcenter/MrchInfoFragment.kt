/*
 * Shows a read-only page of a merchant's registration details, filled from the mrchInfo LiveData
 * of a shared MrchDetailViewModel. Once the view exists, each new value rewrites the form rows.
 * The merchant type code picks the type label and decides which licence rows show. The common
 * fields are then copied in, with the contact phone and ID card numbers passed through
 * coverPhoneNo and coverIDCard first.
 */
package com.alberix.huilaidian.merchant.fragments.mrchcenter

import android.os.Bundle
import android.view.View

import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelStoreOwner

import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.contract.fragmentViewModels
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.utils.coverIDCard
import com.alberix.huilaidian.merchant.utils.coverPhoneNo
import com.alberix.huilaidian.merchant.viewmodels.MrchDetailViewModel

import net.welvenia.android.uikit.form.UIKitFormItemText

/**
 * The view model is taken from the store of the owner passed in, so this fragment shares its
 * MrchDetailViewModel with anything else using that owner (the parent fragment when the system
 * rebuilds this one).
 */
class MrchInfoFragment(owner: ViewModelStoreOwner? = null) : BaseFragment() {
    /**
     * When no owner is given, the parent fragment's store is used, and requireParentFragment
     * throws if this fragment is not nested inside another fragment.
     */
    private val viewModel by fragmentViewModels<MrchDetailViewModel>({ owner ?: requireParentFragment() })

    override fun layoutResId(): Int = R.layout.fragment_mrch_info

    /**
     * Returns null, so this fragment supplies no back-press callback of its own.
     */
    override fun onBackPressed(): ((OnBackPressedCallback) -> Unit)? = null

    override fun useStatusBarUtil(): Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observer is tied to viewLifecycleOwner, so it is removed when the view is destroyed
        // and a rebuilt view registers a fresh one. Because of this, requireView inside the
        // callback only runs while a view exists.
        viewModel.mrchInfo.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            // mercType is matched as a string code, so a value such as 1 sent as "01" falls
            // through to the else branch.
            when(it.mercType) {
                "1" -> {
                    // Type "1" has no business licence, so the registered name, licence number and
                    // licence period rows are hidden.
                    requireView().findViewById<UIKitFormItemText>(R.id.itemMrchType)?.text = "小微商户"
                    requireView().findViewById<UIKitFormItemText>(R.id.itemMrchRegisterName)?.visibility = View.GONE
                    requireView().findViewById<UIKitFormItemText>(R.id.itemBusLicNo)?.visibility = View.GONE
                    requireView().findViewById<UIKitFormItemText>(R.id.itemLicExpire)?.visibility = View.GONE
                }
                "2" -> {
                    requireView().findViewById<UIKitFormItemText>(R.id.itemMrchType)?.text = "个体工商户"
                    requireView().findViewById<UIKitFormItemText>(R.id.itemMrchRegisterName)?.visibility = View.VISIBLE
                    requireView().findViewById<UIKitFormItemText>(R.id.itemBusLicNo)?.visibility = View.VISIBLE
                    requireView().findViewById<UIKitFormItemText>(R.id.itemLicExpire)?.visibility = View.VISIBLE
                }
                "3" -> {
                    requireView().findViewById<UIKitFormItemText>(R.id.itemMrchType)?.text = "企业商户"
                    requireView().findViewById<UIKitFormItemText>(R.id.itemMrchRegisterName)?.visibility = View.VISIBLE
                    requireView().findViewById<UIKitFormItemText>(R.id.itemBusLicNo)?.visibility = View.VISIBLE
                    requireView().findViewById<UIKitFormItemText>(R.id.itemLicExpire)?.visibility = View.VISIBLE
                }
                "4" -> {
                    requireView().findViewById<UIKitFormItemText>(R.id.itemMrchType)?.text = "政党、机关及事业单位"
                    requireView().findViewById<UIKitFormItemText>(R.id.itemMrchRegisterName)?.visibility = View.VISIBLE
                    // Types "4" and "5" reuse the licence rows for a registration certificate by
                    // relabelling them as certificate number and certificate validity.
                    requireView().findViewById<UIKitFormItemText>(R.id.itemBusLicNo)?.setLabel("证书编号")
                    requireView().findViewById<UIKitFormItemText>(R.id.itemBusLicNo)?.visibility = View.VISIBLE
                    requireView().findViewById<UIKitFormItemText>(R.id.itemLicExpire)?.setLabel("登记证书有效期")
                    requireView().findViewById<UIKitFormItemText>(R.id.itemLicExpire)?.visibility = View.VISIBLE
                }
                "5" -> {
                    requireView().findViewById<UIKitFormItemText>(R.id.itemMrchType)?.text = "其他组织机构"
                    requireView().findViewById<UIKitFormItemText>(R.id.itemMrchRegisterName)?.visibility = View.VISIBLE
                    requireView().findViewById<UIKitFormItemText>(R.id.itemBusLicNo)?.setLabel("证书编号")
                    requireView().findViewById<UIKitFormItemText>(R.id.itemBusLicNo)?.visibility = View.VISIBLE
                    requireView().findViewById<UIKitFormItemText>(R.id.itemLicExpire)?.setLabel("登记证书有效期")
                    requireView().findViewById<UIKitFormItemText>(R.id.itemLicExpire)?.visibility = View.VISIBLE
                }
                else -> {
                    // An unrecognised code only sets the type label, so the three licence rows
                    // keep whatever visibility and labels the layout or an earlier value left them
                    // with.
                    requireView().findViewById<UIKitFormItemText>(R.id.itemMrchType)?.text = "未知"
                }
            }
            // These rows are written for every type, including the rows hidden above, so the
            // hidden rows still hold current text if a later value shows them.
            requireView().findViewById<UIKitFormItemText>(R.id.itemMrchNo)?.text = it.mercNo
            requireView().findViewById<UIKitFormItemText>(R.id.itemMrchName)?.text = it.mercName
            requireView().findViewById<UIKitFormItemText>(R.id.itemMrchRegisterName)?.text  = it.mercRegisterName
            requireView().findViewById<UIKitFormItemText>(R.id.itemBusLicNo)?.text  = it.busLicNo
            // The period is built from start and end joined by " 至 ". For example, start "A" and
            // expiry "B" render as "A 至 B".
            requireView().findViewById<UIKitFormItemText>(R.id.itemLicExpire)?.text = it.busLicStart+ " 至 "+ it.busLicExpire
            requireView().findViewById<UIKitFormItemText>(R.id.itemMrchAddress)?.text = it.mercRegisterAddress
            requireView().findViewById<UIKitFormItemText>(R.id.itemCrpName)?.text = it.crpName
            // The safe calls leave the row text null when the phone or ID card number is null,
            // instead of calling the helpers.
            requireView().findViewById<UIKitFormItemText>(R.id.itemCrpPhoneNo)?.text = it.crpPhoneNo?.coverPhoneNo()
            requireView().findViewById<UIKitFormItemText>(R.id.itemCrpIDCardNo)?.text = it.crpIdCardNo?.coverIDCard()
            requireView().findViewById<UIKitFormItemText>(R.id.itemCrpIDCardExpire)?.text = it.crpIdCardStart + " 至 " + it.crpIdCardExpire
            // This row shows the same mercNo as itemMrchNo.
            requireView().findViewById<UIKitFormItemText>(R.id.itemOutMrchNo)?.text = it.mercNo

        })



    }
}
