/*
 * Holds the response body of the merchant detail call, a list of stores that Gson fills from the
 * JSON key annotated below.
 */
package com.alberix.huilaidian.merchant.apiservice;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class MrchStoresBody {
    /**
     * Gson reads and writes this field under the annotated key, not under the field name.
     */
    @SerializedName("stoeList")
    private List<Store> storeList;

    public final List<Store> getStoreList() {
        return this.storeList;
    }

    public final void setStoreList(List<Store> storeList) {
        this.storeList = storeList;
    }
}
