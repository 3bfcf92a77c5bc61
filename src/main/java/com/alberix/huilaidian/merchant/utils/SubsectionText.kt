/*
 * Holds one text segment with its agreement flag, link color, optional URL and click callback, all
 * changeable after construction.
 */
package com.alberix.huilaidian.merchant.utils

import android.graphics.Color

class SubsectionText(
    val desc:String,//描述
    isAgreementText:Boolean=false,//是否是协议文本
    var agreementTextColor: Int=Color.parseColor("#205BFF"),//协议文本颜色
    var agreementUrl:String?=null,//协议链接地址
    var clickListener:()->Unit={}
) {
    var isAgreementText=isAgreementText
}
