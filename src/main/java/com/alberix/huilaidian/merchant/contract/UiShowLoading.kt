/*
 * A UiEvent with an allowIntercept flag and a mutable message, empty by default.
 */
package com.alberix.huilaidian.merchant.contract

 data class UiShowLoading(val allowIntercept: Boolean, var showMsg: CharSequence = "") : UiEvent()
