/*
 * Holds the relative endpoint path for the merchant-existence check as a compile-time constant, so
 * it can be used inside an annotation.
 */
package com.alberix.huilaidian.merchant.apiservice;

/**
 * 检查商户是否存在
 */
public final class CheckMerKt {
    public static final String CHECK_MER_URL = "checkmer1.json";
}
