/*
 * One merchant's activity detail: the enjoyment period, a limit flag, total, used and remaining
 * quota as strings, and sub-quota entries.
 */
package com.alberix.huilaidian.merchant.apiservice

class QueryActivityMercDetailRespParam {
    var mercName: String?=null
    var enjoyBeginTime: String?=null
    var enjoyEndTime: String?=null
    var limitFlag: String?=null
    var limitQuotaTotal: String?=null
    var limitQuotaUse: String?=null
    var limitQuotaRemain: String?=null
    var subLimitQuotas: List<SubLimitQuota>? = null
}
