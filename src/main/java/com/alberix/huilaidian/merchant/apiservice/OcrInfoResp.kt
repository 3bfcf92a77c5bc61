/*
 * Response envelope type whose generic body parameter is OcrInfoBody.
 */
package com.alberix.huilaidian.merchant.apiservice

class OcrInfoResp : NewPublicResp<OcrInfoBody>()
