package com.alberix.huilaidian.merchant.apiservice

data class SimUserFlagBody(
    var flag: String? = null
) {
    /**
     * @return true :flag 为 "1"，需要到期提示
     */
    fun isNearExpiration(): Boolean {
        // Comparing from the literal side means a null flag simply gives false.
        return "1" == flag
    }
}
