package com.alberix.huilaidian.merchant.apiservice

/**
 * 星级商户
 */
class StarMercInfo {
    var mercNo: String? = null //商户号
    var mercName: String? = null //商户名称
    /**
     * Level, times and quota all stay as raw strings; nothing here parses or range-checks them.
     */
    var starLevel: String? = null //星级等级
    var activityBeginTime: String? = null //活动周期开始时间
    var activityEndTime: String? = null //活动周期结束时间
    var starTotal: String? = null //每月支持多刷额度
    var uparadeInfo: String? = null //升级详情
    var introductionInfo: String? = null //星级商户介绍
}
