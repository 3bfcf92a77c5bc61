/*
 * Holds the settlement balance path, relative and without a .json suffix, for use in @POST.
 */
package com.alberix.huilaidian.merchant.apiservice.settle;

public final class BalanceKt {
    public static final String SETTLE_BALANCE_URL = "settle/balance";
}
