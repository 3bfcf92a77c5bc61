/*
 * Holds three nullable serial-number strings, all null until a caller assigns them.
 */
package com.alberix.huilaidian.merchant.bean

class ShowSnBean {
    var tableSn: String? = null
    var tableTerNo: String? = null
    var voiceSn: String? = null
}
