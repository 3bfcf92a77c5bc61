/*
 * Bill detail request: NewPublicReq typed with BillDetailParams, nothing added.
 */
package com.alberix.huilaidian.merchant.apiservice.bills

import com.alberix.huilaidian.merchant.apiservice.NewPublicReq

class BillDetailReq : NewPublicReq<BillDetailParams>()
