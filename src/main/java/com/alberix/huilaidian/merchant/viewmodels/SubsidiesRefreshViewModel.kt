/*
 * Exposes one Boolean OnceLiveData, created lazily on first access.
 */
package com.alberix.huilaidian.merchant.viewmodels

import com.alberix.huilaidian.merchant.contract.OnceLiveData

class SubsidiesRefreshViewModel : BaseViewModel(){
    val isRefresh:OnceLiveData<Boolean> by lazy { OnceLiveData<Boolean>() }
}
