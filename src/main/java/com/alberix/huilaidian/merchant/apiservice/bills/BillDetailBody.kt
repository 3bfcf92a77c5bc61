/*
 * Holds one bill detail result, with amount and count strings in pairs under several prefixes, a
 * merchant name, a refund amount and a list of DeviceBill entries, all nullable and null by
 * default.
 */
package com.alberix.huilaidian.merchant.apiservice.bills

data class BillDetailBody(var transAmt: String? = null, var transNum: String? = null, var aliAmt: String? = null
                     , var aliNum: String? = null, var wxAmt: String? = null, var wxNum: String? = null
                     , var ylAmt: String? = null, var ylNum: String? = null, var bankAmt: String? = null
                     , var bankNum: String? = null, var mercName: String? = null, var refundAmt: String? = null
                     , var deviceBillList: List<DeviceBill>? = null)
