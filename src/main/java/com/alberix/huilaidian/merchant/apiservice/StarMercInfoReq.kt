/*
 * Request carrying StarMercInfoReqParams, a single merchant number, in reqBody.
 */
package com.alberix.huilaidian.merchant.apiservice

class StarMercInfoReq : NewPublicReq<StarMercInfoReqParams>()
