package com.alberix.huilaidian.merchant.kext

import com.alberix.huilaidian.merchant.balance.trans.PublicRsp
import com.alberix.huilaidian.merchant.http.ApiResult
import com.newland.satrpos.starposmanager.base.BasePresenter
import com.newland.satrpos.starposmanager.base.BaseView
import com.newland.satrpos.starposmanager.utils.ToastUtils
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

/* 老页面（MVP）的请求：PublicReq / PublicRsp 信封，结果交给页面 */

/** Disposes the request with the presenter (when its view is detached). */
fun <D : Disposable> D.bindTo(presenter: BasePresenter<*>): D = apply { presenter.addSubscription(this) }

fun <D : Disposable> D.bindPresenter(presenter: BasePresenter<*>): D = bindTo(presenter)

fun addDisposable(disposable: Disposable, presenter: BasePresenter<*>) {
    disposable.bindTo(presenter)
}

/**
 * An answer in the PublicRsp envelope: success ("000000") goes to onNext; a lost login or changed
 * rights go to the older screen's onOffline / onAuthorityChanged; another failure to onFail(code,
 * message). A handler answers true when it has shown the outcome itself; otherwise the progress ends
 * and the screen's onFail (or a toast) shows the failure.
 */
private fun <T> deliver(view: BaseView?, rsp: T, onFail: ((String, String) -> Boolean)?, onNext: (T) -> Boolean) {
    val envelope = rsp as? PublicRsp<*>
    val oldView = view as? com.alberix.huilaidian.merchant.base.BaseView
    when {
        envelope == null || envelope.isSuccess -> if (!onNext(rsp)) view?.hideProgress()
        envelope.isOffline && oldView != null -> oldView.run { hideProgress(); onOffline(envelope.retMsg ?: "") }
        envelope.isAuthorityChanged && oldView != null -> oldView.run { hideProgress(); onAuthorityChanged() }
        onFail?.invoke(envelope.retCode, envelope.retMsg ?: "") == true -> Unit
        else -> failed(view, envelope.retCode, envelope.retMsg ?: "请求失败")
    }
}

private fun failed(view: BaseView?, code: String, message: String) {
    view?.hideProgress()
    val oldView = view as? com.alberix.huilaidian.merchant.base.BaseView
    if (oldView != null) oldView.onFail(code, message) else ToastUtils.show(message)
}

private const val NETWORK_ERROR = "网络异常，请稍后再试"

/** Subscribes an older screen to its answers ([deliver]); [onError] gets (code, message) of a failure or broken request. */
fun <T> Observable<T>.subscribeTo(
    view: BaseView?,
    onError: ((String, String) -> Boolean)? = null,
    onNext: (T) -> Boolean
): Disposable = subscribe({ deliver(view, it, onError, onNext) }, {
    if (onError?.invoke("", NETWORK_ERROR) != true) failed(view, "", NETWORK_ERROR)
})

/** [subscribeTo] with the view's progress shown while the request runs. */
fun <T> Observable<T>.bindLoading(view: BaseView?, onNext: (T) -> Boolean): Disposable {
    view?.showProgress()
    return subscribeTo(view, null, onNext)
}

/** [subscribeTo] whose handlers also get the request's [ApiResult]. */
fun <T, R> Observable<T>.handleResult(
    view: BaseView?,
    onFailure: ((ApiResult<R>, String, String) -> Boolean)? = null,
    onError: ((ApiResult<R>, Throwable) -> Boolean)? = null,
    onSuccess: (ApiResult<R>, T) -> Boolean
): Disposable = subscribe({ rsp ->
    @Suppress("UNCHECKED_CAST") val data = rsp as? R
    val envelope = rsp as? PublicRsp<*>
    val result = ApiResult(data, envelope?.retCode ?: "000000", envelope?.retMsg ?: "")
    deliver(view, rsp, onFailure?.let { f -> { code, message -> f(result, code, message) } }) { onSuccess(result, it) }
}, { e ->
    if (onError?.invoke(ApiResult(null, "", NETWORK_ERROR, e), e) != true) failed(view, "", NETWORK_ERROR)
})

fun <D : Disposable> D.bindLifecycle(presenter: BasePresenter<*>): D = bindTo(presenter)

/** [subscribeTo] with a failed answer (code, message) and a broken request (the error) told apart. */
fun <T> Observable<T>.subscribeWithView(
    view: BaseView?,
    onApiFailed: ((String, String) -> Boolean)? = null,
    onFatalError: ((Throwable) -> Boolean)? = null,
    onNext: (T) -> Boolean
): Disposable = subscribe({ deliver(view, it, onApiFailed, onNext) }, { e ->
    if (onFatalError?.invoke(e) != true) failed(view, "", NETWORK_ERROR)
})

/** [subscribeWithView] whose handlers get the request's [ApiResult]; a failed answer goes first to [fMsgCodeInvalid]. */
fun <T> Observable<T>.requestWithView(
    view: BaseView?,
    fReqException: ((String, String) -> Boolean)? = null,
    fReqFailure: ((ApiResult<T>, Throwable) -> Boolean)? = null,
    fMsgCodeInvalid: ((ApiResult<T>, T?) -> Boolean)? = null,
    fRspSuccess: (ApiResult<T>, T) -> Boolean
): Disposable = subscribe({ rsp ->
    val envelope = rsp as? PublicRsp<*>
    val result = ApiResult(rsp, envelope?.retCode ?: "000000", envelope?.retMsg ?: "")
    deliver(view, rsp, { code, message -> fMsgCodeInvalid?.invoke(result, rsp) == true || fReqException?.invoke(code, message) == true }) { fRspSuccess(result, it) }
}, { e ->
    if (fReqFailure?.invoke(ApiResult(null, "", NETWORK_ERROR, e), e) != true) failed(view, "", NETWORK_ERROR)
})
