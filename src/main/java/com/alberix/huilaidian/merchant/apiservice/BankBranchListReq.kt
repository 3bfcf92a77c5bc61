/*
 * Branch-list request that uses BankListParams, the same parameter type as BankListReq.
 */
package com.alberix.huilaidian.merchant.apiservice

class BankBranchListReq : NewPublicReq<BankListParams>()
