/*
 * Specializes NewPublicResp with AdsList as its type argument.
 */
package com.alberix.huilaidian.merchant.apiservice.ads

import com.alberix.huilaidian.merchant.apiservice.NewPublicResp

class AdsListResp : NewPublicResp<AdsList>()
