/*
 * Request carrying OcrInfoParams in reqBody until it is moved to reqDetail.
 */
package com.alberix.huilaidian.merchant.apiservice

class OcrInfoReq : NewPublicReq<OcrInfoParams>()
