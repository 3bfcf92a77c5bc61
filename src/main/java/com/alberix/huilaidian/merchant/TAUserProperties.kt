package com.alberix.huilaidian.merchant

/**
 * User property keys, written in snake_case unlike the camelCase event names in TAEvents.
 */
object TAUserProperties {
    /** 注册时间*/
    const val REG_TIME = "reg_time"// '注册时间'（必填）：公共属性；
    /** 激活时间*/
    const val ACTIVE_TIME = "active_time" // '激活时间'
    /** 手机号 */
    const val MOBILE_NUM = "mobile_num" // '手机号'（必填）：公共属性；
    /** 绑定银行卡数量*/
    const val BANK_CARD_NUM = "bank_card_num" // '绑定银行卡数量'（必填）：公共属性；
    /** 商户数量*/
    const val MERCHANT_NUM = "merchant_num" // '商户数量'
    /** 完善商户信息数量 */
    const val IMPROVE_MERCHANT_NUM = "improve_merchant_num" // '完善商户信息数量'
    /** 操作员数量 */
    const val OPERATOR_NUM = "operator_num" // '操作员数量'（必填）：公共属性；
    /** 是否绑定微信 */
    const val BIND_WX = "bind_wx" // '是否绑定微信'（必填）：公共属性；
    /** 最后一次登录时间 */
    const val LAST_LOGIN_TIME = "last_login_time" // '最后一次登录时间'（必填）：公共属性；；
    /** 最后一次登出时间 */
    const val LAST_LOGOUT_TIME = "last_loginout_time" // '最后一次登出时间'（必填）：公共属性；；
    /** 隐身状态 */
    const val HIDE_STATUS = "hide_status" // '隐身状态'（必填）：公共属性；
    /** 用户状态 */
    const val USER_STATUS = "user_status" // '用户状态'：公共属性；
    /** 版本号 */
    const val APP_VERSION = "app_version" // '版本号'（必填）：公共属性；
    /** 累计奖励金额 */
    const val TOTAL_SUBSIDY = "total_subsidy" // 累计奖励金额
    /** 主题号 */
    const val THEME_VERSION = "theme_version" // 主题号
    /** 用户类型*/
    const val USER_TYPE = "user_type" // 用户类型
    /** 名人状态*/
    const val CELEBRITY_STATUS = "celebrity_status" // 名人状态
    /** 设备厂商 */
    const val EQU_BRAND = "equ_brand"
    /** 推送唯一标识 */
    const val REGISTRATION_ID = "registration_id" // '推送唯一标识'（必填）：公共属性；
}
