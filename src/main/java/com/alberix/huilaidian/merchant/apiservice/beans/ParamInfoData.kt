/*
 * Holds a parameter's type, code and code value as nullable strings.
 */
package com.alberix.huilaidian.merchant.apiservice.beans

data class ParamInfoData (
    var paramType: String?=null,
    var paramCode: String?=null,
    var paramCodeValue: String?=null

)
