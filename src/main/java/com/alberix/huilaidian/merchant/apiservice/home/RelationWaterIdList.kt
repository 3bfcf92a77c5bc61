/*
 * Describes one related record entirely as nullable strings defaulting to null, so amount and time
 * stay text and need parsing first.
 */
package com.alberix.huilaidian.merchant.apiservice.home

data class RelationWaterIdList (

        var relationType:String? = null,
        var relationAmt:String? = null,
        var relationNo:String? = null,
        var relationTime:String? = null,
        var relationStatus: String? = null,
        var relationStatusMsg: String? = null

)
