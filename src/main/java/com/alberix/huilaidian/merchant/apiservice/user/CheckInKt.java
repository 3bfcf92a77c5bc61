/*
 * Holds the relative login path as a compile-time constant usable inside @POST.
 */
package com.alberix.huilaidian.merchant.apiservice.user;

/**
 * 用户登录
 */
public final class CheckInKt {
    public static final String CHECK_IN_URL = "checkin.json";
}
