package com.alberix.huilaidian.merchant.utils

import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.WeakHashMap

/** 只接收第一个值，之后不再观察 */
fun <T> LiveData<T>.onceFirstObserve(owner: LifecycleOwner, observer: (T) -> Unit) {
    observe(owner, object : Observer<T> {
        override fun onChanged(t: T) {
            removeObserver(this)
            observer(t)
        }
    })
}

/**
 * 每个值只接收一次（页面重建后不会再收到已收到过的旧值），收到的总是最新的值。
 * The delivered version is kept per LiveData and per observer's class (its call site, the same
 * when the page is rebuilt), so each page that observes the LiveData gets the value once.
 */
fun <T> LiveData<T>.onceLastObserve(owner: LifecycleOwner, observer: (T) -> Unit) {
    observe(owner) { t ->
        val version = liveDataVersion.invoke(this) as Int
        synchronized(deliveredVersions) {
            val delivered = deliveredVersions.getOrPut(this) { mutableMapOf() }
            if ((delivered[observer.javaClass.name] ?: -1) >= version) return@observe
            delivered[observer.javaClass.name] = version
        }
        observer(t)
    }
}

@JvmName("onceFirstObserveOf")
fun <T> onceFirstObserve(liveData: LiveData<T>, owner: LifecycleOwner, observer: (T) -> Unit) =
    liveData.onceFirstObserve(owner, observer)

@JvmName("onceLastObserveOf")
fun <T> onceLastObserve(liveData: LiveData<T>, owner: LifecycleOwner, observer: (T) -> Unit) =
    liveData.onceLastObserve(owner, observer)

/** 主线程直接设置，其他线程 post */
fun <T> MutableLiveData<T>.setSafeValue(value: T) {
    if (Looper.myLooper() == Looper.getMainLooper()) this.value = value else postValue(value)
}

/** The version LiveData counts its values with (package-private in androidx). */
private val liveDataVersion = LiveData::class.java.getDeclaredMethod("getVersion").apply { isAccessible = true }

private val deliveredVersions = WeakHashMap<LiveData<*>, MutableMap<String, Int>>()
