package com.alberix.huilaidian.merchant.contract

/** 关闭 loading */
object UiDismissLoading : UiEvent()
