/*
 * A ViewModel base whose launch and async run blocks in viewModelScope and publish a failure as
 * UiShowException on uiEvent, unless onException returns true. BaseFragment turns those events
 * into UI through uiEventObserve when enableBase is set.
 */
package com.alberix.huilaidian.merchant.contract

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

open class BaseVM @JvmOverloads constructor(enableBase: Boolean = true): ViewModel() {
    /**
     * 仅需继承[BaseFragment] 并且调用onViewModelCreated(vm)，各页面的Loading与异常将由这里处理
     */
    open var enableBase = enableBase
    /**
     * 是否加入到UIEvent的处理
     */
    var attachUiEvent = true

    //所有UI事件
    val uiEvent: MutableLiveData<UiEvent> by lazy {
        MutableLiveData<UiEvent>()
    }


    /**
     * onException returns true to mark a failure as handled; the default false sends it to
     * uiEvent. The handler receives only exceptions the job leaves uncaught, not cancellation.
     */
    open fun launch(onException: (Throwable)->Boolean = { false }, block: suspend CoroutineScope.()->Unit):Job{
        return viewModelScope.launch(CoroutineExceptionHandler { _, throwable ->
            if (!onException(throwable)) {
                uiEvent.showException(throwable)
            }
        }, block = block)
    }

    fun <T> async(onException: (Throwable)->Boolean = { false }, block: suspend CoroutineScope.()->T):Deferred<T>{
        // No handler is installed here, so failures are caught inside the block instead.
        return viewModelScope.async {
            try {
                block()
            } catch (e: CancellationException) {
                // Cancellation is rethrown untouched, so it is neither reported nor handed to
                // onException.
                throw e
            } catch (throwable: Throwable) {
                if (!onException(throwable)) {
                    uiEvent.showException(throwable)
                }
                // Rethrown after it is reported, so await() on the Deferred fails with the same
                // error.
                throw throwable
            }
        }
    }

    fun uiEventObserve(lifecycleOwner: LifecycleOwner, observer: Observer<in UiEvent>){
        // The observer is removed when lifecycleOwner is destroyed.
        uiEvent.observe(lifecycleOwner,observer)
    }
}
