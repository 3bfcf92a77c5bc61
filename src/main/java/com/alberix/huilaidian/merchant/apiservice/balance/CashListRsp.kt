/*
 * Cash list response: NewPublicResp typed with BillRsp, adding no members.
 */
package com.alberix.huilaidian.merchant.apiservice.balance

import com.alberix.huilaidian.merchant.apiservice.NewPublicResp

class CashListRsp : NewPublicResp<BillRsp>()
