/*
 * WeChat unbind request; its parameters are typed Any, no fields.
 */
package com.alberix.huilaidian.merchant.apiservice.wx

import com.alberix.huilaidian.merchant.apiservice.NewPublicReq

class WxUnbindReq : NewPublicReq<Any>()
