/*
 * Serializable row model with a checked flag, plus nullable device name and numbers.
 */
package com.alberix.huilaidian.merchant.bean

import java.io.Serializable

class Table : Serializable {

    var isCheck = false
    var deviceName: String? = null
    var snNo: String? = null
    var trmNo: String? = null

}
