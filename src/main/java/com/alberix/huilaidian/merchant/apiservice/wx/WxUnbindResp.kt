/*
 * WeChat unbind response; its body is typed Any, no declared shape.
 */
package com.alberix.huilaidian.merchant.apiservice.wx

import com.alberix.huilaidian.merchant.apiservice.NewPublicResp

class WxUnbindResp : NewPublicResp<Any>()
