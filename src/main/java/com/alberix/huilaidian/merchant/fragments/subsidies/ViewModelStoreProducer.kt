/*
 * Looks up the ViewModelStore of whatever owner the given function returns, each time it is
 * invoked.
 */
package com.alberix.huilaidian.merchant.fragments.subsidies

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProducer(
    private val ownerProducer: () -> Any
) : () -> ViewModelStore {
    /**
     * The cast throws ClassCastException if the returned object is not a ViewModelStoreOwner.
     */
    override fun invoke(): ViewModelStore = (ownerProducer() as ViewModelStoreOwner).viewModelStore
}
