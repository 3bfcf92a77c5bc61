/*
 * Loads the store for the payment code screen in two requests: checkMer lists the user's
 * merchants, the first one marked isSupportPay is chosen, and getMerchantDetailList fetches its
 * stores. The first store goes to onStoreInfoLoaded, while an empty result or the error path
 * reports onNoStoreAvailable.
 */
package com.alberix.huilaidian.merchant.paymentcode

import com.alberix.huilaidian.merchant.base.MBasePresenter
import com.alberix.huilaidian.merchant.common.IPaymentCodePresenter
import com.alberix.huilaidian.merchant.common.IPaymentCodeView
import com.alberix.huilaidian.merchant.kext.async
import com.newland.satrpos.starposmanager.MyApplication
import com.newland.satrpos.starposmanager.api.CustomSubscriber
import com.newland.satrpos.starposmanager.api.RetrofitService
import com.newland.satrpos.starposmanager.model.responsebean.MerchantDetailRspBean
import io.reactivex.Observable

class PaymentCodePresenter : MBasePresenter<IPaymentCodeView>(), IPaymentCodePresenter {

    private val retrofitService: RetrofitService = RetrofitService.getInstance()

    override fun loadPaymentCode() {
        val params = mapOf("usr_typ" to MyApplication.user.type)
        // Loads the stores of the first merchant that supports payment
        retrofitService.checkMer(params).flatMap {
            // An empty merchant list and a list with no payment-capable merchant both give null,
            // which becomes a NullPointerException error and skips the second request.
            val merchantBean = it.mercList.takeIf { it.isNotEmpty() }
                ?.firstOrNull { it.isSupportPay }
            if (merchantBean == null)
                Observable.error<MerchantDetailRspBean>(NullPointerException())
            else
                retrofitService.getMerchantDetailList(mapOf("merc_id" to merchantBean.merc_id))
        }.async().subscribe(object : CustomSubscriber<MerchantDetailRspBean?>(mView, mGuid) {

            override fun onSuccess(t: MerchantDetailRspBean?) {
                // Only the first store is used; a null response or an empty store list falls to
                // the elvis branch, where both repCode cases call onNoStoreAvailable.
                t?.stoeList?.takeIf { it.isNotEmpty() }?.apply {
                    mView?.onStoreInfoLoaded(this[0])
                } ?: if (t?.repCode == "000000")
                    mView?.onNoStoreAvailable()
                else
                    mView?.onNoStoreAvailable()
            }

            override fun onError(errorNo: String?) {
                mView?.onNoStoreAvailable()
            }
        })
    }

}
