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
