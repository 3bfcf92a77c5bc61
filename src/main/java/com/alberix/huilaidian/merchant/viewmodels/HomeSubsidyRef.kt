/*
 * Delegates a private KProperty0 to the view model's homeSubsidy property reference.
 */
package com.alberix.huilaidian.merchant.viewmodels

import androidx.lifecycle.MutableLiveData
import kotlin.reflect.KProperty0

private class HomeSubsidyRef(model: MainViewModel) : KProperty0<MutableLiveData<*>> by model::homeSubsidy
