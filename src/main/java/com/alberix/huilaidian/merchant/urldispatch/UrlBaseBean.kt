/*
 * Base link bean for /wxapp: Gson fills page, action and path from the query, urlToPair sets uri,
 * and subclasses override getPageAndId and toBundle to choose a destination and its arguments.
 */
package com.alberix.huilaidian.merchant.urldispatch

import android.net.Uri
import android.os.Bundle
import kotlin.Pair

open class UrlBaseBean {
    companion object {
        const val PATH = "/wxapp"
    }

    var page: String? = null
    var action: String? = null
    var uri: Uri? = null
    var path: String? = null
    fun isAction(): Boolean {
        return action.isNullOrEmpty().not()
    }

    fun isPage(): Boolean {
        return page.isNullOrEmpty().not()
    }

    fun isNative(): Boolean {
        return uri?.scheme == "native"
    }

    open fun getPageAndId(): List<Pair<String, Int>> {
        return ArrayList()
    }

    open fun toBundle(): Bundle? {
        return null
    }
}
