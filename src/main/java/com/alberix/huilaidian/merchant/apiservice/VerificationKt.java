/*
 * Holds the relative path for the verification call as a compile-time constant usable in @POST.
 */
package com.alberix.huilaidian.merchant.apiservice;

public final class VerificationKt {
    public static final String VERIFYCATION_URL = "verification.json";
}
