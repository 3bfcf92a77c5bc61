/*
 * One page of subsidy limits, whose totalCount starts as "30" until it is set.
 */
package com.alberix.huilaidian.merchant.apiservice

class QuerySubsidyLimitRespBody {
    var totalCount: String? = "30"
    var mercInfoList: List<SubsidyLimit>? = null
}
