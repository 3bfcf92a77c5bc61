package com.alberix.huilaidian.merchant

import com.alberix.huilaidian.merchant.apiservice.PublicReq
import com.newland.satrpos.starposmanager.MyApplication

/** Builds an older request (PublicReq): the session's token and user number (older and current names), then the caller's fields. */
object RequestBuilder {
    fun <T : PublicReq> build(params: T, block: T.() -> Unit): T = params.apply {
        MyApplication.user?.let {
            tokenIdOld = it.token_id
            usrNo = it.userNo
            tokenId = it.token_id // the current API's session fields too: TAInterceptor answers 401 without them
            userNo = it.userNo
        }
        block()
    }
}
