/*
 * Carries the business amount and trade and customer counts for a trade date, plus weekday,
 * remark, next date and before date, all as nullable strings.
 */
package com.alberix.huilaidian.merchant.apiservice.home

data class HomeAmtRespBody (
    var businessAmt: String? = null ,
    var tradeNum: String? = null ,
    var tradeDate: String? = null ,
    var weekDay: String? = null ,
    var customerNum: String? = null,
    var remark: String? = null,
    var nextDate: String? = null,
    var beforeDate: String? = null,
)
