package com.alberix.huilaidian.merchant.apiservice.cos

/** What the Rx subscriptions of the API report to. */
interface IBaseView {
    fun hideProgress()

    fun onFail(code: String?, msg: String?)

    /** The server took the session offline. */
    fun onError1101()
}
