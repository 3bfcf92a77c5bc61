/*
 * Request body carrying only the parent area ID, null by default.
 */
package com.alberix.huilaidian.merchant.apiservice

data class AreaInfoParams (
        /**上级区域ID*/
        var parAreaId: String? = null
)
