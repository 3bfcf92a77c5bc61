/*
 * Callbacks the login presenter drives on its view: the login outcome or failure text, the
 * upgrade-check result, and the request parameters read from the screen.
 */
package com.newland.satrpos.starposmanager.module.login;

import com.newland.satrpos.starposmanager.base.BaseView;
import com.newland.satrpos.starposmanager.model.responsebean.LoginRspBean;

import java.util.Map;

interface ILoginView extends BaseView {
    void loginResult(LoginRspBean rspBean);

    void loginFail(String message);

    void checkUpgradeResult(boolean isForce, String newFileName, String content);

    Map<String, String> getLoginMap();
}
