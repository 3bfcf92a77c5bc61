/*
 * Response whose code() and message() read respCode and respMsg from the body only when retCode
 * passes codeSuccess; otherwise they read retCode and retMsg, and null becomes an empty string.
 */
package com.alberix.huilaidian.merchant.apiservice.d0settle

import com.alberix.huilaidian.merchant.apiservice.NewPublicResp

class QueryExameResp : NewPublicResp<QueryExameBody>() {

    override fun code(): String {
        val currentRetCode = retCode
        return if (currentRetCode != null && currentRetCode.codeSuccess()) {
            respBody?.respCode ?: ""
        } else {
            retCode ?: ""
        }
    }

    override fun message(): String {
        val currentRetCode = retCode
        return if (currentRetCode != null && currentRetCode.codeSuccess()) {
            respBody?.respMsg ?: ""
        } else {
            retMsg ?: ""
        }
    }

    fun isRequestFace():Boolean{
        // code() may come from retCode instead of the body, so an outer code of 60001 also returns
        // true.
        return code() == "60001"
    }
}
