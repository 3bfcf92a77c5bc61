/*
 * Holds a status code, timestamp and coordinates, all null until assigned.
 */
package com.alberix.huilaidian.merchant.viewmodels

class TADataShareViewModel: BaseViewModel() {
    var statusCode: Int? = null
    var timeStamp:Long? = null
    var longitude: Double? = null //经度
    var latitude: Double? = null //纬度
}
