/*
 * Holds the WeChat trade-notification settings returned by the server: an on/off switch, a time
 * window and details for each merchant.
 */
package com.alberix.huilaidian.merchant.apiservice.wx

import com.google.gson.annotations.SerializedName
import com.alberix.huilaidian.merchant.apiservice.annotation.SwitchAnnotation
import com.alberix.huilaidian.merchant.apiservice.beans.MrchInfo

data class WeChatTradeNotifyQueryRespBody(

    @SwitchAnnotation
    var notifyOnOff: String? = null,

    var notifyBeginTime: String? = null,

    var notifyEndTime: String? = null,

    @SerializedName("mercDetails")
    var merchList: List<MrchInfo>? = null
)
