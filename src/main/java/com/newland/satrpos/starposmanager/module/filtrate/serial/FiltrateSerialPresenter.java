/*
 * Sends the serial number from the view's request map to the server. A success response goes to
 * checksnNoResult, which decides match or no match from the response code; an error only sets the
 * empty-list text.
 */
package com.newland.satrpos.starposmanager.module.filtrate.serial;

import com.newland.satrpos.starposmanager.api.CustomSubscriber;
import com.newland.satrpos.starposmanager.api.RequestService;
import com.newland.satrpos.starposmanager.base.BasePresenter;
import com.newland.satrpos.starposmanager.model.responsebean.BaseRspBean;

/**
 * 筛选
 */

class FiltrateSerialPresenter extends BasePresenter<IFiltrateSerialView> {
    void checksnNo() {
        subscriber = new CustomSubscriber<BaseRspBean>(mView, mGuid) {
            @Override
            public void onError(String code) {
                mView.setEmptyText();
            }

            @Override
            public void onSuccess(BaseRspBean baseRspBean) {
                mView.checksnNoResult(baseRspBean);

            }
        };
        // The request map is read from the view when the request is made, so it reflects the
        // field's text at that moment.
        RequestService.getInstance().checksnNo(mView.getChecksnNoMap(), subscriber);
    }
}
