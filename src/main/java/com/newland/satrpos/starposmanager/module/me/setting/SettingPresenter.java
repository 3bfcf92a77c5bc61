/*
 * Sends the logout request with an empty parameter map. On a reply with code "000000" it calls the
 * view's loginOutSucc, which clears local state. Any other code only shows the server's message as
 * a toast, and errors sent to onError do nothing, so the user stays logged in.
 */
package com.newland.satrpos.starposmanager.module.me.setting;

import com.newland.satrpos.starposmanager.api.CustomSubscriber;
import com.newland.satrpos.starposmanager.api.RequestService;
import com.newland.satrpos.starposmanager.base.BasePresenter;
import com.newland.satrpos.starposmanager.model.responsebean.BaseRspBean;
import com.newland.satrpos.starposmanager.utils.ToastUtils;

import java.util.HashMap;

class SettingPresenter extends BasePresenter<ISettingView>{
    public void loginOut() {
        subscriber = new CustomSubscriber<BaseRspBean>(mView,mGuid) {
            @Override
            public void onError(String code) {

            }

            @Override
            public void onSuccess(BaseRspBean baseRspBean) {
                // The literal is compared against the code, so a null repCode goes to the toast
                // branch without throwing.
                if("000000".equals(baseRspBean.getRepCode())){
                    mView.loginOutSucc();
                }else{
                    ToastUtils.showToast((CharSequence) baseRspBean.getRepMsg());
                }
            }
        };

        // The request carries no fields of its own; any session details must come from
        // RequestService.
        HashMap<String, String> map = new HashMap<String,String>();

        RequestService.getInstance().loginOut(map,subscriber);
    }
}
