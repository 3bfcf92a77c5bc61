/*
 * Defines the view contract for editing a subscription: it supplies the request parameters and
 * receives the server reply.
 */
package com.newland.satrpos.starposmanager.module.me.subscription.modify;

import com.newland.satrpos.starposmanager.base.BaseView;
import com.newland.satrpos.starposmanager.model.responsebean.BaseRspBean;

import java.util.Map;

interface IModifySubscrView extends BaseView {

    void modifySubscrResult(BaseRspBean response);

    Map<String, String> getModifySubscrMap();
}
