/*
 * Marks a parameter or field as holding an ad position code, and keeps the three known pages as
 * code and label pairs with a lookup from the code.
 */
package com.alberix.huilaidian.merchant.apiservice.annotation

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.MustBeDocumented

/**+
 * 广告位
 */
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD)
annotation class AdsPosition {
    companion object {
        val HOME = TypeValue("1", "首页")
        val WITHDRAWAL_RESULT_PAGE = TypeValue("2", "提现结果页")
        val CHECKOUT_RESULT_PAGE = TypeValue("3", "结算结果页")

        private val adsPositions = listOf(
                HOME,
                WITHDRAWAL_RESULT_PAGE,
                CHECKOUT_RESULT_PAGE)
        /**
         * Despite its name, this searches the positions list, not the ad formats, so "3" yields
         * CHECKOUT_RESULT_PAGE. Matching is exact, and null or an unknown code returns null.
         */
        fun getAdsModeByValue(value: String?): TypeValue? {
            adsPositions.forEach {
                if(value==it.value){
                    return@getAdsModeByValue it
                }
            }
            return null
        }
    }

}
