/*
 * Real-name verification request, typed with RealNameVerifiedReqParam for parameters.
 */
package com.alberix.huilaidian.merchant.apiservice.verified

import com.alberix.huilaidian.merchant.apiservice.NewPublicReq

class RealNameVerifiedReq : NewPublicReq<RealNameVerifiedReqParam>()
