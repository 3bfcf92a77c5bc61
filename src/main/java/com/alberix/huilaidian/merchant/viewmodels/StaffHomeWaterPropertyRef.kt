/*
 * Gives a bound, readable reference to MainViewModel.pageWaterList, identified by name and JVM
 * getter signature.
 */
package com.alberix.huilaidian.merchant.viewmodels

import kotlin.jvm.internal.PropertyReference0Impl

class StaffHomeWaterPropertyRef(model: MainViewModel) :
    PropertyReference0Impl(
        model,
        MainViewModel::class.java,
        "pageWaterList",
        "getPageWaterList()Landroidx/lifecycle/MutableLiveData;",
        0
    ) {
    /**
     * The cast holds because the receiver is always the MainViewModel given in the constructor.
     */
    override fun get(): Any? {
        return (receiver as MainViewModel).pageWaterList
    }
}
