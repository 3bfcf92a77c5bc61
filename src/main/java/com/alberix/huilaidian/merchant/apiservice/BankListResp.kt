/*
 * Response envelope type whose generic body parameter is BankListBody.
 */
package com.alberix.huilaidian.merchant.apiservice

class BankListResp : NewPublicResp<BankListBody>()
