/*
 * Binds the shared NewPublicReq wrapper to MsgAppPushMsgReqBody as its body type.
 */
package com.alberix.huilaidian.merchant.apiservice.balance

import com.alberix.huilaidian.merchant.apiservice.NewPublicReq

class MsgAppPushMsgReq : NewPublicReq<MsgAppPushMsgReqBody>()
