/*
 * Holds the relative path for the marketing access-info call, which, unlike older paths, has no
 * .json suffix.
 */
package com.alberix.huilaidian.merchant.apiservice;

public final class MarketAccessInfoKt {
    public static final String ACCESS_INFO_URL = "accessInfo";

}
