/*
 * Wires the merchant page's and the modify form's UI events to their handler classes. Functions
 * for MrchPageFragment return an observer or listener that the caller registers, while each
 * MrchModifyFragment extension builds its handler and runs it at once on the given view, so
 * calling one performs the click. Several lambdas write page fields that the page reads later:
 * viewBitmap before the save dialog, DO_NEXT when the sheet closes, and mMrchInfo when the risk
 * appeal opens.
 */
package com.alberix.huilaidian.merchant.fragments.mrchcenter

import android.content.DialogInterface
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.apiservice.mrch.MrchStatusBody
import com.alberix.huilaidian.merchant.apiservice.wxauth.WXAuthData
import com.alberix.huilaidian.merchant.fragments.subsidiesappeal.SubsidiesAppealFragmentArgs
import com.alberix.huilaidian.merchant.viewmodels.MrchPageViewModel
import com.alberix.huilaidian.merchant.widget.CustomDialogFragment
import net.welvenia.android.uikit.form.UIKitFormItemImage
import net.welvenia.android.uikit.form.UIKitFormItemText
import net.welvenia.android.uikit.form.UIKitFormTextVerifyCode
import org.json.JSONObject

// The merchant centre's screens call their listeners and observers through these functions; each
// builds the class of the same name (lifted out of the screen) or runs it for the view clicked.

internal fun mrchInfoObserver(fragment: MrchPageFragment, storeId: String?) = MrchInfoObserver(fragment, storeId)

/**
 * The observer is typed to MrchStatusBody, the status payload it receives.
 */
internal fun mrchStatusObserver(fragment: MrchPageFragment) = MrchStatusObserver<MrchStatusBody>(fragment)

/**
 * The view model is passed as an already-initialised Lazy, and mMrchInfo as a property reference
 * rather than its current value, so the handler reads the page's merchant info itself.
 */
internal fun MrchPageFragment.menuItemClick(viewModel: MrchPageViewModel): (com.alberix.huilaidian.merchant.entities.MrchPageMenu) -> Unit =
    MrchPageMenuHandler(this, lazyOf(viewModel), MrchPageFragment::mMrchInfo)

/**
 * onEnd is handed on to AmountAnimatorUpdateListener unchanged.
 */
internal fun animatorUpdateListener(view: TextView, onEnd: () -> Unit) = AmountAnimatorUpdateListener(view, onEnd)

/**
 * Dismisses the dialog whichever view was clicked.
 */
internal fun dialogCloseClick(dialog: CustomDialogFragment): (View) -> Unit = { dialog.dismiss() }

/** A long press on the QR code offers to save it to the album. */
internal fun wechatLongClick(dialog: CustomDialogFragment, page: MrchPageFragment, wxAuthData: WXAuthData?): (View) -> Unit = {
    page.viewBitmap = dialog.wechaImageView
    page.showselecterdialog()
}

/**
 * Builds the share handler from the dialog, the page and the possibly null authorisation data.
 */
internal fun subMerchantClick(dialog: CustomDialogFragment, page: MrchPageFragment, wxAuthData: WXAuthData?) =
    MrchShareDialogListener(dialog, page, wxAuthData)

/** The sheet closing leaves the page saving, not sharing, for the next picture. */
internal fun MrchPageFragment.sheetDismissListener(): (DialogInterface) -> Unit = { DO_NEXT = DO_ADD }

/**
 * Builds the storage permission request for the page.
 */
internal fun authStorageGranted(page: MrchPageFragment) = StoragePermissionRequest(page)

/** Starts the code button's countdown once the code is sent. */
internal fun smsCodeObserver(itemVerifyCode: UIKitFormTextVerifyCode) = Observer<Boolean> { sent ->
    if (sent) itemVerifyCode.startCountDown()
}

/** The bound merchant's number for bindMerchantEvent. */
internal fun bindMerchantParams(fragment: MrchBindFragment): (JSONObject, JSONObject) -> Unit = { properties, _ ->
    properties.put("merchant_id", fragment.view?.findViewById<UIKitFormTextVerifyCode>(R.id.itemMrchNo)?.text?.toString())
}

/** A risk merchant's banner opens the appeal. */
class RiskActionClick(private val fragment: MrchPageFragment) : (View) -> Unit {
    /**
     * The clicked view is not used.
     */
    override fun invoke(view: View) {
        // A null merchant number becomes an empty string; the name is passed as it is.
        fragment.findNavController().navigate(
            R.id.action_mainMrchFragment_to_subsidies_risk_appeal_graph,
            SubsidiesAppealFragmentArgs(fragment.mMrchInfo.mercNo ?: "", fragment.mMrchInfo.mercName).toBundle()
        )
    }
}

/**
 * Runs the commit handler now on the root view; requireView throws IllegalStateException when the
 * fragment has no view.
 */
internal fun MrchModifyFragment.btnCommitClickListener() = ModifyClickListener(this).invoke(requireView())

/**
 * The image item itself is passed as the clicked view.
 */
internal fun MrchModifyFragment.imageClickListener(image: UIKitFormItemImage, imageName: CharSequence, fieldName: String) =
    ImageClickListener(this, image, imageName, fieldName).invoke(image)

/**
 * In each pair below, the box variant runs its handler with the CheckBox and the text variant runs
 * it with the form item.
 */
internal fun MrchModifyFragment.busLicExpBoxClickListener(box: CheckBox, item: UIKitFormItemText) =
    BusLicExpClickListener(this, box, item).invoke(box)

internal fun MrchModifyFragment.busLicExpTextClickListener(box: CheckBox, item: UIKitFormItemText) =
    BusLicExpRangeClickListener(this, box, item).invoke(item)

internal fun MrchModifyFragment.mrchIdCardExpBoxClickListener(box: CheckBox, item: UIKitFormItemText) =
    MrchIdCardStartClickListener(this, box, item).invoke(box)

internal fun MrchModifyFragment.mrchIdCardExpTextClickListener(box: CheckBox, item: UIKitFormItemText) =
    MrchIdCardExpClickListener(this, box, item).invoke(item)

internal fun MrchModifyFragment.settleAccIdCardExpBoxClickListener(box: CheckBox, item: UIKitFormItemText) =
    SettleAccIdCardStartClickListener(this, box, item).invoke(box)

/**
 * Opens the range picker; choosing a range unchecks the box, stores both dates and shows them as
 * "start至end".
 */
internal fun MrchModifyFragment.settleAccIdCardExpTextClickListener(box: CheckBox, item: UIKitFormItemText) =
    SettleAccIdCardExpClickListener(this, box, item).invoke(item)

/**
 * Builds the observer for the e-sign result as a Boolean.
 */
internal fun observeEsignResult(fragment: MrchModifyFragment) = ESignObserver<Boolean>(fragment)
