/*
 * Runs the network calls of the mobile verification screen. Each method creates a CustomSubscriber
 * tied to the view and mGuid, stores it in the shared subscriber field, and passes the view's
 * parameter map to RequestService. next() goes through the login endpoint. Results return through
 * the view's callbacks.
 */
package com.newland.satrpos.starposmanager.module.login.verification;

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
import com.newland.satrpos.starposmanager.utils.AmountFormatter;

class MobileVerificationPresenter extends BasePresenter<IMobileVerificationView> {

    /**
     * Loads the image captcha. Only a repCode of "000000" with a non-blank image string is
     * Base64-decoded into a Bitmap. A blank string or any other code goes to onError.
     */
    void getImgVerify(){
        subscriber=new CustomSubscriber<ImgVerifyBean>(mView,mGuid) {

            @Override
            public void onSuccess(ImgVerifyBean imgVerifyBean) {
                if ("000000".equals(imgVerifyBean.getRepCode())){
                    if (TextUtils.isEmpty(imgVerifyBean.getImg_verify().trim())) {
                        mView.onError("请输入正确的用户名");
                    } else {
                        byte[] decode = Base64.decode(imgVerifyBean.getImg_verify(), Base64.DEFAULT);//采用默认的解码方式，解析出图片的字节数组
                        // decodeByteArray yields null for bytes that are not an image, and that
                        // null reaches reflushImgVerity unchanged.
                        Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                        mView.reflushImgVerity(bitmap);
                    }
                } else {
                    mView.onError(imgVerifyBean.getRepMsg());
                }
            }

            @Override
            public void onError(String error) {

            }
        };
        RequestService.getInstance().getImgVerify(mView.getImgVerifyMap(),subscriber);
    }

    /**
     * Submits the phone number, encrypted password, device id and code through
     * RequestService.login. The whole LoginRspBean goes to nextResult, which checks repCode there.
     */
    void next() {
        subscriber = new CustomSubscriber<LoginRspBean>(mView,mGuid) {
            @Override
            public void onSuccess(LoginRspBean rspBean) {
                mView.nextResult(rspBean);
            }

            @Override
            public void onError(String error) {

            }
        };
        RequestService.getInstance().login(mView.getNextMap(), subscriber);
    }

    /**
     * Requests a verification code. verificationResult either starts the countdown or shows the
     * error.
     */
    void verification() {
        subscriber = new CustomSubscriber<BaseRspBean>(mView,mGuid) {
            @Override
            public void onSuccess(BaseRspBean rspBean) {
                mView.verificationResult(rspBean);
            }

            @Override
            public void onError(String error) {

            }
        };
        RequestService.getInstance().verification(mView.getVerificationMap(), subscriber);
    }

    String maskPhoneNumber(String phoneNumber) {
        return AmountFormatter.maskPhoneNumber(phoneNumber);
    }

}
