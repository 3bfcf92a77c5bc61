/*
 * Declares the contract between the operator-edit screen and its presenter for three requests:
 * merchant check, merchant detail and operator modify. Each request has a method that returns its
 * string parameters and a callback that receives its response bean. The detail callback also gets
 * the container and indicator image to fill and animate.
 */
package com.newland.satrpos.starposmanager.module.merchantsoperator.operator.details.modify;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.newland.satrpos.starposmanager.base.BaseView;
import com.newland.satrpos.starposmanager.model.responsebean.AddOprRspBean;
import com.newland.satrpos.starposmanager.model.responsebean.CheckMerRspBean;
import com.newland.satrpos.starposmanager.model.responsebean.MerchantDetailRspBean;

import java.util.Map;

interface IOperatorModifyView extends BaseView {
    Map<String, String> getCheckMerMap();

    void checkMerResult(CheckMerRspBean bean);

    Map<String, String> getMerchantDetailMap();

    void merchantDetailResult(MerchantDetailRspBean rspBean, LinearLayout ll, ImageView iv);

    Map<String, String> getModifyOprMap();

    void modifyOprResult(AddOprRspBean bean);
}
