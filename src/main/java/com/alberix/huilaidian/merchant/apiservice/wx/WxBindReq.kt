/*
 * WeChat bind request, typed with WxBindReqParam for its parameters.
 */
package com.alberix.huilaidian.merchant.apiservice.wx

import com.alberix.huilaidian.merchant.apiservice.NewPublicReq

class WxBindReq : NewPublicReq<WxBindReqParam>()
