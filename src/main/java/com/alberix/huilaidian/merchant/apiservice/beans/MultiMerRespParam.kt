package com.alberix.huilaidian.merchant.apiservice.beans

/**
 * totalCount is a nullable string; shopCodeListVos may be null rather than empty.
 */
data class MultiMerRespParam(
    var totalCount: String? = null,
    var shopListType: String? = null,
    var shopCodeListVos: List<MultiMerInfo>? = null
) {
    /** A store picked from the list (the view model only holds it). */
    class StoreDet
}
