/*
 * Wraps a single non-null merchant number string that defaults to empty.
 */
package com.alberix.huilaidian.merchant.apiservice.settle

data class MrchNo(
    var mercNo:String = ""
)
