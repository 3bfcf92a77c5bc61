/*
 * Supplies RxJava helpers that move request work to the io pool, route each response to a view,
 * and group subscriptions under an owner key in a shared map. Callers chain async() or sync(),
 * then subscribeBy, then autoClose(owner), and owner.disposableClose() later disposes that group.
 */
package com.alberix.huilaidian.merchant.apiservice

import android.util.Log

import com.alberix.huilaidian.merchant.apiservice.cos.IBaseView

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

//用于自动关闭
var compositeDisposableMap: MutableMap<Any, CompositeDisposable> = mutableMapOf()

/**
 * Work runs on the io pool, and results are delivered on the Android main thread.
 */
fun <T> Observable<T>.async(): Observable<T> {
    return this.subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
}

/**
 * Trampoline observes on the emitting thread, so results stay on the io thread.
 */
fun <T> Observable<T>.sync(): Observable<T> {
    return this.subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.schedulers.Schedulers.trampoline())
}

fun <T : NewPublicResp<*>> Observable<T>.subscribeBy(
    view: IBaseView?,
    onError: (Throwable) -> Unit = {
        view?.hideProgress()
        it.printStackTrace()
        Log.d("TAG", "subscribeBy-107:通讯过程中异常")
        view?.onFail("-107", "通讯过程中异常")
    },
    onComplete: () -> Unit = {
        view?.hideProgress()
    },
    onNext: (T) -> Unit
): Disposable =
    doOnDispose {
        view?.hideProgress()
    }.subscribe({
        // The offline check runs first, so an offline response never reaches onNext or onFail.
        if (it.offline()) {
            view?.onError1101()
        } else if (it.isSuccess()) {
            onNext(it)
        } else {
            view?.onFail(it.retCode, it.retMsg)
        }
    }, { onError(it) }, { onComplete() })

/**
 * The first disposable for a key creates its composite, and later ones join it.
 */
fun Disposable.autoClose(any: Any) {
    if (compositeDisposableMap[any] == null) {
        compositeDisposableMap[any] = CompositeDisposable()
    }
    compositeDisposableMap[any]?.add(this)
}

// Disposes and forgets the subscriptions registered for this key, unless they are already disposed
fun Any.disposableClose() {
    if(compositeDisposableMap[this]?.isDisposed != true){
        compositeDisposableMap[this]?.dispose()
        compositeDisposableMap.remove(this)
    }
}
