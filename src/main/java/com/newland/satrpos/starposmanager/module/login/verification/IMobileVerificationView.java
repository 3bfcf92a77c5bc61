/*
 * Contract between the mobile verification screen and its presenter. The three get...Map methods
 * supply request parameters, and the remaining methods receive login, verification and captcha
 * results or an error text.
 */
package com.newland.satrpos.starposmanager.module.login.verification;

import android.graphics.Bitmap;

import com.newland.satrpos.starposmanager.base.BaseView;
import com.newland.satrpos.starposmanager.model.responsebean.BaseRspBean;
import com.newland.satrpos.starposmanager.model.responsebean.LoginRspBean;

import java.util.Map;

interface IMobileVerificationView extends BaseView {
    Map<String, String> getNextMap();

    Map<String, String> getVerificationMap();

    Map<String, String> getImgVerifyMap();

    void nextResult(LoginRspBean rspBean);

    void verificationResult(BaseRspBean verificationRspBean);

    void onError(String err);

    void reflushImgVerity(Bitmap bitmap);
}
