/*
 * Holds six nullable string fields, each defaulting to null, so callers can set any subset.
 */
package com.alberix.huilaidian.merchant.apiservice.game

data class GameNumBody(
    var gameUrl: String? = null ,
    var accesskey: String? = null ,
    var secret: String? = null ,
    var partnerId: String? = null ,
    var restNum: String? = null ,
    var extendInfo : String? = null,
)
