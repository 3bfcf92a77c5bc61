/*
 * Holds the relative path used by mrchStoreList, the merchant detail call that returns the store
 * list.
 */
package com.alberix.huilaidian.merchant.apiservice;

public final class MrchStoresKt {
    public static final String MRCH_STORES_URL = "merchant_detail.json";
}
