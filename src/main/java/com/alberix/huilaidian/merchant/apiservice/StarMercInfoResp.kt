/*
 * Response envelope type whose generic body parameter is StarMercInfo.
 */
package com.alberix.huilaidian.merchant.apiservice

class StarMercInfoResp : NewPublicResp<StarMercInfo>()
