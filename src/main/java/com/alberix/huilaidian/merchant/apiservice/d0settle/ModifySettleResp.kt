package com.alberix.huilaidian.merchant.apiservice.d0settle

import com.alberix.huilaidian.merchant.apiservice.NewPublicResp

class ModifySettleResp : NewPublicResp<Any>() {
    /** The change needs face verification first (the code QueryExameResp.isRequestFace checks). */
    fun d0face(): Boolean = code() == "60001"
}
