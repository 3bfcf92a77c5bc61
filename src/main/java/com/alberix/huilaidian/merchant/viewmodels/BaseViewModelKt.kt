/*
 * Two extensions for any BaseViewModel subtype: configLoading stores the loading flags on the view
 * model's fields, and showLoading emits them at once as a Pair through loadingLiveData; each then
 * runs an optional block with the view model as receiver.
 */
@file:JvmName("BaseViewModelKt")

package com.alberix.huilaidian.merchant.viewmodels

import android.util.Pair

import com.alberix.huilaidian.merchant.utils.setSafeValue

fun <VM : BaseViewModel> VM.configLoading(showLoading: Boolean,
                                                     loadingAllowIntercept: Boolean = true,
                                                     vmOperate: VM.() -> Unit = {}) {
    this.showLoading = showLoading
    this.loadingAllowIntercept = loadingAllowIntercept
    // Runs after both flags are assigned, so the block sees the new values.
    vmOperate()
}

fun <VM : BaseViewModel> VM.showLoading(showLoading: Boolean,
                                                     loadingAllowIntercept: Boolean = true,
                                                     vmOperate: VM.() -> Unit = {}) {
    // The Pair order is (showLoading, loadingAllowIntercept).
    loadingLiveData.setSafeValue(Pair(showLoading, loadingAllowIntercept))
    vmOperate()
}
