/*
 * A second appeal request type that shares MercAppealReq2Param with MercAppealReq.
 */
package com.alberix.huilaidian.merchant.apiservice.mrch

import com.alberix.huilaidian.merchant.apiservice.NewPublicReq

class MercAppealReq2 : NewPublicReq<MercAppealReq2Param>()
