/*
 * Bank query filters: province, city, bank ID and fuzzy name keyword, each null by default.
 */
package com.alberix.huilaidian.merchant.apiservice

data class BankListParams (
        /**省份Id*/
        var provId: String? = null,

        /**地市Id*/
        var cityId: String? = null,

        /**银行ID*/
        var bankId: String? = null,

        /**模糊查询关键值*/
        var bankName: String? = null
)
