/*
 * Reads and writes a named field by reflection, finding it only among the fields declared on clazz
 * itself and not among inherited ones.
 */
package com.alberix.huilaidian.merchant.utils

import com.elvishew.xlog.XLog
import java.lang.reflect.Field

class ReflectHelper<T>(private val clazz: Class<T>) {
    /**
     * 获取指定属性变量的值
     * @param obj 对象
     * @param filedName 属性变量名字
     * @return 相应属性变量的值
     */
    @Suppress("UNCHECKED_CAST")
    fun <V> getFieldValue(obj: T, filedName: String): V {
        var field: Field
        var result: Any? = null
        // A failure such as a missing field or the wrong owner object is logged and leaves result
        // null.
        try {
            field = clazz.getDeclaredField(filedName)
            // 此处一定要设置访问权限，否则报java.lang.IllegalAccessException异常
            field.isAccessible = true
            result = field.get(obj)
            field.isAccessible = false
        } catch (ex: Exception) {
            XLog.w(ex)
        }
        // The cast is unchecked, so a wrong type, or null for a non-null V, only fails at the
        // caller.
        return result as V
    }

    /**
     * 设置指定属性变量的值
     * @param obj 对象
     * @param filedName 属性变量名字
     * @param value 相应属性变量的值
     */
    fun setFieldValue(obj: T, filedName: String, value: Any?) {
        var field: Field
        try {
            field = clazz.getDeclaredField(filedName)
            // 此处一定要设置访问权限，否则报java.lang.IllegalAccessException异常
            field.isAccessible = true
            field.set(obj, value)
            field.isAccessible = false
        } catch (ex: Exception) {
            // A failure is only logged, so the caller gets no sign that the write did not happen.
            XLog.w(ex)
        }
    }
}
