/*
 * Each subclass fixes one merchant centre entry's icon and title for IconMenu; being sealed, a
 * when over MrchPageMenu can list every entry.
 */
package com.alberix.huilaidian.merchant.entities

import com.alberix.huilaidian.merchant.R

/** 商户中心的功能菜单 */
sealed class MrchPageMenu(resId: Int, title: String) : IconMenu(resId, title) {
    class TransQuery : MrchPageMenu(R.drawable.icon_mrch_menu_trans, "交易查询")
    class BillsQuery : MrchPageMenu(R.drawable.icon_mrch_menu_bills, "账单查询")
    class DeviceManage : MrchPageMenu(R.drawable.icon_mrch_menu_device, "设备管理")
    class DeviceBind : MrchPageMenu(R.drawable.icon_mrch_menu_device_bind, "设备绑定")
    class InfoView : MrchPageMenu(R.drawable.icon_mrch_menu_info, "商户信息")
    class MrchSettings : MrchPageMenu(R.drawable.icon_mrch_menu_settings, "商户设置")
    class MrchStarView : MrchPageMenu(R.drawable.icon_mrch_menu_star, "商户星级")
}
