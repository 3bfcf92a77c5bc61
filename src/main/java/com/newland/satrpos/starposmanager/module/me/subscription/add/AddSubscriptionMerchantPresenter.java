/*
 * Sends the two subscription requests for the add-merchant screen. Each method builds a
 * CustomSubscriber from the view and mGuid and stores it in the inherited subscriber field. It
 * reads the request parameters from the view and, on success, passes the response back to the
 * view's result method.
 */
package com.newland.satrpos.starposmanager.module.me.subscription.add;

import com.newland.satrpos.starposmanager.api.CustomSubscriber;
import com.newland.satrpos.starposmanager.api.RequestService;
import com.newland.satrpos.starposmanager.base.BasePresenter;
import com.newland.satrpos.starposmanager.model.responsebean.BaseRspBean;
import com.newland.satrpos.starposmanager.model.responsebean.CheckMerRspBean;

@SuppressWarnings("unchecked")
class AddSubscriptionMerchantPresenter extends BasePresenter<IAddSubscriptionMerchantView>
{
    /**
     * 添加订阅商户
     */
    @SuppressWarnings("unchecked")
    void addSubscriptionMerchant()
    {
        // Builds the parameters when the call is made, so the view's fields must be set before
        // doSubmit gets here.
        subscriber = new CustomSubscriber<BaseRspBean>(mView, mGuid)
        {
            @Override
            public void onError(String e)
            {
            }

            @Override
            public void onSuccess(BaseRspBean rspBean)
            {
                mView.addSubscriptionMerchantResult(rspBean);
            }
        };
        // Gets the request map from the view at the moment of the call, after doSubmit's checks
        // have passed.
        RequestService.getInstance().addSubscriptionMerchant(mView.getAddSubscriptionMerchantMap(), subscriber);
    }

    /**
     * 查询可订阅商户
     */
    @SuppressWarnings("unchecked")
    void checkmer()
    {
        // Reuses the same subscriber field, so this request replaces whatever subscriber was
        // stored before.
        subscriber = new CustomSubscriber<CheckMerRspBean>(mView, mGuid)
        {
            @Override
            public void onError(String e)
            {
            }

            @Override
            public void onSuccess(CheckMerRspBean rspBean)
            {
                mView.checkmerResult(rspBean);
            }
        };
        RequestService.getInstance().checkmer(mView.getCheckmerMap(), subscriber);
    }
}
