/*
 * Response envelope type whose generic body parameter is BankBranchListBody.
 */
package com.alberix.huilaidian.merchant.apiservice

class BankBranchListResp : NewPublicResp<BankBranchListBody>()
