/*
 * Holds a log number string and a settle tips status that defaults to 1.
 */
package com.alberix.huilaidian.merchant.apiservice.settle

data class LogNo(
    var logNo: String = "",
    var settleTipsStatus: Int = 1) {
}
