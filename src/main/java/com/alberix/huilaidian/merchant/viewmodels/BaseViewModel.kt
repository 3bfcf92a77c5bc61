/*
 * Base view model that runs network calls in coroutines and turns their failures and response
 * codes into one-shot ApiEvent values on apiEvent. It builds the API service lazily, from mockUrl
 * if one is set. Each call launched through apiLaunch can show the loading indicator on uiEvent.
 * Boolean pairs pushed to loadingLiveData reach an observer that is attached in init and removed
 * in onCleared. A small map records, by member name, which members have been marked as cached.
 */
package com.alberix.huilaidian.merchant.viewmodels

import android.util.Pair
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.alberix.huilaidian.merchant.ServiceFactory
import com.alberix.huilaidian.merchant.apiservice.ICoroutineService
import com.alberix.huilaidian.merchant.apiservice.NewPublicResp
import com.alberix.huilaidian.merchant.contract.BaseVM
import com.alberix.huilaidian.merchant.contract.OnceLiveData
import com.alberix.huilaidian.merchant.contract.UiShowLoading
import com.alberix.huilaidian.merchant.contract.dismissLoading
import com.alberix.huilaidian.merchant.contract.showLoading
import com.tencent.bugly.crashreport.CrashReport
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import retrofit2.HttpException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeoutException
import kotlin.reflect.KFunction
import kotlin.reflect.KProperty

open class BaseViewModel @JvmOverloads constructor(enableBase: Boolean = true) : BaseVM(enableBase) {
    open var mockUrl: String? = null
    var attachApiEvent = true

    val apiEvent = OnceLiveData<ApiEvent>()

    val service: ICoroutineService by lazy {
        // mockUrl is read only on the first access to service, so a subclass must set it before
        // then; later changes have no effect.
        if (mockUrl.isNullOrEmpty()) ServiceFactory.createService() else ServiceFactory.createService(mockUrl!!)
    }

    /** [service] in the getter form some view models call. */
    @JvmName("serviceOf")
    fun getService(): ICoroutineService = service
    protected val mockService by lazy {
        ServiceFactory.createService("http://mock.example/mock/189/estmadp2/")
    }
    var showLoading = true

    val loadingLiveData by lazy {
        MutableLiveData<Pair<Boolean, Boolean>>()
    }

    /**
     * Keys are bare member names, so a function and a property with the same name share one entry;
     * a missing key reads as false.
     */
    protected val liveDataCache: MutableMap<String, Boolean> by lazy { mutableMapOf<String, Boolean>() }

    fun hasCache(function: KFunction<*>): Boolean {
        return liveDataCache[function.name] ?: false
    }

    fun setCache(function: KFunction<*>) {
        liveDataCache[function.name] = true
    }

    fun hasCache(property: KProperty<*>): Boolean {
        return liveDataCache[property.name] ?: false
    }

    fun setCache(property: KProperty<*>) {
        liveDataCache[property.name] = true
    }

    var loadingAllowIntercept = true
    private val foreverObserve = object : Observer<Pair<Boolean, Boolean>> {
        override fun onChanged(t: Pair<Boolean, Boolean>) {
            handleLoadingState(t)
        }

        private fun handleLoadingState(pair: Pair<Boolean, Boolean>) {
            // If first is true, loading is shown and second is passed through; if false, loading
            // is dismissed only when the current uiEvent is a loading event, so any other pending
            // event is not replaced.
            if (pair.first == true) {
                uiEvent.showLoading(pair.second)
            } else if (uiEvent.value is UiShowLoading) {
                uiEvent.dismissLoading()
            }
        }
    }

    init {
        // observeForever is not bound to a lifecycle, which is why onCleared has to remove the
        // observer.
        loadingLiveData.observeForever(foreverObserve)

    }

    override fun onCleared() {
        loadingLiveData.removeObserver(foreverObserve)
    }

    /**
     * The default handler dismisses loading and reports the error to Bugly. Timeout and
     * unknown-host errors get a fixed network-failure text. An HTTP 401 yields an empty message,
     * so no ArgumentError is emitted for it.
     */
    fun apiLaunch(onException: (Throwable) -> Boolean = {
        uiEvent.dismissLoading()
        CrashReport.postCatchedException(it)
        val message = when (it) {
            is SocketTimeoutException, is UnknownHostException, is TimeoutException -> "网络请求失败，请检查您的网络"
            is HttpException -> {
                if (it.code() == 401) "" else it.message()
            }
            else -> "${it.javaClass.simpleName} : ${it.message}"
        }

        if (message.isNotEmpty()) {
            apiEvent.value = ArgumentError(message)
        }
        true
    },
                  afterBlock: suspend CoroutineScope.() -> Unit = {
                      if (uiEvent.value is UiShowLoading) {
                          uiEvent.dismissLoading()
                      }
                  },
                  block: suspend CoroutineScope.() -> Unit): Job = launch(onException) {
        if (showLoading) uiEvent.showLoading(loadingAllowIntercept)
        block.invoke(this)
        afterBlock.invoke(this)
    }

    /**
     * The checks run in order: offline, then authority change, then failure code. Only a code
     * error calls onFail, and needFailToast=false suppresses the event only for code errors. Use
     * needPost=true off the main thread, since assigning value must happen on the main thread.
     */
    fun <BODY, T : NewPublicResp<BODY>> T.dispatchApiEvent(needPost: Boolean = false, needFailToast: Boolean = true, onFail: ((code: String, error: String) -> Unit)? = null, onSuccess: (BODY?) -> Unit = {}) {
        val error = when {
            offline() -> ApiOffline(message())
            authorityChange() -> ApiAuthChanged(message())
            !isSuccess() -> ApiCodeError(code(), message())
            else -> null
        }
        if (error == null) {
            onSuccess(respBody)
        } else {
            if (error is ApiCodeError) {
                onFail?.invoke(code(), message())
                if (!needFailToast) return
            }

            if (needPost) {
                apiEvent.postValue(error)
            } else {
                apiEvent.value = error
            }
        }
    }

    /** [dispatchApiEvent] for a response passed as the argument; a code error reaches [onError]. */
    @JvmName("dispatchResponseApiEvent")
    fun <BODY> dispatchApiEvent(response: NewPublicResp<BODY>, needPost: Boolean = false, needFailToast: Boolean = true, onError: ((code: String, error: String) -> Unit)? = null, onSuccess: (BODY?) -> Unit = {}) =
        response.dispatchApiEvent(needPost, needFailToast, onError, onSuccess)

    /**
     * Blocks the calling thread and polls every 200 ms until the job completes or stops being
     * active. If block fails, returnResp is never assigned, so the result is null.
     */
    fun <BODY> apiSync(block: suspend CoroutineScope.() -> NewPublicResp<BODY>): NewPublicResp<BODY>? {
        var returnResp: NewPublicResp<BODY>? = null
        val job = apiLaunch { returnResp = block.invoke(this) }
        while (!job.isCompleted) {
            Thread.sleep(200)
            if (!job.isActive) {
                break
            }
        }
        return returnResp
    }
}
