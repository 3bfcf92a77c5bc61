/*
 * Runs the two network calls for the scan screen through RequestService and routes each result
 * back to the view. mercDetails builds its request from merchantDetaimap, and toScanSign builds
 * its request from getTOScanSignMap. Each call replaces the subscriber field inherited from
 * BasePresenter.
 */
package com.newland.satrpos.starposmanager.module.merchantsoperator.scansign;

import com.newland.satrpos.starposmanager.api.CustomSubscriber;
import com.newland.satrpos.starposmanager.api.RequestService;
import com.newland.satrpos.starposmanager.base.BasePresenter;
import com.newland.satrpos.starposmanager.model.CodeSignBean;
import com.newland.satrpos.starposmanager.model.smallbusmodel.SogoBaseInfo;

public class ScanSignPresenter extends BasePresenter<ScanSignView> {

    public void mercDetails() {
        subscriber = new CustomSubscriber<SogoBaseInfo>(mView, mGuid) {
            @Override
            public void onError(String sm) {
            }

            @Override
            public void onSuccess(SogoBaseInfo sogoBaseInfo) {
                // Uses contains, not equals, so any repCode holding "000000" passes the info to
                // the view; otherwise repMsg is shown.
                if (sogoBaseInfo.getRepCode().contains("000000")) {
                    mView.getSogoBaseInfo(sogoBaseInfo);
                } else {
                    mView.showError(sogoBaseInfo.getRepMsg());
                }
            }
        };
        RequestService.getInstance().mercDetails(mView.merchantDetaimap(), subscriber);
    }

    public void toScanSign() {
        subscriber = new CustomSubscriber<CodeSignBean>(mView, mGuid) {
            @Override
            public void onError(String sm) {
            }

            @Override
            public void onSuccess(CodeSignBean signStsBean) {
                mView.toScanSignResult(signStsBean);

            }
        };
        // getTOScanSignMap runs here before the request goes out, so stringBuffer is set when the
        // result reaches updateList.
        RequestService.getInstance().qrySnSts(mView.getTOScanSignMap(), subscriber);
    }
}
