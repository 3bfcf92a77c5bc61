/*
 * Fetches a merchant's store list through the shared RetrofitService and passes it to the attached
 * StoreListView. The subscriber is bound to this presenter before it subscribes. Failures and
 * non-matching response codes are shown as toasts instead of reaching the view.
 */
package com.alberix.huilaidian.merchant.common

import com.alberix.huilaidian.merchant.base.MBasePresenter
import com.alberix.huilaidian.merchant.kext.applySchedulers
import com.alberix.huilaidian.merchant.kext.bindToPresenter
import com.newland.satrpos.starposmanager.api.CustomSubscriber
import com.newland.satrpos.starposmanager.api.RetrofitService
import com.newland.satrpos.starposmanager.model.responsebean.MerchantDetailRspBean
import com.newland.satrpos.starposmanager.utils.ToastUtils

class StoreListPresenter : MBasePresenter<StoreListView>(), IStoreListPresenter {
    private val oldService = RetrofitService.getInstance()
    override fun loadStores(mercId: String) {
        val params = mapOf("merc_id" to mercId)
        val observable = oldService
            .getMerchantDetailList(params)
            .applySchedulers()
        val subscriber = object : CustomSubscriber<MerchantDetailRspBean>(mView, mGuid) {
            override fun onSuccess(model: MerchantDetailRspBean?) {
                val stoeList = model?.stoeList
                // A non-empty list goes to the view. Otherwise a toast appears only when repCode
                // differs from "000000", so an empty list with that code gives no feedback.
                if (stoeList != null && stoeList.isNotEmpty()) {
                    mView?.onStoreListSuccess(stoeList)
                } else if (model?.repCode != "000000") {
                    ToastUtils.show(model?.repMsg ?: "");
                }
            }

            override fun onError(message: String?) {
                // A null error message is ignored with no toast.
                message?.let { ToastUtils.show(it) };
            }
        }
        subscriber.bindToPresenter(this)
        observable.subscribe(subscriber)
    }
}
