package com.alberix.huilaidian.merchant

import com.alberix.huilaidian.merchant.apiservice.NewPublicReq
import com.alberix.huilaidian.merchant.entities.UserInfo

class RequestInitializer(private val req: NewPublicReq<*>, private val info: UserInfo?) :
    (MyApplication) -> Unit {
    override fun invoke(app: MyApplication) {
        req.userNo = info?.usrNo
        req.tokenId = info?.tokenId
    }
}

/** Runs [block] with the application, whose stored user a request is filled from. */
fun withCurrentMerchant(block: (MyApplication) -> Unit) {
    UserManager.withApplication(block)
}

/** Fills the request's user fields from [info], as RequestInitializer does. */
fun NewPublicReq<*>.fillUserInfo(info: UserInfo?, app: MyApplication) = RequestInitializer(this, info)(app)
