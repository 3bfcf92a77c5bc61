/*
 * Holds a single non-null cashNo string that defaults to empty.
 */
package com.alberix.huilaidian.merchant.apiservice.d0settle

data class SettleSingleFlowParams(
    var cashNo: String = ""
)
