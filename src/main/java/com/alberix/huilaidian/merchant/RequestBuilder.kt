package com.alberix.huilaidian.merchant

import com.alberix.huilaidian.merchant.apiservice.PublicReq
import com.newland.satrpos.starposmanager.MyApplication

/** Builds an older request (PublicReq): the session's token and user number, then the caller's fields. */
object RequestBuilder {
    fun <T : PublicReq> build(params: T, block: T.() -> Unit): T = params.apply {
        MyApplication.user?.let {
            tokenIdOld = it.token_id
            usrNo = it.userNo
        }
        block()
    }
}
