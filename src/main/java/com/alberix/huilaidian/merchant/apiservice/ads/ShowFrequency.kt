package com.alberix.huilaidian.merchant.apiservice.ads

/**
 * Defaults give day "0", count "1" and rule RULE_APP_AWAKE (every app wake).
 */
data class ShowFrequency(
    /**
     * 有效期时间 单位为天
     */
    var day: String? = "0",
    /**
     * 广告的展示频率 单位为次
     */
    var count: String? = "1",
    /**
     * 规则: 0表示每次唤醒应用展示  1表示底部首页按钮展示 (单选)
     */
    var rule: String? = "0"
) {
    companion object {
        /**
         * 每次唤醒应用展示
         */
        const val RULE_APP_AWAKE = "0"

        /**
         * 底部首页按钮展示
         */
        const val RULE_TAB_MAIN_INDEX = "1"
    }
}
