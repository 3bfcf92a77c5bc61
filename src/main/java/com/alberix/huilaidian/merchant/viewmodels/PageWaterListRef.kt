/*
 * Delegates a private KProperty0 to the view model's pageWaterList property reference.
 */
package com.alberix.huilaidian.merchant.viewmodels

import androidx.lifecycle.MutableLiveData
import kotlin.reflect.KProperty0

private class PageWaterListRef(model: MainViewModel) : KProperty0<MutableLiveData<*>> by model::pageWaterList
