/*
 * Defines the transaction status options as TypeValue constants. The status list holds all six,
 * and filterStatus holds only the first four.
 */
package com.alberix.huilaidian.merchant.apiservice.annotation

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD)
@MustBeDocumented
annotation class TransStatusAnnotation {

    companion object{
        val STATUS_ALL = TypeValue("-1", "全部")
        val STATUS_SUCCESS = TypeValue("1", "交易成功")
        val STATUS_FAIL = TypeValue("2", "交易失败")
        val STATUS_PROCESSING = TypeValue("3", "处理中")
        val STATUS_PENDING = TypeValue("4", "待支付")
        val STATUS_CLOSED = TypeValue("10", "已关闭")

        val status = listOf(STATUS_ALL,STATUS_SUCCESS,STATUS_FAIL ,STATUS_PROCESSING,
            STATUS_PENDING,STATUS_CLOSED)

        val filterStatus = listOf(STATUS_ALL,STATUS_SUCCESS,STATUS_FAIL ,STATUS_PROCESSING)

        /**
         * Searches the full status list, so codes missing from filterStatus still resolve: "10"
         * gives STATUS_CLOSED, while null or an unknown code gives null.
         */
        fun create(value:String?):TypeValue?{
            status.forEach {
                if (value == it.value){
                    return it
                }
            }
            return null
        }
    }
}
