/*
 * Request body for updating WeChat trade-notification settings: a switch, a time window, and a
 * merchant number with that merchant's own switch.
 */
package com.alberix.huilaidian.merchant.apiservice.wx

import com.alberix.huilaidian.merchant.apiservice.annotation.SwitchAnnotation

data class WeChatTradeNotifyUpdateReqParam(

        @SwitchAnnotation
        var notifyOnOff: String? = null,

        var notifyBeginTime: String? = null,

        var notifyEndTime: String? = null,

        var mercNo: String? = null,

        /**
         * 微信交易通知开关
         */
        @SwitchAnnotation
        var mercNotifyOnOff: String? = null
)
