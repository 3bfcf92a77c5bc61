/*
 * Contract for the password-change screen: it hands the presenter the request fields and receives
 * the server's reply.
 */
package com.newland.satrpos.starposmanager.module.me.modifypwd;

import com.newland.satrpos.starposmanager.base.BaseView;
import com.newland.satrpos.starposmanager.model.responsebean.BaseRspBean;

import java.util.Map;

interface IModifyPwdView extends BaseView{
    Map<String,String> getModifyPwdMap();
    void modifyPwdResult(BaseRspBean bean);
}
