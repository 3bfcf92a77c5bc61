/*
 * Issues the login and version-check requests through RequestService and routes each callback back
 * to the view. Each call replaces the subscriber field inherited from BasePresenter, so the most
 * recent request owns it.
 */
package com.newland.satrpos.starposmanager.module.login;

import com.newland.satrpos.starposmanager.api.CheckVersionSubscriber;
import com.newland.satrpos.starposmanager.api.CustomSubscriber;
import com.newland.satrpos.starposmanager.api.RequestService;
import com.newland.satrpos.starposmanager.base.BasePresenter;
import com.newland.satrpos.starposmanager.model.responsebean.LoginRspBean;

public class LoginPresenter extends BasePresenter<ILoginView> {

    public LoginPresenter() {
    }

    /**
     * 请求登录
     */
    public void login() {

        // The subscriber is created first, and mView.getLoginMap() is then evaluated as the
        // request argument, which also replaces the stored user with a placeholder.
        subscriber = new CustomSubscriber<LoginRspBean>(mView, mGuid) {
            @Override
            public void onSuccess(LoginRspBean loginRspBean) {
                mView.loginResult(loginRspBean);
            }

            @Override
            public void onError(String errorMsg) {
                mView.loginFail(errorMsg);
            }

        };

        RequestService.getInstance().login(mView.getLoginMap(), subscriber);
    }

    /**
     * 检查版本更新
     */
    public void checkVersion() {
        // The overridden callback relays the upgrade decision to the view unchanged.
        subscriber = new CheckVersionSubscriber(mView, mGuid) {
            @Override
            public void checkUpgradeResult(boolean isForce, String newFileName, String content) {
                mView.checkUpgradeResult(isForce, newFileName, content);
            }
        };
        RequestService.getInstance().checkVersion(subscriber);
    }
}
