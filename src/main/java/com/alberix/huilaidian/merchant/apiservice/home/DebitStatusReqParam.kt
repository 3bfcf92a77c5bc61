/*
 * Paging query defaulting to page "1" with size "10"; appConfigId is read-only, so its default
 * holds unless another value is passed at construction.
 */
package com.alberix.huilaidian.merchant.apiservice.home

data class DebitStatusReqParam(
    var currentPage: String? = "1",
    var pageSize: String? = "10",
    var register: String? = null,
    val appConfigId: String? = "1607660476053725185"
)
