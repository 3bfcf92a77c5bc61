/*
 * Runs the three forget-password requests through RequestService. Each method reads its parameters
 * from the view just before sending and passes results back to it. Each call stores a new
 * CustomSubscriber, built with the view and mGuid, in the inherited subscriber field, replacing
 * the previous one. Results are handled in onSuccess, and the onError overrides here are empty.
 */
package com.newland.satrpos.starposmanager.module.login.forget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.newland.satrpos.starposmanager.api.CustomSubscriber;
import com.newland.satrpos.starposmanager.api.RequestService;
import com.newland.satrpos.starposmanager.base.BasePresenter;
import com.newland.satrpos.starposmanager.model.responsebean.BaseRspBean;
import com.newland.satrpos.starposmanager.model.responsebean.ImgVerifyBean;

/**
 * 忘记密码Presenter
 */
class ForgetPwdPresenter extends BasePresenter<IForgetPwdView> {

    /**
     * 提交验证码
     */
    void verification() {
        subscriber = new CustomSubscriber<BaseRspBean>(mView, mGuid) {
            @Override
            public void onSuccess(BaseRspBean baseRspBean) {
                mView.verificationResult(baseRspBean);
            }

            @Override
            public void onError(String msg) {

            }
        };
        // Parameters are read at call time, so they match the form as it is when the send button
        // is tapped.
        RequestService.getInstance().verification(mView.getVerificationMap(), subscriber);
    }


    /**
     * 获取图片验证码
     */
    void getImgVerify() {
        subscriber = new CustomSubscriber<ImgVerifyBean>(mView, mGuid) {
            @Override
            public void onSuccess(ImgVerifyBean imgVerifyBean) {
                // On "000000" a blank image string is reported as a user name error. Otherwise the
                // string is decoded from Base64 into bytes and then into a Bitmap for the view.
                // Any other code sends the server message to onError.
                if ("000000".equals(imgVerifyBean.getRepCode())) {

                    if (TextUtils.isEmpty(imgVerifyBean.getImg_verify().trim())) {
                        mView.onError("请输入正确的用户名");
                    } else {
                        //解码
                        byte[] bitmapArray;
                        bitmapArray = Base64.decode(imgVerifyBean.getImg_verify(), Base64.DEFAULT);
                        // BitmapFactory.decodeByteArray returns null for bytes it cannot decode as
                        // an image, and that value is passed on to reflushImgVerity as is.
                        Bitmap bmp = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
                        mView.reflushImgVerity(bmp);
                    }

                } else {
                    mView.onError(imgVerifyBean.getRepMsg());
                }

            }

            @Override
            public void onError(String msg) {

            }
        };
        RequestService.getInstance().getImgVerify(mView.getImgVerifyMap(), subscriber);
    }


    /**
     * 重置密码
     */
    void resetPwd() {
        subscriber = new CustomSubscriber<BaseRspBean>(mView, mGuid) {
            @Override
            public void onSuccess(BaseRspBean baseRspBean) {
                mView.resetPwdResult(baseRspBean);
            }

            @Override
            public void onError(String msg) {

            }
        };
        // The password in this map has already gone through EncryptUtils.encrypt in the activity.
        RequestService.getInstance().resetPwd(mView.getResetPwdMap(), subscriber);
    }
}
