/*
 * Both functions hand the Disposable to bindTo, which registers it with the presenter, and return
 * it for chaining.
 */
package com.alberix.huilaidian.merchant.kext

import com.newland.satrpos.starposmanager.base.BasePresenter
import io.reactivex.disposables.Disposable

/* 老页面的选择列表（商户、门店）：请求随 presenter 释放 */

@JvmName("addDisposableTo")
fun <D : Disposable> D.addDisposable(presenter: BasePresenter<*>): D = bindTo(presenter)

fun <D : Disposable> D.bindToPresenter(presenter: BasePresenter<*>): D = bindTo(presenter)
