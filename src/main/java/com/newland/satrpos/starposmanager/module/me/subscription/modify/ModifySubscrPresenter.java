/*
 * Sends the modify-subscription request for its view. modifySubscr stores a new subscriber in the
 * inherited field; on success the subscriber passes the response to modifySubscrResult. The
 * parameters are read from the view when the call is made.
 */
package com.newland.satrpos.starposmanager.module.me.subscription.modify;

import com.newland.satrpos.starposmanager.api.CustomSubscriber;
import com.newland.satrpos.starposmanager.api.RequestService;
import com.newland.satrpos.starposmanager.base.BasePresenter;
import com.newland.satrpos.starposmanager.model.responsebean.BaseRspBean;

class ModifySubscrPresenter extends BasePresenter<IModifySubscrView>{

    void modifySubscr(){
        subscriber = new CustomSubscriber<BaseRspBean>(this.mView, this.mGuid) {
            @Override
            public void onSuccess(BaseRspBean response) {

                mView.modifySubscrResult(response);
            }

            @Override
            public void onError(String msg) {

            }
        };
        // getModifySubscrMap is called here, so the request carries whatever the form holds at
        // this moment.
        RequestService.getInstance().modifySubscr(mView.getModifySubscrMap(),subscriber);
    }
}
