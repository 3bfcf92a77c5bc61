/*
 * Bank-list request with BankListParams, the type BankBranchListReq also uses.
 */
package com.alberix.huilaidian.merchant.apiservice

class BankListReq : NewPublicReq<BankListParams>()
