package com.alberix.huilaidian.merchant.kext

import com.alberix.huilaidian.merchant.apiservice.NewPublicResp
import com.newland.satrpos.starposmanager.base.BaseView
import com.newland.satrpos.starposmanager.utils.ToastUtils
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

/* 老页面（MVP）的请求：IO 线程执行，主线程把结果交给页面 */

fun <T> Observable<T>.rxRequest(): Observable<T> = applySchedulers()

/**
 * Subscribes an older screen to its answers: an answer whose envelope succeeded ("000000") goes to
 * onNext, a failed one to onFail(code, message), a broken request to onError. Each handler answers
 * true when it has shown the outcome itself; otherwise the view's progress ends and a failure is
 * toasted.
 */
fun <T> Observable<T>.safeSubscribe(
    view: BaseView?,
    onFail: ((String, String) -> Boolean)? = null,
    onError: ((Throwable) -> Boolean)? = null,
    onNext: (T) -> Boolean
): Disposable = subscribe({ rsp ->
    val envelope = rsp as? NewPublicResp<*>
    val handled = if (envelope == null || envelope.isSuccess()) onNext(rsp)
    else onFail?.invoke(envelope.code(), envelope.message()) ?: false
    if (!handled) {
        view?.hideProgress()
        if (envelope != null && !envelope.isSuccess()) ToastUtils.show(envelope.message().ifEmpty { "请求失败" })
    }
}, { e ->
    if (onError?.invoke(e) != true) {
        view?.hideProgress()
        ToastUtils.show("网络异常，请稍后再试")
    }
})
