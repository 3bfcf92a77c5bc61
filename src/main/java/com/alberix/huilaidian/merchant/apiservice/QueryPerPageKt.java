/*
 * Holds the relative path for the paged transaction query as a constant usable inside @POST.
 */
package com.alberix.huilaidian.merchant.apiservice;

/**
 * 查询交易
 */
public final class QueryPerPageKt {
    public static final String QRY_PER_PAGE_URL = "qry_per_page.json";
}
