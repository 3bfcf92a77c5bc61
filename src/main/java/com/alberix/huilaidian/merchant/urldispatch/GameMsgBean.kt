/*
 * Binds /turntable links to a bean with no pages, so dispatch never navigates.
 */
package com.alberix.huilaidian.merchant.urldispatch

import kotlin.Pair

class GameMsgBean : UrlBaseBean() {
    override fun getPageAndId(): List<Pair<String, Int>> {
        return ArrayList<Pair<String, Int>>()
    }


    companion object {
        const val PATH = "/turntable"
    }
}
