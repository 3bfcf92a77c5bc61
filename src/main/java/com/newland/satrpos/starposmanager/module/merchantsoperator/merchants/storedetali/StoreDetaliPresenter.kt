/*
 * Presenter for the store detail screen, running two independent requests: loading store details
 * through RequestService and renaming a device through a lazily created IService. Both report
 * their results back to the attached view. The rename builds its request so that the parameters
 * travel as JSON text rather than as a nested object.
 */
package com.newland.satrpos.starposmanager.module.merchantsoperator.merchants.storedetali

import com.google.gson.Gson
import com.alberix.huilaidian.merchant.ServiceFactory
import com.alberix.huilaidian.merchant.apiservice.IService
import com.alberix.huilaidian.merchant.apiservice.device.ModifyDeviceParams
import com.alberix.huilaidian.merchant.apiservice.device.ModifyDeviceReq
import com.alberix.huilaidian.merchant.kext.rxRequest
import com.alberix.huilaidian.merchant.kext.safeSubscribe
import com.newland.satrpos.starposmanager.MyApplication
import com.newland.satrpos.starposmanager.api.CustomSubscriber
import com.newland.satrpos.starposmanager.api.RequestService
import com.newland.satrpos.starposmanager.base.BasePresenter
import com.newland.satrpos.starposmanager.model.StoreDetaliBean

class StoreDetaliPresenter : BasePresenter<IStoreDetaliView>() {

    fun getStoreDetail() {
        subscriber = object : CustomSubscriber<StoreDetaliBean>(mView, mGuid) {
            override fun onError(errorMsg: String) {
            }

            override fun onSuccess(data: StoreDetaliBean) {
                mView?.getStoreDetail(data)
            }
        }
        // Requires an attached view, since mView is force-unwrapped; the view's map() supplies the
        // request parameters.
        RequestService.getInstance().getStoreDetail(mView!!.map(), subscriber)
    }

    private val service: IService by lazy {
        ServiceFactory.getService()
    }

    fun setDeviceAlias(devSn: String, alias: String) {
        val req = service.run {
            ModifyDeviceReq().apply {
                ipAddress = "192.168.1.118"
                deviceType = "0"
                // With no logged-in user, userNo and tokenId keep whatever defaults the request
                // already has.
                MyApplication.user?.let {
                    userNo = it.userNo
                    tokenId = it.token_id
                }
                // Evaluates to "1.0": the literal contains no "-debug", so the fallback "1.0" is
                // returned.
                version = "1.0".substringBefore("-debug", "1.0")
                // The body is sent as serialized JSON in reqDetail, not as an object
                val params = reqBody ?: ModifyDeviceParams::class.java.newInstance()
                params.devSn = devSn
                params.devName = alias
                reqDetail = Gson().toJson(params)
                // Cleared after serializing so the parameters are carried only once, in reqDetail.
                reqBody = null
            }
        }
        service.deviceModify(req).rxRequest().safeSubscribe(mView, onNext = {
            mView?.onAliasSuccess()
            false
        })
    }
}
