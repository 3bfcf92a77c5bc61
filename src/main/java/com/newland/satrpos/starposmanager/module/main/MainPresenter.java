/*
 * Runs the two background requests made when the main screen starts: a version check whose result
 * is passed straight to the view, and saving the push registration id. Each call stores its new
 * subscriber in the shared subscriber field, replacing whatever the earlier call stored there.
 * Both send their result back through IMainView.
 */
package com.newland.satrpos.starposmanager.module.main;

import android.text.TextUtils;

import com.newland.satrpos.starposmanager.api.CheckVersionSubscriber;
import com.newland.satrpos.starposmanager.api.CustomSubscriber;
import com.newland.satrpos.starposmanager.api.RequestService;
import com.newland.satrpos.starposmanager.base.BasePresenter;
import com.newland.satrpos.starposmanager.model.responsebean.BaseRspBean;

import java.util.HashMap;
import java.util.Map;

/**
 *  首页
 */
public class MainPresenter extends BasePresenter<IMainView> {

    /**
     * 检验版本
     */
    void checkVersion() {
        subscriber = new CheckVersionSubscriber(mView,mGuid) {
            @Override
            public void checkUpgradeResult(boolean isUpgrade, String versionCode, String downloadUrl) {
                // Sends the three values on to the view unchanged; the upgrade decision is made in
                // the view.
                MainPresenter.this.mView.checkUpgradeResult(isUpgrade, versionCode, downloadUrl);
            }
        };
        RequestService.getInstance().checkVersion(subscriber);
    }

    /**
     * 保存相应信息
     *
     * @param regId regId
     */
    void saveRegid(String regId) {
        // A null or empty id returns before any subscriber is made or request sent.
        if (TextUtils.isEmpty(regId)) {
            return;
        }
        subscriber = new CustomSubscriber<BaseRspBean>(mView,mGuid) {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(BaseRspBean baseRspBean) {
                // The view is told only when the code differs from "000000", and then it gets the
                // server's message; on a matching code nothing happens.
                if (!"000000".equals(baseRspBean.getCode())) {
                    MainPresenter.this.mView.reqRegIdResult(baseRspBean.getMessage());
                }
            }

            @Override
            public void onError(String message) {

            }
        };
        Map<String, String> map = new HashMap<>();
        map.put("regid", regId);
        RequestService.getInstance().saveRegid(map, subscriber);
    }
}
