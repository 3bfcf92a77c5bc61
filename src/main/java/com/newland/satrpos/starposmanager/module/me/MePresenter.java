/*
 * Issues MeFragment's two network requests through RequestService and hands each successful
 * response back to the view. Each call builds a new CustomSubscriber with mView and mGuid and
 * stores it in the inherited subscriber field, replacing the one from any earlier call. The
 * onError overrides add no handling of their own.
 */
package com.newland.satrpos.starposmanager.module.me;

import com.newland.satrpos.starposmanager.MyApplication;
import com.newland.satrpos.starposmanager.api.CustomSubscriber;
import com.newland.satrpos.starposmanager.api.RequestService;
import com.newland.satrpos.starposmanager.base.BasePresenter;
import com.newland.satrpos.starposmanager.model.QryPerPageRspBean;
import com.newland.satrpos.starposmanager.model.responsebean.QryIntegralBalanceRspBean;

import java.util.HashMap;

/**
 * fragment me presenter.
 *
 */
class MePresenter extends BasePresenter<IMeView> {

    /**
     * qry per page.
     */
    void qryPerPage() {
        subscriber = new CustomSubscriber<QryPerPageRspBean>(mView, mGuid) {
            @Override
            public void onSuccess(QryPerPageRspBean bean) {
                mView.qryPerPageResult(bean);
            }

            @Override
            public void onError(String errMsg) {

            }
        };
        HashMap<String, String> params = new HashMap<>();
        // The profile request carries only the user's type, so MyApplication.user must be set
        // before this runs.
        params.put("usr_typ", MyApplication.user.getType());
        RequestService.getInstance().qryPerPage(params, subscriber);
    }

    /**
     * qry integral balance.
     */
    void qryIntegralBalance() {
        subscriber = new CustomSubscriber<QryIntegralBalanceRspBean>(mView, mGuid) {
            @Override
            public void onSuccess(QryIntegralBalanceRspBean bean) {
                mView.qryIntegralBalanceResult(bean);
            }

            @Override
            public void onError(String errMsg) {

            }
        };
        // Parameters come from the view, so MeFragment.qryIntegralBalanceMap decides what is sent.
        RequestService.getInstance().qryIntegralBalance(mView.qryIntegralBalanceMap(), subscriber);
    }
}
