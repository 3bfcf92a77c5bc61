package com.alberix.huilaidian.merchant.contract

/**
 * An event a [BaseVM] sends to the page that shows it (loading, errors); [BaseFragment] handles it.
 */
sealed class UiEvent
