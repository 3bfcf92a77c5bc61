/*
 * Verification response; its body is a RealNameVerifiedInfo of the result.
 */
package com.alberix.huilaidian.merchant.apiservice.verified

import com.alberix.huilaidian.merchant.apiservice.NewPublicResp

class RealNameVerifiedResp : NewPublicResp<RealNameVerifiedInfo>()
