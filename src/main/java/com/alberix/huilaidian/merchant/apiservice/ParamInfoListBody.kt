/*
 * Response body holding the parameter entries; the list defaults to null, not empty.
 */
package com.alberix.huilaidian.merchant.apiservice

import com.alberix.huilaidian.merchant.apiservice.beans.ParamInfoData

data class ParamInfoListBody(
    var paramInfos: List<ParamInfoData>? = null // 参数信息
)
