package com.alberix.huilaidian.merchant.apiservice.cos.interfaces

import com.alberix.huilaidian.merchant.apiservice.cos.CosSecretRspBody

/** Fetches the temporary COS credentials and the bucket and region to upload to. */
interface CosInterface {
    fun getSecret(): CosSecretRspBody

    /** A failed request, an unsuccessful reply or one without a body goes to [onFail]. */
    fun getRegion(onFail: (String, String) -> Unit = { _, _ -> }, success: (CosSecretRspBody) -> Unit)
}
