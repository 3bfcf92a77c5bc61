package com.alberix.huilaidian.merchant.kext

import com.newland.satrpos.starposmanager.base.BasePresenter
import com.newland.satrpos.starposmanager.base.BaseView
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable

/* 老页面的操作员请求 */

fun <T> Single<T>.applySchedulers(): Observable<T> = toObservable().applySchedulers()

/** Ends the request with the presenter (when its view is detached). */
fun Disposable.safeSubscribe(presenter: BasePresenter<*>): Disposable = bindTo(presenter)

/**
 * Sends the request: [quiet] requests show no progress and no failure toast; otherwise as
 * [safeSubscribe]. An answer goes to [onSuccess] (when given) and [onNext]; each handler answers
 * true when it has shown the outcome itself.
 */
fun <T> Observable<T>.handlerBiz(
    view: BaseView?,
    quiet: () -> Boolean = { false },
    onSuccess: ((T) -> Boolean)? = null,
    onFail: ((String, String) -> Boolean)? = null,
    onError: ((Throwable) -> Boolean)? = null,
    onNext: (T) -> Boolean
): Disposable {
    if (!quiet()) view?.showProgress()
    return safeSubscribe(view, { code, reason -> onFail?.invoke(code, reason) == true || quiet() },
        { e -> onError?.invoke(e) == true || quiet() }) { (onSuccess?.invoke(it) == true) or onNext(it) }
}
