/*
 * Specializes NewPublicReq with AdsDetailReqParam as its type argument for the detail call.
 */
package com.alberix.huilaidian.merchant.apiservice.ads

import com.alberix.huilaidian.merchant.apiservice.NewPublicReq

class AdsDetailReq : NewPublicReq<AdsDetailReqParam>()
