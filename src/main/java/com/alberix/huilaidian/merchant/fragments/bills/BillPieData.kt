/*
 * Mutable pie slice with an optional amount and label, and a count that defaults to 0.
 */
package com.alberix.huilaidian.merchant.fragments.bills

data class BillPieData(var amount: Double? = null,
                       var number: Int = 0,
                       var label: String? = null)
