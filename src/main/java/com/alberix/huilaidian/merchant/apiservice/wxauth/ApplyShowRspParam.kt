/*
 * Response data for a display prompt, holding its text, links, store list and counters, with two
 * helpers that turn the raw string fields into checks.
 */
package com.alberix.huilaidian.merchant.apiservice.wxauth

import com.google.gson.annotations.Expose

/**
 * desc : 微信申请信息返回字段
 *
 */
data class ApplyShowRspParam(
        var title: String? = null,          //标题
        var content: String? = null,        //提示信息
        var showType: String ? = null,
        var showCount: String? = null,       //需要展示的次数
        var hadShowCount: Int? = 0,       //当前已展示的次数
        var storeList: List<ApplyStoreInfo>? = null,
        var link: String ? = null,            //跳转二维码
        var link1: String? = null,           //跳转链接
        var link2: String? = null,
        var buttonContent: String? = null,   //按钮文案
        var position: String ? = null,

        @Expose
        var wxAuthOrigin: Int = 0,          //数据来源
) {

    /**
     * True only when showType equals the EMPTY code "0"; a null showType gives false.
     */
    fun isNotShow(): Boolean = showType == IApplyShowType.EMPTY.code

    /**
     * Parses showCount, so "3" gives 3, while null or non-numeric text gives -1.
     */
    fun needShowCount(): Int = showCount?.toIntOrNull() ?: -1
}
