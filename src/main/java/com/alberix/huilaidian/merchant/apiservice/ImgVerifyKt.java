/*
 * Holds the relative endpoint path for fetching an image verification code as a compile-time
 * constant.
 */
package com.alberix.huilaidian.merchant.apiservice;

/**
 * 获取图片验证码
 */
public final class ImgVerifyKt {
    public static final String IMG_VERIFY_URL = "img_verify.json";
}
