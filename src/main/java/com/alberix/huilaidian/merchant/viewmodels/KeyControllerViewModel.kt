/*
 * Keeps one ViewModelStore per merchant number, each paired with the time it was created.
 * obtainStore creates a store on a miss. It clears and replaces any store older than ten minutes.
 * clear empties one store or all of them, and onCleared clears all of them.
 */
package com.alberix.huilaidian.merchant.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStore

/**
 * 每个新商户进入时相应保存额外生成的Store
 */
open class KeyControllerViewModel : ViewModel() {

    /**
     * 每个商户对应的 [ViewModelStore] 对象及其创建时间
     * 超过 10 分钟的 [ViewModelStore] 对象在下次获取时被销毁并重新创建
     */
    private val storesLazy: Lazy<MutableMap<String, Pair<Long, ViewModelStore>>> = lazy {
        mutableMapOf()
    }

    private val stores: MutableMap<String, Pair<Long, ViewModelStore>>
        get() = storesLazy.value

    /**
     * A null argument clears every store and removes every entry. A merchant number only clears
     * that store and keeps its entry, so obtainStore keeps returning it until it expires.
     */
    fun clear(mrchNo: String? = null) {
        if (null == mrchNo) {
            for (store in stores) {
                store.value.second.clear()
            }
            stores.clear()
        } else stores[mrchNo]?.second?.clear()
    }

    override fun onCleared() {
        clear()
    }

    fun obtainStore(mrchNo: String): ViewModelStore {
        val store: ViewModelStore
        val pair = stores[mrchNo]
        if (null == pair?.second) {
            store = ViewModelStore()
            stores[mrchNo] = Pair(System.currentTimeMillis(), store)
        } else {
            val now = System.currentTimeMillis()
            // 600000 ms is ten minutes. A store created at time t is replaced when read at
            // t+600001 and kept when read at exactly t+600000.
            if (now - (pair.first ?: -1L) > 600000L) {
                pair.second.clear()
                store = ViewModelStore()
                stores[mrchNo] = Pair(now, store)
            } else store = pair.second
        }
        return store
    }

    companion object

}
