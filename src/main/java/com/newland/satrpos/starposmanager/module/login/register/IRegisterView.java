/*
 * Contract between the registration screen and its presenter. The get...Map methods build request
 * parameter maps from the form, and the other methods take an error text, the image verification
 * bitmap or a response bean.
 */
package com.newland.satrpos.starposmanager.module.login.register;

import android.graphics.Bitmap;

import com.newland.satrpos.starposmanager.base.BaseView;
import com.newland.satrpos.starposmanager.model.responsebean.BaseRspBean;
import com.newland.satrpos.starposmanager.model.responsebean.RegisterRspBean;

import java.util.Map;

interface IRegisterView extends BaseView {

    void onError(String error);

    Map<String, String> getRegisterMap();

    Map<String, String> getImgVerifyMap();

    void reflushImgVerity(Bitmap bitmap);

    Map<String, String> getVerificationMap();

    void registerResult(RegisterRspBean obj);

    void verificationResult(BaseRspBean obj);
}
