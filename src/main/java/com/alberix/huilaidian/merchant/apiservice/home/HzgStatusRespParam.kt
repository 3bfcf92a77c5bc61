/*
 * Response made of two nullable strings, each defaulting to null when absent.
 */
package com.alberix.huilaidian.merchant.apiservice.home

data class HzgStatusRespParam (

    /**
     * 惠掌柜注册信息
     */
    var registerStatus:String? = null,
    val unpaid: String? = null

)
