/*
 * Display types keyed by string code; valueByCode looks a code up in a lazily built map and falls
 * back to EMPTY.
 */
package com.alberix.huilaidian.merchant.apiservice.wxauth

enum class IApplyShowType(val code: String, desc: String) {
    EMPTY("0", "不展示"),
    HOME_BOTTOM("1", "首页底部"),
    SINGLE_STORE_QRCODE("2", "单门店显示二维码"),
    MULTI_STORE_LIST("3", "多门店显示列表"),
    ONLY_MESSAGE("4", "仅提示信息,可关闭弹窗"),
    MESSAGE_AND_BACK("5", "提示信息,返回页面"),
    MESSAGE_ACTION_CLOSE("6", "提示信息,使用操作按钮关闭弹窗");

    companion object {
        /**
         * Stays null until the first valueByCode call fills it.
         */
        private var typesMap: Map<String, IApplyShowType>? = null

        /**
         * For example, "3" gives MULTI_STORE_LIST, while "9" or any other unknown code gives
         * EMPTY.
         */
        fun valueByCode(code: String): IApplyShowType {
            return initTypesMap()[code] ?: EMPTY
        }

        // Builds the code-to-type lookup once and caches it
        private fun initTypesMap(): Map<String, IApplyShowType> {
            if (typesMap != null) {
                return typesMap!!
            }

            // Each code is distinct, so every value stays reachable by its own code.
            val map: MutableMap<String, IApplyShowType> = mutableMapOf()
            values().forEach {
                map[it.code] = it
            }
            this.typesMap = map
            return map
        }
    }
}
