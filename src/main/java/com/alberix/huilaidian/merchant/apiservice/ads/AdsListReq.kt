/*
 * Specializes NewPublicReq with AdsListReqParam as its type argument.
 */
package com.alberix.huilaidian.merchant.apiservice.ads

import com.alberix.huilaidian.merchant.apiservice.NewPublicReq

class AdsListReq : NewPublicReq<AdsListReqParam>()
