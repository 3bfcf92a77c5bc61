/*
 * A response type that is NewPublicResp with an untyped Any payload.
 */
package com.alberix.huilaidian.merchant.apiservice.wx

import com.alberix.huilaidian.merchant.apiservice.NewPublicResp

class WxUserResp : NewPublicResp<Any>()
