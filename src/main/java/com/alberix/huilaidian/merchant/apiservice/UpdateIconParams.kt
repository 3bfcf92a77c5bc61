/*
 * Request extending PublicReq; Gson serializes iconId as icon_id, which starts as "1" unless set.
 */
package com.alberix.huilaidian.merchant.apiservice

import com.google.gson.annotations.SerializedName

data class UpdateIconParams(
        @SerializedName("icon_id")
        var iconId: String = "1"
):PublicReq()
