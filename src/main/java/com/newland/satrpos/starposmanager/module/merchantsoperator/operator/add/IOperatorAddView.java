/*
 * Callback contract for the operator-add screen: three result methods receive response beans, and
 * three getters return request parameter maps. OperatorAddActivity2 implements it and fills the
 * maps from its own fields.
 */
package com.newland.satrpos.starposmanager.module.merchantsoperator.operator.add;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.newland.satrpos.starposmanager.base.BaseView;
import com.newland.satrpos.starposmanager.model.responsebean.AddOprRspBean;
import com.newland.satrpos.starposmanager.model.responsebean.CheckMerRspBean;
import com.newland.satrpos.starposmanager.model.responsebean.MerchantDetailRspBean;

import java.util.Map;

interface IOperatorAddView extends BaseView {
    /**
     * Takes the row layout and icon so that the implementation can fill and expand that merchant's
     * row.
     */
    void merchantDetailResult(MerchantDetailRspBean bean, LinearLayout parent, ImageView icon);

    void addOprResult(AddOprRspBean bean);

    void checkMerResult(CheckMerRspBean bean);

    Map<String, String> getMerchantDetailMap();

    Map<String, String > getAddOprMap();

    Map<String, String > getCheckMerMap();
}
