package com.alberix.huilaidian.merchant.viewmodels

import androidx.lifecycle.MutableLiveData

class WxApplyShowViewModel : BaseViewModel() {
    private val showInfo by lazy {
        MutableLiveData<Any>()
    }

    init {
        // The loading indicator starts hidden.
        setShowLoading(false)
        setLoadingAllowIntercept(true)
    }

}
