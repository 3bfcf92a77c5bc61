/*
 * Response body extending PublicResp; Gson maps the JSON field icon_id onto iconId.
 */
package com.alberix.huilaidian.merchant.apiservice

import com.google.gson.annotations.SerializedName

data class UpdateIconBody(
        @SerializedName("icon_id")
        var iconId: String? = ""
): PublicResp()
