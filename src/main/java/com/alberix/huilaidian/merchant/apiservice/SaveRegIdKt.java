/*
 * Holds the relative path for saving the push Registration ID as a compile-time constant.
 */
package com.alberix.huilaidian.merchant.apiservice;

/**
 * 保存Registration ID
 */
public final class SaveRegIdKt {
    public static final String SAVE_REGID_URL = "saveRegid.json";
}
