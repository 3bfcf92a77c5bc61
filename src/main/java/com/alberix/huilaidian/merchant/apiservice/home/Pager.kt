/*
 * Paging metadata held as nullable Number fields, each defaulting to null, so any numeric type
 * fits.
 */
package com.alberix.huilaidian.merchant.apiservice.home

data class Pager (
    /**
     * 当前页数信息
     */
    var currentNum:Number? = null,
    /**
     * 单页大小信息
     */
    var pageSize:Number? = null,
    /**
     * 总页数
     */
    var totalPages:Number? = null,
    /**
     * 总记录数
     */
    var totalSize:Number? = null

)
