package com.alberix.huilaidian.merchant.apiservice.cos.interfaces

import com.alberix.huilaidian.merchant.apiservice.cos.CosSecretRspBody

/** Fetches the temporary COS credentials and the bucket and region to upload to. */
interface CosInterface {
    fun getSecret(): CosSecretRspBody

    fun getRegion(success: (CosSecretRspBody) -> Unit)
}
