/*
 * Marks parameters, fields or properties that hold an operator action code: "1" add, "2" update,
 * "3" delete. With SOURCE retention the annotation is not kept in compiled output.
 */
package com.alberix.huilaidian.merchant.apiservice.operator

/** 操作员操作类型 */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD, AnnotationTarget.PROPERTY)
annotation class Operate {
    companion object {
        const val TYPE_ADD = "1"
        const val TYPE_UPDATE = "2"
        const val TYPE_DELETE = "3"
    }
}
