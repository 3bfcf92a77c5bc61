/*
 * Open view model base holding a lazily built OnceLiveData of a Boolean, OperateDeviceResult and
 * String triple, private so subclasses cannot reach it.
 */
package com.alberix.huilaidian.merchant.viewmodels

import com.alberix.huilaidian.merchant.apiservice.csndevice.OperateDeviceResult
import com.alberix.huilaidian.merchant.contract.OnceLiveData
import kotlin.Triple

open class IAliSnModel : BaseViewModel() {
    private val operateDeviceResult by lazy {
        OnceLiveData<Triple<Boolean, OperateDeviceResult, String>>()
    }
}
