/*
 * Defines fixed, ordered menu lists that are built once, at class load. The merchant page comes in
 * full, with-star and operator variants. The home page comes in full, operator and
 * operator-with-refund variants. Each list creates its own entry objects, so the same entry in two
 * lists is a separate instance.
 */
@file:JvmName("IconMenuKt")

package com.alberix.huilaidian.merchant.entities

val MRCH_PAGE_MENUS: List<MrchPageMenu> = listOf(
    MrchPageMenu.TransQuery(),
    MrchPageMenu.BillsQuery(),
    MrchPageMenu.DeviceManage(),
    MrchPageMenu.InfoView(),
    MrchPageMenu.MrchSettings(),
)

/**
 * Matches the full merchant list, with the star-view entry inserted after device management.
 */
val MRCH_PAGE_MENUS_WHITH_STAR: List<MrchPageMenu> = listOf(
    MrchPageMenu.TransQuery(),
    MrchPageMenu.BillsQuery(),
    MrchPageMenu.DeviceManage(),
    MrchPageMenu.MrchStarView(),
    MrchPageMenu.InfoView(),
    MrchPageMenu.MrchSettings(),
)

val MRCH_PAGE_MENUS_OPERATOR: List<MrchPageMenu> = listOf(
    MrchPageMenu.TransQuery(),
    MrchPageMenu.InfoView(),
)

val HOME_PAGE_MENUS: List<HomeMenu> = listOf(
    HomeMenu.QRCode(),
    HomeMenu.TransFlow(),
    HomeMenu.Bills(),
    HomeMenu.DeviceBind(),
    HomeMenu.SettleOption(),
    HomeMenu.OperatorOption(),
    HomeMenu.Refund(),
)


val HOME_PAGE_MENUS_OPERATOR: List<HomeMenu> = listOf(
    HomeMenu.QRCode(),
    HomeMenu.TransFlow(),
)

val HOME_PAGE_MENUS_OPERATOR_REFUND: List<HomeMenu> = listOf(
    HomeMenu.QRCode(),
    HomeMenu.TransFlow(),
    HomeMenu.Refund(),
)
