/*
 * Fetches temporary COS credentials from the getTmpSecret endpoint in two ways. getSecret blocks
 * the calling thread for the first response and returns its detail, or an empty CosSecretRspBody
 * when the detail is null. getRegion subscribes asynchronously and hands each response to
 * RegionCallback, which stores bucket and region in CosParamConfig.
 */
package com.alberix.huilaidian.merchant.cos

import com.alberix.huilaidian.merchant.sign
import com.alberix.huilaidian.merchant.apiservice.async
import com.alberix.huilaidian.merchant.apiservice.subscribeBy
import com.alberix.huilaidian.merchant.apiservice.cos.CosSecretReq
import com.alberix.huilaidian.merchant.apiservice.cos.CosSecretRspBody
import com.alberix.huilaidian.merchant.apiservice.cos.IBaseView
import com.alberix.huilaidian.merchant.apiservice.cos.interfaces.CosInterface
import com.alberix.huilaidian.merchant.terminalbind.trans.reqbean.ReqBean

class CosInterfaceImpl: CosInterface {

	//lazy 懒加载
	private val apiService by lazy(InterfaceServiceInitializer)

	override fun getSecret(): CosSecretRspBody {
		apiService.let {
			val blockingFirst = it.getTmpSecret(CosSecretReq().apply {
				reqBody = ReqBean()
				sign()
			}).blockingFirst()
			return blockingFirst.respDetail?: CosSecretRspBody()
		}
	}

	override fun getRegion(onFail: (String, String) -> Unit, success: (regionResult: CosSecretRspBody) -> Unit) {
		val getTmpSecret = apiService.getTmpSecret(CosSecretReq().apply {
			reqBody = ReqBean()
			sign()
		})
		getTmpSecret.async()
				.subscribeBy(object : IBaseView {
					override fun hideProgress() {}
					// Null code or message become empty strings, so onFail never receives null.
					override fun onFail(code: String?, msg: String?) = onFail(code ?: "", msg ?: "")
					// Code 1101 is passed to onFail with an empty message.
					override fun onError1101() = onFail("1101", "")
				}, onNext = RegionCallback(success, onFail))
	}
}
