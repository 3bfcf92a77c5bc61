/*
 * Holds the payment-type options as TypeValue constants in the annotation's companion. The types
 * list fixes their order, and create turns a stored code back into its option.
 */
package com.alberix.huilaidian.merchant.apiservice.annotation

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD)
@MustBeDocumented
annotation class PayTypeAnnotation {

    companion object{
        val TYPE_ALL = TypeValue("", "全部")
        val TYPE_WX = TypeValue("WX", "微信支付")
        val TYPE_ALI = TypeValue("ALI", "支付宝支付")
        val TYPE_YL = TypeValue("YL", "银联支付")
        val TYPE_BANK_CARD = TypeValue("BANK", "银行卡支付")

        val types = listOf(TYPE_ALL,TYPE_WX,TYPE_ALI ,TYPE_YL ,TYPE_BANK_CARD)

        /**
         * A linear scan that returns the first entry whose value equals the input, e.g. "ALI"
         * gives TYPE_ALI. A null or unknown code gives null.
         */
        fun create(value:String?):TypeValue?{
            var findV:TypeValue?=null
            for (v in types){
                if (value == v.value){
                    findV =v
                    break
                }
            }
            return findV
        }
    }
}
