/*
 * Runs the network steps for store selection and reports each result back to the view.
 * checkMerchant queries merchants with the view's parameters; loadStoreDetails then asks for one
 * merchant's stores by merc_id and log_no; bindTerminal sends a direct terminal bind. Both queries
 * store their subscriber in the shared subscriber field, so a later request replaces the earlier
 * reference.
 */
package com.alberix.huilaidian.merchant.terminalbind.activiys.selectStore;

import com.alberix.huilaidian.merchant.base.MBasePresenter;
import com.alberix.huilaidian.merchant.callback.BindCallback;
import com.alberix.huilaidian.merchant.terminalbind.trans.DeviceBindImpl;
import com.alberix.huilaidian.merchant.terminalbind.trans.reqbean.DeviceReqBean;
import com.newland.satrpos.starposmanager.api.CustomSubscriber;
import com.newland.satrpos.starposmanager.api.RequestService;
import com.newland.satrpos.starposmanager.model.MerchantBean;
import com.newland.satrpos.starposmanager.model.responsebean.CheckMerRspBean;
import com.newland.satrpos.starposmanager.model.responsebean.MerchantDetailRspBean;

import java.util.HashMap;
import java.util.Map;

public class SelectStorePresenter extends MBasePresenter<SelectStoreView> {

    void checkMerchant() {
        subscriber = new CustomSubscriber<CheckMerRspBean>(mView, mGuid) {
            @Override
            public void onSuccess(CheckMerRspBean o) {
                onCheckMerchantResult(o);
            }

            public void onCheckMerchantResult(CheckMerRspBean result) {
                SelectStorePresenter.this.mView.onMerchantChecked(result);
            }

            @Override
            public void onError(String msg) {
                // errors are ignored here
            }
        };
        // The reply goes to onMerchantChecked, which in turn calls loadStoreDetails, so the two
        // queries always run in this order.
        RequestService.getInstance().checkmer(mView.getQueryParams(), subscriber);
    }

    public void bindTerminal(DeviceReqBean req) {
        // A null request is dropped silently, with no callback to the view.
        if (req != null) {
            new DeviceBindImpl().tpBind(req, new BindCallback<SelectStoreView>(mView) {
                @Override
                public void onSuccess(Object result) {
                    // The base callback runs first, then the view shows its success message and
                    // closes.
                    super.onSuccess(result);
                    mView.onBindSuccess();
                }
            });
        }
    }

    public void loadStoreDetails(MerchantBean merc) {
        subscriber = new CustomSubscriber<MerchantDetailRspBean>(mView, mGuid) {
            @Override
            public void onSuccess(MerchantDetailRspBean o) {
                onMerchantDetailResult(o);
            }

            public void onMerchantDetailResult(MerchantDetailRspBean result) {
                SelectStorePresenter.this.mView.showStores(result);
            }

            @Override
            public void onError(String msg) {
                // errors are ignored here
            }
        };
        Map<String, String> params = new HashMap<>(16);
        // Both values come from the merchant that onMerchantChecked took from the check reply.
        params.put("merc_id", merc.getMerc_id());
        params.put("log_no", merc.getLog_no());
        RequestService.getInstance().getMerchantDetailList(params, subscriber);
    }
}
