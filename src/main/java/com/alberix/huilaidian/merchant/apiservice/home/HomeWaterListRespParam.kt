/*
 * Response holding a textual total count and a nullable list of HomeWaterList entries.
 */
package com.alberix.huilaidian.merchant.apiservice.home

import java.util.ArrayList

data class HomeWaterListRespParam(var totalNum: String?, var list: ArrayList<HomeWaterList>?  )
