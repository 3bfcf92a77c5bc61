/*
 * Marks a parameter or field as holding an ad format code, and keeps the known formats as code and
 * label pairs with a lookup back from the code.
 */
package com.alberix.huilaidian.merchant.apiservice.annotation

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.MustBeDocumented

/**+
 * 广告形式
 */
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD)
annotation class AdsMode{
    companion object {
        val BANNER = TypeValue("1", "轮播广告")
        val DIALOG = TypeValue("2", "弹窗广告")
        val APP_OPEN = TypeValue("3", "开屏广告")

        private val adsModes = listOf(
        BANNER, DIALOG, APP_OPEN)
        /**
         * Compares against each format in list order by exact string equality, so "2" yields
         * DIALOG, while null or an unknown code returns null.
         */
        fun getAdsModeByValue(value: String?): TypeValue? {
            adsModes.forEach {
                if(value==it.value){
                    return@getAdsModeByValue it
                }
            }
            return null
        }
    }

}
