/*
 * Contract between FirstModifyPwdPresenter and its screen: result callbacks the presenter invokes
 * after responses, and map builders it calls to read the current input when sending requests.
 */
package com.newland.satrpos.starposmanager.module.login.first;

import android.graphics.Bitmap;

import com.newland.satrpos.starposmanager.base.BaseView;
import com.newland.satrpos.starposmanager.model.responsebean.BaseRspBean;
import com.newland.satrpos.starposmanager.model.responsebean.LoginRspBean;

import java.util.Map;

interface IFirstModifyPwdView extends BaseView {
     void onError(String message);

     void reflushImgVerity(Bitmap bitmap);

     void loginResult(LoginRspBean loginRspBean);
     void VerificationResult(BaseRspBean baseRspBean);
     void ResetPwdResult(BaseRspBean baseRspBean);

     /**
      * Each builder is called once per request, at send time.
      */
     Map<String, String> getLoginMap();
     Map<String, String> getVerificationMap();

     Map<String, String> getResetPwdMap();

     Map<String, String> getImgVerifyMap();
}
