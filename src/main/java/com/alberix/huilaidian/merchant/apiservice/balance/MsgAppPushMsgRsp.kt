/*
 * Binds the shared NewPublicResp wrapper to MsgAppPushMsgRespBody as its body type.
 */
package com.alberix.huilaidian.merchant.apiservice.balance

import com.alberix.huilaidian.merchant.apiservice.NewPublicResp

class MsgAppPushMsgRsp : NewPublicResp<MsgAppPushMsgRespBody>()
