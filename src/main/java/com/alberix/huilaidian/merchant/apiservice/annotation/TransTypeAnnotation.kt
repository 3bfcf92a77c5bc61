/*
 * Defines the transaction type options as TypeValue constants and looks them up by code or by
 * label. The last entry in types reuses the full-refund code under a second label.
 */
package com.alberix.huilaidian.merchant.apiservice.annotation

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD)
@MustBeDocumented
annotation class TransTypeAnnotation {

    companion object{
        val TYPE_ALL = TypeValue("", "全部")
        val TYPE_PAY = TypeValue("2101", "消费")
        val TYPE_PART_REFUND = TypeValue("2102", "部分退款")
        val TYPE_FULL_REFUND = TypeValue("2103", "全额退款")
        val TYPE_REVOKE = TypeValue("2104", "撤销")
        val TYPE_PRE_AUTH = TypeValue("2107", "预授权")
        val TYPE_PRE_AUTH_REVOKE = TypeValue("2108", "预授权撤销")
        val TYPE_PRE_AUTH_COMPLETE = TypeValue("2109", "预授权完成")
        val TYPE_PRE_AUTH_COMPLETE_REVOKE = TypeValue("2110", "预授权完成撤销")

        /**
         * The extra last entry shares "2103" with TYPE_FULL_REFUND, but as a data class with a
         * different desc it is not equal to it.
         */
        val types = listOf(TYPE_ALL, TYPE_PAY,TYPE_PART_REFUND ,TYPE_FULL_REFUND,
            TYPE_REVOKE, TYPE_PRE_AUTH, TYPE_PRE_AUTH_REVOKE, TYPE_PRE_AUTH_COMPLETE,TYPE_PRE_AUTH_COMPLETE_REVOKE,
            TypeValue(TYPE_FULL_REFUND.value,"退款"))

        /**
         * The first match wins, so "2103" returns TYPE_FULL_REFUND and this method never returns
         * the extra entry.
         */
        fun createByValue(value:String?):TypeValue?{
            for (type in types){
                if (value == type.value){
                    return type
                }
            }
            return null
        }

        /**
         * The extra entry can be reached only here: "退款" returns it, while "全额退款" returns
         * TYPE_FULL_REFUND.
         */
        fun createByDesc(desc:String?):TypeValue?{
            for (type in types){
                if (desc == type.desc){
                    return type
                }
            }
            return null
        }
    }
}
