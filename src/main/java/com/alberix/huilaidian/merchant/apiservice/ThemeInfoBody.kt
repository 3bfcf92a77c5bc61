package com.alberix.huilaidian.merchant.apiservice

/**
 * Status and flag are strings holding "1" or "0", not booleans.
 */
data class ThemeInfoBody (
    var themeName: String? = null, //主题名称
    var themeDesc: String? = null, //版本描述信息
    var themeStatus: String? = null, //版本可用标记：1-可用 0-不可用
    var themeFlag: String? = null, //自动升级版本标记：1-升级 0-不升级
    var url: String? = null //主题包下载地址
)
