/*
 * A LiveData that hands each non-null value to an observer only once: the wrapper forwards the
 * value and then resets it to null, and it skips null values itself. setValue and postValue are
 * made public, and the optional key is set only by the key constructor.
 */
package com.alberix.huilaidian.merchant.contract

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

class OnceLiveData<T> : LiveData<T> {
    constructor(value: T) : super(value)

    constructor() : super()

    /** The name this value goes by (ActivityViewModel reads the start value from MMKV under it). */
    var key: String? = null
        private set

    constructor(key: String, value: T) : super(value) {
        this.key = key
    }


    public override fun postValue(value: T) {
        super.postValue(value)
    }

    public override fun setValue(value: T?) {
        super.setValue(value)
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, Observer { t ->
            if (t != null) {
                observer.onChanged(t)
                // Clearing the value right after dispatch stops a re-subscription or lifecycle
                // restart from replaying it. Observers not yet reached in the same dispatch see
                // null and skip it.
                setValue(null)
            }
        })
    }


}
