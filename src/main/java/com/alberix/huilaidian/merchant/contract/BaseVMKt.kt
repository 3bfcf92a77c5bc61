/*
 * Extensions that send loading and exception events into a uiEvent LiveData from any thread. On
 * the main thread the value is set at once; on other threads postValue hands it over to the main
 * thread, and a newer post made before delivery replaces the older one.
 */
@file:JvmName("BaseVMKt")

package com.alberix.huilaidian.merchant.contract

import android.os.Looper
import androidx.lifecycle.MutableLiveData

/**
 * 显示loading
 * @param loadingAllowIntercept Loading是否可以取消
 * @param showMsg 显示文字
 */
fun MutableLiveData<UiEvent>.showLoading(loadingAllowIntercept: Boolean,showMsg: CharSequence = "") {
    if (isMainThread()){
        value = UiShowLoading(loadingAllowIntercept,showMsg)
    }else{
        postValue(UiShowLoading(loadingAllowIntercept,showMsg))
    }
}

/**
 * 关闭loading
 */
fun MutableLiveData<UiEvent>.dismissLoading() {
    if (isMainThread()){
        value = UiDismissLoading
    }else{
        postValue(UiDismissLoading)
    }
}

/**
 * 显示异常
 * @param throwable 异常信息
 */
fun MutableLiveData<UiEvent>.showException(throwable: Throwable? = null){
    if (isMainThread()){
        value = UiShowException(throwable)
    }else{
        postValue(UiShowException(throwable))
    }
}



fun isMainThread(): Boolean {
    // A thread without a Looper gets null from myLooper, so it counts as not the main thread.
    return Looper.getMainLooper() == Looper.myLooper()
}
