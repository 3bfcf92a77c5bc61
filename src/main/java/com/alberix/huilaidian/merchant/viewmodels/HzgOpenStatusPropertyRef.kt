/*
 * Gives a bound, readable reference to MainViewModel.hzgStatus, identified by name and JVM getter
 * signature.
 */
package com.alberix.huilaidian.merchant.viewmodels

import kotlin.jvm.internal.PropertyReference0Impl

class HzgOpenStatusPropertyRef(model: MainViewModel) :
    PropertyReference0Impl(
        model,
        MainViewModel::class.java,
        "hzgStatus",
        "getHzgStatus()Landroidx/lifecycle/MutableLiveData;",
        0
    ) {
    /**
     * The cast holds because the receiver is the model passed in.
     */
    override fun get(): Any? {
        return (receiver as MainViewModel).hzgStatus
    }
}
