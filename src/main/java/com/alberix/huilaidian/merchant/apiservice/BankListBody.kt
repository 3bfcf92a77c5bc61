/*
 * Wraps the nullable list of BankInfo entries returned for a bank query.
 */
package com.alberix.huilaidian.merchant.apiservice

import com.alberix.huilaidian.merchant.apiservice.beans.BankInfo

data class BankListBody (

        /**银行代码列表*/
        var bankInfoList: MutableList<BankInfo>? = null
)
