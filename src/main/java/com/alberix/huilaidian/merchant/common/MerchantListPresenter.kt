/*
 * Fetches the merchants for the current user's type and reports them to MerchantListView.
 * loadMerchants builds the request and applies the schedulers. It then registers the subscriber
 * with this presenter through addDisposable and subscribes. Each callback that reports makes one
 * showMerchantList or showError call, and the call is skipped when mView is null.
 */
package com.alberix.huilaidian.merchant.common

import com.alberix.huilaidian.merchant.base.MBasePresenter
import com.alberix.huilaidian.merchant.kext.addDisposable
import com.alberix.huilaidian.merchant.kext.applySchedulers
import com.alberix.huilaidian.merchant.paymentcode.IMerchantListPresenter
import com.alberix.huilaidian.merchant.paymentcode.MerchantListView
import com.newland.satrpos.starposmanager.MyApplication
import com.newland.satrpos.starposmanager.api.CustomSubscriber
import com.newland.satrpos.starposmanager.api.RetrofitService
import com.newland.satrpos.starposmanager.model.responsebean.CheckMerRspBean

class MerchantListPresenter: MBasePresenter<MerchantListView>(), IMerchantListPresenter {

    private val retrofitService = RetrofitService.getInstance()

    override fun loadMerchants() {

        val map: MutableMap<String, String> = mutableMapOf()
        // The user type, taken from MyApplication.user, is the only request field.
        map["usr_typ"] = MyApplication.user.type

        val observable = retrofitService.checkMer(map).applySchedulers()
        val subscriber = object : CustomSubscriber<CheckMerRspBean>(mView, mGuid) {

            override fun onSuccess(bean: CheckMerRspBean?) {
                // Only repCode "000000" counts as success. A null bean or any other code shows
                // repMsg, or "系统异常" when repMsg is null.
                if (bean == null || bean.repCode != "000000") {//业务失败
                    mView?.showError(bean?.repMsg ?: "系统异常")
                } else {
                    if (bean.mercList.isNullOrEmpty()) {
                        mView?.showError("没有可用商户")
                    } else {
                        mView?.showMerchantList(bean.mercList)
                    }
                }
            }

            override fun onCompleted() {

            }

            override fun onStart() {

            }

            override fun onError(s: String?) {
                mView?.showError(s ?: "系统异常")
            }
        }
        subscriber.addDisposable(this)
        observable.subscribe(subscriber)
    }
}
