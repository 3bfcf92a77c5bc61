/*
 * Specializes NewPublicResp with AdsDetail as its type argument for the detail call.
 */
package com.alberix.huilaidian.merchant.apiservice.ads

import com.alberix.huilaidian.merchant.apiservice.NewPublicResp

class AdsDetailResp : NewPublicResp<AdsDetail>()
