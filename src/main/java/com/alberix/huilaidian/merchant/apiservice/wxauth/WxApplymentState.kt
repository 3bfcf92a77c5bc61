/*
 * Maps the RW status codes returned for a WeChat authorization application to enum constants. Each
 * constant also carries a two-digit state code and a description. getStatus finds a constant by
 * its RW code and falls back to WX_AUTH_UN_APPLY.
 */
package com.alberix.huilaidian.merchant.apiservice.wxauth

/**
 * 微信返回的授权状态
 *
    1）RW0200：微信授权成功
    2）RW0207：微信授权状态未提交
    3）RW0506：授权审核中
    4）RW0507：授权编辑中
    5）RW0202：待确认联系信息
    6）RW0203：待账户验证
    7）RW0201：微信授权审核通过
    8）RW0204： 审核驳回
    9）RW0205： 已冻结
    10）RW0504：微信授权撤销(可理解为废单)
    11）RW0508：微信认证返回审核状态异常
    12）RW0404：微信返回授权状态异常
 */
enum class WxApplymentState(val applyState: String ,val wxState: String,val desc:String) {
    /**
     * wxState values repeat: "00" is used three times, "01" three times and "03" twice, so a
     * wxState alone cannot identify a constant.
     */
    WX_AUTH_SUCCESS("RW0200","06","微信授权成功"),
    WX_AUTH_UN_APPLY("RW0207","00","还未提交申请单"),
    WX_AUTH_APPLY_REVIEW("RW0506","02","授权审核中"),
    WX_AUTH_APPLY_EDIT("RW0507","00","授权编辑中"),
    WX_AUTH_APPLY_TO_CONFIRM("RW0202","03","待确认联系信息"),
    WX_AUTH_APPLY_WAITING_VERIFY("RW0203","04","待账户验证"),
    WX_AUTH_APPLY_SUCCESS("RW0201","03","微信授权审核通过"),
    WX_AUTH_APPLY_REJECT("RW0204","01","审核驳回"),
    WX_AUTH_FREEZE("RW0205","05","已冻结"),
    WX_AUTH_VOID("RW0504","00","微信授权撤销(作废)"),
    WX_AUTH_APPLY_UNKNOWN("RW0508","01","微信认证返回审核状态异常"),
    WX_AUTH_UNKNOWN("RW0404","01","微信返回授权状态异常");

    companion object {
        /**
         * Searches in declaration order and matches applyState exactly. An unknown or empty code
         * returns WX_AUTH_UN_APPLY, not WX_AUTH_UNKNOWN, so callers cannot tell it apart from an
         * unsubmitted application.
         */
        fun getStatus(applyState: String): WxApplymentState{
            return values().firstOrNull { it.applyState == applyState }?:
            WX_AUTH_UN_APPLY

        }
    }
}
