/*
 * Wraps the nullable list of AreaInfo entries returned for an area query.
 */
package com.alberix.huilaidian.merchant.apiservice

import com.alberix.huilaidian.merchant.apiservice.beans.AreaInfo

data class AreaInfoBody (
        /**区域信息*/
        var areaInfoList: MutableList<AreaInfo>? = null
)
