/*
 * Settlement home page reply: a nullable list of SettleMrchInfo entries.
 */
package com.alberix.huilaidian.merchant.apiservice.d0settle

data class SettleHomePageBody(
    var settleHomePageList: List<SettleMrchInfo>? = null
)
