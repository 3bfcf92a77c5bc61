/*
 * A UiEvent carrying a mutable throwable that defaults to null.
 */
package com.alberix.huilaidian.merchant.contract

 data class UiShowException(var throwable: Throwable? = null) : UiEvent()
