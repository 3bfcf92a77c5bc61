/*
 * Paged subsidy limit query that starts at page "1", size "10" and sorting "1".
 */
package com.alberix.huilaidian.merchant.apiservice

class QuerySubsidyLimitReqParam {
    var sorting = "1"
    var currentPage: String? = "1"
    var pageSize: String? = "10"
    var mercName: String? = null
}
