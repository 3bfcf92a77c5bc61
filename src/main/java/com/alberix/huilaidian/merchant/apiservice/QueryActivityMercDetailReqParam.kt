/*
 * Request for one merchant's activity detail by mercNo, with refresh starting at 0.
 */
package com.alberix.huilaidian.merchant.apiservice

class QueryActivityMercDetailReqParam {
    var mercNo = ""
    var refresh:Int = 0
}
