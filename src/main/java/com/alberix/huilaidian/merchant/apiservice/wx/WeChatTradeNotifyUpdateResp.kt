/*
 * Update response; its body shares the query's WeChatTradeNotifyQueryRespBody type.
 */
package com.alberix.huilaidian.merchant.apiservice.wx

import com.alberix.huilaidian.merchant.apiservice.NewPublicResp

class WeChatTradeNotifyUpdateResp : NewPublicResp<WeChatTradeNotifyQueryRespBody>()
