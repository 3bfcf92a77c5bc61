/*
 * Sends the head-picture change request built from the view's getHeadMap. A successful response
 * goes to the view's changeHead, which checks the reply code and the echoed id.
 */
package com.newland.satrpos.starposmanager.module.me.headpic;

import com.newland.satrpos.starposmanager.api.CustomSubscriber;
import com.newland.satrpos.starposmanager.api.RequestService;
import com.newland.satrpos.starposmanager.base.BasePresenter;
import com.newland.satrpos.starposmanager.model.responsebean.ChangeHeadRspBean;

/**
 * change head presenter.
 *
 */
public class ChangeHeadPresenter extends BasePresenter<IChangeHeadView> {

    /**
     * change head.
     */
    void changeHead() {
        subscriber = new CustomSubscriber<ChangeHeadRspBean>(mView, mGuid) {
            @Override
            public void onSuccess(ChangeHeadRspBean bean) {
                mView.changeHead(bean);
            }

            @Override
            public void onError(String errMsg) {

            }
        };
        // The map is read at call time, so it holds the selection that was current when the
        // confirm button was pressed.
        RequestService.getInstance().changeHead(mView.getHeadMap(), subscriber);
    }

}
