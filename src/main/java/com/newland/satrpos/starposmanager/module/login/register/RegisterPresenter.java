/*
 * Drives the registration screen's network calls. Each request method builds a CustomSubscriber
 * bound to the view and mGuid, stores it in the shared subscriber field, then passes the view's
 * request map to RequestService. Results return through the view as a decoded captcha bitmap, the
 * register response, the verification response or an error text. checkPhoneNumber validates
 * locally without any request.
 */
package com.newland.satrpos.starposmanager.module.login.register;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.EditText;

import com.newland.satrpos.starposmanager.api.CustomSubscriber;
import com.newland.satrpos.starposmanager.api.RequestService;
import com.newland.satrpos.starposmanager.base.BasePresenter;
import com.newland.satrpos.starposmanager.model.responsebean.BaseRspBean;
import com.newland.satrpos.starposmanager.model.responsebean.ImgVerifyBean;
import com.newland.satrpos.starposmanager.model.responsebean.RegisterRspBean;
import com.newland.satrpos.starposmanager.utils.AmountFormatter;

class RegisterPresenter extends BasePresenter<IRegisterView> {

    /**
     * Fetches the image captcha. Assigning the new subscriber overwrites whatever a previous call
     * left in the shared subscriber field.
     */
    void getImgVerify() {
        subscriber = new CustomSubscriber<ImgVerifyBean>(mView, mGuid) {

            @Override
            public void onSuccess(ImgVerifyBean imgVerifyBean) {
                if ("000000".equals(imgVerifyBean.getRepCode())) {
                    // Only a repCode of "000000" reaches this branch. A blank or whitespace-only
                    // image string is reported through onError rather than decoded.
                    if (TextUtils.isEmpty(imgVerifyBean.getImg_verify().trim())) {
                        mView.onError("请输入正确的用户名");
                    } else {
                        byte[] decode = Base64.decode(imgVerifyBean.getImg_verify(), Base64.DEFAULT);//采用默认的解码方式，解析出图片的字节数组
                        // decodeByteArray returns null when the bytes are not a recognizable
                        // image, and that null is passed to the view unchanged.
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
        // The map is read from the view at call time, so it carries whatever the fields hold at
        // this moment.
        RequestService.getInstance().getImgVerify(mView.getImgVerifyMap(), subscriber);
    }

    /**
     * Forwards the whole RegisterRspBean to the view without checking repCode, so the view decides
     * between success and failure.
     */
    void register() {
        subscriber = new CustomSubscriber<RegisterRspBean>(mView, mGuid) {
            @Override
            public void onSuccess(RegisterRspBean rspBean) {
                mView.registerResult(rspBean);
            }

            @Override
            public void onError(String error) {

            }
        };
        RequestService.getInstance().register(mView.getRegisterMap(), subscriber);
    }

    /**
     * Requests a verification code. The view inspects the returned BaseRspBean.
     */
    void verification() {
        subscriber = new CustomSubscriber<BaseRspBean>(mView, mGuid) {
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

    /**
     * The text is trimmed before validation, so surrounding spaces are not part of the value that
     * AmountFormatter.isPhoneNumber checks.
     */
    boolean checkPhoneNumber(EditText phoneNumber) {
        return AmountFormatter.isPhoneNumber(phoneNumber.getText().toString().trim());
    }

}
