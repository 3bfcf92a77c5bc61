/*
 * Contract between ForgetPwdPresenter and its screen. The presenter pulls request parameter maps
 * through the get...Map methods and pushes results, a picture code Bitmap and error text back
 * through the others.
 */
package com.newland.satrpos.starposmanager.module.login.forget;

import android.graphics.Bitmap;

import com.newland.satrpos.starposmanager.base.BaseView;
import com.newland.satrpos.starposmanager.model.responsebean.BaseRspBean;

import java.util.Map;

interface IForgetPwdView extends BaseView {
    void onError(String error);

    Map<String, String> getVerificationMap();

    void verificationResult(BaseRspBean baseRspBean);

    Map<String, String> getImgVerifyMap();

    void reflushImgVerity(Bitmap bmp);

    Map<String, String> getResetPwdMap();

    void resetPwdResult(BaseRspBean baseRspBean);
}
