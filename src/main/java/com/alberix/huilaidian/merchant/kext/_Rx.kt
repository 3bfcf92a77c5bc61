/*
 * Every function here applies the same scheduler pair: work is subscribed on the IO pool and
 * results are observed on Android's main thread, and the other names simply call applySchedulers.
 */
package com.alberix.huilaidian.merchant.kext

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/* 在 IO 线程执行，主线程接收结果 */

fun <T> Observable<T>.applySchedulers(): Observable<T> = subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

fun <T> Observable<T>.ioMain(): Observable<T> = applySchedulers()

fun <T> Observable<T>.toIoMain(): Observable<T> = applySchedulers()

fun <T> Observable<T>.ioToMain(): Observable<T> = applySchedulers()

fun <T> Observable<T>.schedule(): Observable<T> = applySchedulers()

fun <T> Observable<T>.async(): Observable<T> = applySchedulers()
