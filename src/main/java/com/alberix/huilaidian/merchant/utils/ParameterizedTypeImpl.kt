/*
 * Describes the reflective type List<clz> with no owner type, so a list type whose element class
 * is chosen at runtime can be passed wherever a ParameterizedType is required.
 */
package com.alberix.huilaidian.merchant.utils

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

class ParameterizedTypeImpl(private val clz: Class<*>) : ParameterizedType {

    override fun getRawType(): Type = List::class.java

    override fun getActualTypeArguments(): Array<Type> = arrayOf(clz)

    override fun getOwnerType(): Type? = null
}
