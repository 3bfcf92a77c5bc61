/*
 * Turns each user action into one request through RequestService and hands successful responses
 * back to the view. Every method builds a new CustomSubscriber with the view and mGuid and stores
 * it in the inherited subscriber field. It then asks the view for its request map, so the map is
 * read when the request is made. Only one subscriber reference is held at a time, and each call
 * replaces the previous one.
 */
package com.newland.satrpos.starposmanager.module.login.first;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.newland.satrpos.starposmanager.api.CustomSubscriber;
import com.newland.satrpos.starposmanager.api.RequestService;
import com.newland.satrpos.starposmanager.base.BasePresenter;
import com.newland.satrpos.starposmanager.model.responsebean.BaseRspBean;
import com.newland.satrpos.starposmanager.model.responsebean.ImgVerifyBean;
import com.newland.satrpos.starposmanager.model.responsebean.LoginRspBean;

class FirstModifyPwdPresenter extends BasePresenter<IFirstModifyPwdView> {
     /**
      * Called from the success dialog. Because getLoginMap is called here, the stored user is
      * reset before the request goes out.
      */
     public void login() {
          subscriber = new CustomSubscriber<LoginRspBean>(mView, mGuid) {
               @Override
               public void onError(String message) {
               }

               @Override
               public void onSuccess(LoginRspBean loginRspBean) {
                    mView.loginResult(loginRspBean);
               }
          };
          RequestService.getInstance().login(mView.getLoginMap(), subscriber);
     }

     void resetPwd() {
          subscriber = new CustomSubscriber<BaseRspBean>(mView, mGuid) {
               @Override
               public void onError(String message) {
               }

               @Override
               public void onSuccess(BaseRspBean baseRspBean) {
                    mView.ResetPwdResult(baseRspBean);
               }
          };
          RequestService.getInstance().resetPwd(mView.getResetPwdMap(), subscriber);
     }

     void verification() {
          subscriber = new CustomSubscriber<BaseRspBean>(mView, mGuid) {
               @Override
               public void onError(String message) {
               }

               @Override
               public void onSuccess(BaseRspBean baseRspBean) {
                    mView.VerificationResult(baseRspBean);
               }
          };
          RequestService.getInstance().verification(mView.getVerificationMap(), subscriber);
     }

     void getImgVerify() {
          subscriber = new CustomSubscriber<ImgVerifyBean>(mView, mGuid) {
               @Override
               public void onError(String message) {

               }

               @Override
               public void onSuccess(ImgVerifyBean imgVerifyBean) {
                    // A success code with a blank image string is reported as an error. Otherwise
                    // the string is read as Base64 with DEFAULT flags and decoded into a Bitmap.
                    if ("000000".equals(imgVerifyBean.getRepCode())) {
                         if (TextUtils.isEmpty(imgVerifyBean.getImg_verify().trim())) {
                              mView.onError("请输入正确的用户名");
                         } else {
                              byte[] decodedString = Base64.decode(imgVerifyBean.getImg_verify(), Base64.DEFAULT);
                              // decodeByteArray returns null when the bytes are not a decodable
                              // image, and that null is passed to the view unchanged.
                              Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                              mView.reflushImgVerity(bitmap);
                         }
                    } else {
                         mView.onError(imgVerifyBean.getRepMsg());
                    }
               }
          };
          RequestService.getInstance().getImgVerify(mView.getImgVerifyMap(),subscriber);
     }
}
