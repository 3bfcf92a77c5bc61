/*
 * Marks a parameter or field as holding a device type code, and keeps every known code with its
 * label. It resolves a code to its TypeValue or to its label alone.
 */
package com.alberix.huilaidian.merchant.apiservice.annotation

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.MustBeDocumented

/**+
 * 设备类型
 */
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD)
annotation class DevTypeAnnotation{
    companion object {
        val TYPE_01 = TypeValue("01","传统POS")
        val TYPE_02 = TypeValue("02","智能POS")
        val TYPE_03 = TypeValue("03","mPOS")
        val TYPE_04 = TypeValue("04","电话POS")
        val TYPE_05 = TypeValue("05","自助柜员机")
        val TYPE_06 = TypeValue("06","刷脸POS")
        val TYPE_11 = TypeValue("11","码枪")
        val TYPE_12 = TypeValue("12","台牌")
        val TYPE_13 = TypeValue("13","电子码")
        val TYPE_14 = TypeValue("14","收银台")
        val TYPE_15 = TypeValue("15","收银机")
        val TYPE_16 = TypeValue("16","员工码")
        val TYPE_17 = TypeValue("17","演示商户APP")
        val TYPE_0101 = TypeValue("0101","新大陆ME68S")

        /**
         * Only the codes in this list can be resolved, so any new constant must also be added here
         * for create to find it.
         */
        private val types= listOf(
                TYPE_01, TYPE_02, TYPE_03, TYPE_04, TYPE_05, TYPE_06, TYPE_11,
                TYPE_12, TYPE_13, TYPE_14, TYPE_15, TYPE_16, TYPE_17,TYPE_0101
        )

        /**
         * Matching uses whole-string equality, so "0101" resolves to TYPE_0101 and never to
         * TYPE_01, while "1" matches nothing and returns null.
         */
        fun create(value: String?): TypeValue? {
            types.forEach {
                if (value == it.value) return@create it
            }
            return null
        }


        /**
         * Delegates to create and returns only the label, for example "02" gives "智能POS". Null or
         * an unknown code gives null.
         */
        fun getDevTypeDesc(value: String?): String? {
            val devTypeCreate = create(value)
            return devTypeCreate?.run {
                desc
            }

        }

    }

}
