/*
 * A request type that binds NewPublicReq to MsgReceiptReqParam.
 */
package com.alberix.huilaidian.merchant.apiservice.message

import com.alberix.huilaidian.merchant.apiservice.NewPublicReq

class MsgReceiptReq : NewPublicReq<MsgReceiptReqParam>()
