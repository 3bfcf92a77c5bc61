package com.alberix.huilaidian.merchant.apiservice.balance

import com.alberix.huilaidian.merchant.apiservice.NewPublicResp
import com.alberix.huilaidian.merchant.balance.trans.resp.WithdrawRsp

class CashRsp : NewPublicResp<WithdrawRsp>() {
    /** Only these three return codes count as a message-code error. */
    val isMsgCodeError: Boolean
        get() = retCode == "300010" || retCode == "200004" || retCode == "300013"
}
