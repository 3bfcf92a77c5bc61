/*
 * A request type that binds NewPublicReq to RealNameAuthReqParam.
 */
package com.alberix.huilaidian.merchant.apiservice.realname

import com.alberix.huilaidian.merchant.apiservice.NewPublicReq

class RealNameAuthReq : NewPublicReq<RealNameAuthReqParam>()
