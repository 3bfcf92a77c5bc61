/*
 * Wraps the nullable list of BankBranchInfo entries returned for a branch query.
 */
package com.alberix.huilaidian.merchant.apiservice

import com.alberix.huilaidian.merchant.apiservice.beans.BankBranchInfo

data class BankBranchListBody (
        /** 开户行行号列表 */
        var bankBranchList: MutableList<BankBranchInfo>? = null
)
