/*
 * Response envelope type whose generic body parameter is CardBinInfoBody.
 */
package com.alberix.huilaidian.merchant.apiservice

class CardBinInfoResp : NewPublicResp<CardBinInfoBody>()
