/*
 * Sends the password-change request for the attached view. It takes the encrypted field map from
 * the view, and on a reply passes the response bean to modifyPwdResult whatever its code. The view
 * decides between success and error, and this class's onError does nothing.
 */
package com.newland.satrpos.starposmanager.module.me.modifypwd;

import com.newland.satrpos.starposmanager.api.CustomSubscriber;
import com.newland.satrpos.starposmanager.api.RequestService;
import com.newland.satrpos.starposmanager.base.BasePresenter;
import com.newland.satrpos.starposmanager.model.responsebean.BaseRspBean;

class ModifyPwdPresenter extends BasePresenter<IModifyPwdView>{

    void modifyPwd(){
        subscriber = new CustomSubscriber<BaseRspBean>(mView,mGuid) {
            @Override
            public void onError(String code) {

            }

            @Override
            public void onSuccess(BaseRspBean bean) {
                mView.modifyPwdResult(bean);
            }
        };

        RequestService.getInstance().modifyPwd(mView.getModifyPwdMap(),subscriber);
    }
}
