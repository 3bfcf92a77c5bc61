/*
 * Request envelope typed to WxUserReqParam, adding nothing to NewPublicReq.
 */
package com.alberix.huilaidian.merchant.apiservice.wx

import com.alberix.huilaidian.merchant.apiservice.NewPublicReq

class WxUserReq : NewPublicReq<WxUserReqParam>()
