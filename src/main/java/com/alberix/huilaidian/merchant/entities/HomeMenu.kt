/*
 * Each subclass fixes one home menu entry's icon and title and passes them to IconMenu. Being
 * sealed, a when over HomeMenu can cover every entry; Test and UniTest share an icon and differ
 * only in title.
 */
package com.alberix.huilaidian.merchant.entities

import com.alberix.huilaidian.merchant.R

/** 首页的功能菜单 */
sealed class HomeMenu(resId: Int, title: String) : IconMenu(resId, title) {
    class QRCode : HomeMenu(R.drawable.icon_home_menu_qrcode, "收款码")
    class TransFlow : HomeMenu(R.drawable.icon_home_menu_trans_flow, "交易流水")
    class Bills : HomeMenu(R.drawable.icon_home_menu_bills, "账单")
    class DeviceBind : HomeMenu(R.drawable.icon_home_menu_device_bind, "设备激活")
    class SettleOption : HomeMenu(R.drawable.icon_home_menu_settle, "结算设置")
    class OperatorOption : HomeMenu(R.drawable.icon_home_menu_operator, "操作员管理")
    class Refund : HomeMenu(R.drawable.icon_home_menu_refund, "退款")
    class Test : HomeMenu(R.drawable.icon_home_menu_test, "测试")
    class UniTest : HomeMenu(R.drawable.icon_home_menu_test, "小程序测试")
}
