/*
 * A home amount request typed with Any rather than with HomeAmtReqParam.
 */
package com.alberix.huilaidian.merchant.apiservice.home

import com.alberix.huilaidian.merchant.apiservice.NewPublicReq

class HomeAmtReq : NewPublicReq<Any>()
