/*
 * Issues the three network requests of the subscription screen. Each method builds a
 * CustomSubscriber and stores it in the inherited subscriber field, so each call replaces the
 * previous one. It takes its parameters from the view's get...Map method and passes both to the
 * RequestService singleton. Responses given to onSuccess go to the view's matching ...Result
 * method, which branches on the response code itself.
 */
package com.newland.satrpos.starposmanager.module.me.subscription;

import com.newland.satrpos.starposmanager.api.CustomSubscriber;
import com.newland.satrpos.starposmanager.api.RequestService;
import com.newland.satrpos.starposmanager.base.BasePresenter;
import com.newland.satrpos.starposmanager.model.responsebean.BaseRspBean;
import com.newland.satrpos.starposmanager.model.responsebean.CheckMerRspBean;
import com.newland.satrpos.starposmanager.model.responsebean.QrySubscrListRspBean;

class SubscriptionPresenter extends BasePresenter<ISubscriptionView> {
    /**************************网络请求区开始******************************/

    /**
     * desc: 查询商户订阅列表
     */
    void qrySubscrList(boolean isRefresh) {
        subscriber = new CustomSubscriber<QrySubscrListRspBean>(mView,mGuid) {
            @Override
            public void onSuccess(QrySubscrListRspBean bean) {
                mView.qrySubscrListResult(bean);
            }

            // Only the list query reports errors back, so the refresh header or footer can stop
            // spinning.
            @Override
            public void onError(String errMsg) {
                mView.closeRefreshing(errMsg);
            }
        };
        RequestService.getInstance().qrySubscrList(mView.getQrySubscrListMap(isRefresh),subscriber);
    }

    /**
     * desc: 删除商户订阅
     */
    void deleteSubscriptionMerchant() {
        subscriber = new CustomSubscriber<BaseRspBean>(mView,mGuid) {
            @Override
            public void onSuccess(BaseRspBean bean) {
                mView.deleteSubscriptionMerchantResult(bean);
            }

            // Failures of the delete and merchant-check requests have empty handlers, so the view
            // gets no callback for them.
            @Override
            public void onError(String errMsg) {
            }
        };
        RequestService.getInstance().deleteSubscriptionMerchant(mView.getDeleteSubscriptionMerchantMap(),subscriber);
    }

    /**
     * desc: 判断是否有商户列表
     */
    void checkMer() {
        subscriber = new CustomSubscriber<CheckMerRspBean>(mView,mGuid) {
            @Override
            public void onSuccess(CheckMerRspBean bean) {
                mView.checkMerResult(bean);
            }

            @Override
            public void onError(String errMsg) {
            }
        };
        RequestService.getInstance().checkmer(mView.getCheckMerMap(),subscriber);
    }
}
