/*
 * A response type whose body is read as MessageListRespBody.
 */
package com.alberix.huilaidian.merchant.apiservice.message

import com.alberix.huilaidian.merchant.apiservice.NewPublicResp

class MessageListResp : NewPublicResp<MessageListRespBody>()
