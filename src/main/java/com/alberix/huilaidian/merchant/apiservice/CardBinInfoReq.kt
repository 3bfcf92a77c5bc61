/*
 * Request carrying CardBinInfoParam in reqBody until it is moved to reqDetail.
 */
package com.alberix.huilaidian.merchant.apiservice

class CardBinInfoReq : NewPublicReq<CardBinInfoParam>()
