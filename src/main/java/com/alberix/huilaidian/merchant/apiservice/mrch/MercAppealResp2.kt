/*
 * A second appeal response type that reads the same MercAppealResp2Param body.
 */
package com.alberix.huilaidian.merchant.apiservice.mrch

import com.alberix.huilaidian.merchant.apiservice.NewPublicResp

class MercAppealResp2 : NewPublicResp<MercAppealResp2Param>()
