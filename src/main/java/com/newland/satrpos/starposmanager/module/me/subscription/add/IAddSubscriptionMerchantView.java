/*
 * The activity gives the presenter the request parameter maps and receives each success response
 * through the matching result method, which is called after its request completes.
 */
package com.newland.satrpos.starposmanager.module.me.subscription.add;

import com.newland.satrpos.starposmanager.base.BaseView;
import com.newland.satrpos.starposmanager.model.responsebean.BaseRspBean;
import com.newland.satrpos.starposmanager.model.responsebean.CheckMerRspBean;

import java.util.Map;

interface IAddSubscriptionMerchantView extends BaseView
{
    // 添加订阅商户
    Map<String, String> getAddSubscriptionMerchantMap();
    void addSubscriptionMerchantResult(BaseRspBean baseRspBean);
    // 查询可订阅的商户
    Map<String, String> getCheckmerMap();
    void checkmerResult(CheckMerRspBean checkMerRspBean);
}
