package com.alberix.huilaidian.merchant.net

import com.alberix.huilaidian.merchant.balance.trans.PublicRsp
import com.newland.satrpos.starposmanager.base.BaseView
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * An older screen's answer observer: an answer whose PublicRsp envelope succeeded goes to
 * [onSuccess], a failed one to [onFailure] (code, message), a broken request to [onError]. The
 * base handlers end the view's progress; a failure goes to the screen's onFail.
 */
open class ApiResult<T : Any>(private val view: BaseView?) : Observer<T> {
    override fun onSubscribe(d: Disposable) {}

    override fun onNext(t: T) {
        val envelope = t as? PublicRsp<*>
        if (envelope == null || envelope.isSuccess) onSuccess(t) else onFailure(envelope.retCode, envelope.retMsg ?: "")
    }

    open fun onSuccess(t: T) {
        view?.hideProgress()
    }

    open fun onFailure(code: String, reason: String) {
        view?.hideProgress()
        (view as? com.alberix.huilaidian.merchant.base.BaseView)?.onFail(code, reason)
    }

    override fun onError(e: Throwable) {
        view?.hideProgress()
    }

    override fun onComplete() {}
}
