/*
 * Copies the bucket and region from a temporary-secret response into the shared CosParamConfig,
 * then passes the detail to success.
 */
package com.alberix.huilaidian.merchant.cos

import com.alberix.huilaidian.cos.CosParamConfig
import com.alberix.huilaidian.merchant.apiservice.cos.CosSecretRsp
import com.alberix.huilaidian.merchant.apiservice.cos.CosSecretRspBody

internal class RegionCallback(val success: (regionResult: CosSecretRspBody) -> Unit, val onFail: (String, String) -> Unit) : (CosSecretRsp) -> Unit {
	override fun invoke(it: CosSecretRsp) {
		// With no respDetail, nothing is updated and onFail is called instead of success.
		if (it.respDetail == null) onFail(it.retCode ?: "", it.retMsg ?: "")
		it.respDetail?.also {
			// A null bucket name is stored as an empty string.
			CosParamConfig.bucket = it.bucketName?:""

			// A null, empty or unchanged region keeps the old mRegion and leaves refresh
			// untouched.
			if (!it.region.isNullOrEmpty() && it.region != CosParamConfig.mRegion){
				CosParamConfig.mRegion = it.region?:""
				CosParamConfig.refresh = true
			}

			success(it)
		}


	}
}
