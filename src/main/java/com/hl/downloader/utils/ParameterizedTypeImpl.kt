/*
 * Describes List of a given class at runtime, e.g. List<User> for User::class.java, with no owner
 * type.
 */
package com.hl.downloader.utils

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

class ParameterizedTypeImpl(private val clz: Class<*>) : ParameterizedType {

    override fun getRawType(): Type = MutableList::class.java

    override fun getActualTypeArguments(): Array<Type> = arrayOf(clz)

    override fun getOwnerType(): Type? = null
}
