package com.alberix.huilaidian.merchant

/** Property names of the app's TA events. */
object TAEventProperty {
    /** 筛选条件名称 */
    const val FILTER_NAME = "filter_name"
}
