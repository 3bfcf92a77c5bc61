/*
 * Delegates a private KProperty0 to the view model's bindStoresInfo property reference.
 */
package com.alberix.huilaidian.merchant.viewmodels

import androidx.lifecycle.MutableLiveData
import kotlin.reflect.KProperty0

private class BindStoresInfoRef(model: MainViewModel) : KProperty0<MutableLiveData<*>> by model::bindStoresInfo
