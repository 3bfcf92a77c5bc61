/*
 * Holds the relative path for uploading the merchant icon, used by updIcon.
 */
package com.alberix.huilaidian.merchant.apiservice;

/**
 * 上传图标
 */
public final class UpdateIconKt {
    public static final String UPD_ICON_URL = "upd_icon.json";
}
