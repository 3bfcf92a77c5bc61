/*
 * Gives a bound, readable reference to MainViewModel.waterList, identified by name and JVM getter
 * signature.
 */
package com.alberix.huilaidian.merchant.viewmodels

import kotlin.jvm.internal.PropertyReference0Impl

class HomeWaterPropertyRef(model: MainViewModel) :
    PropertyReference0Impl(
        model,
        MainViewModel::class.java,
        "waterList",
        "getWaterList()Landroidx/lifecycle/MutableLiveData;",
        0
    ) {
    /**
     * The receiver is the model passed in, so the cast holds.
     */
    override fun get(): Any? {
        return (receiver as MainViewModel).waterList
    }
}
