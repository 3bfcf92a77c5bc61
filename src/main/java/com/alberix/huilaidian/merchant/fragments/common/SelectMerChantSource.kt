package com.alberix.huilaidian.merchant.fragments.common

/** Why MerchantListFragment is open (argument "SelectMerchantType"): it decides the list and what a tap does. */
enum class SelectMerChantSource {
    /** 收款码 / 扫码收款: pick the store to collect for */
    QRCODE,
    /** 激活语音播报设备 */
    DEV_ACT_VOICE_PRINTER,
    /** 激活收款设备 */
    DEV_ACT_PAY_DEVICE,
    /** 添加店员: the employee's store */
    OPERATOR_ADD
}
