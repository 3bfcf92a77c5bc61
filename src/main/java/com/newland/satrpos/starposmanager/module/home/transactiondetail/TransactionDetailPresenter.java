/*
 * Presenter for the transaction detail screen that sends four kinds of network request and hands
 * each result back to the view. Each method builds a CustomSubscriber tied to mView and mGuid,
 * stores it in the inherited subscriber field, and passes it with a parameter map taken from the
 * view to one RequestService call. The field is overwritten by each call, so it only ever holds
 * the subscriber of the latest request. The callbacks each call one view method, except the D0
 * query, which ignores errors.
 */
package com.newland.satrpos.starposmanager.module.home.transactiondetail;

import com.newland.satrpos.starposmanager.api.CustomSubscriber;
import com.newland.satrpos.starposmanager.api.RequestService;
import com.newland.satrpos.starposmanager.base.BasePresenter;
import com.newland.satrpos.starposmanager.model.responsebean.D0OpenFlagBean;
import com.newland.satrpos.starposmanager.model.responsebean.QryTaiWanRefundRspBean;
import com.newland.satrpos.starposmanager.model.responsebean.TaiWanRefundRspBean;
import com.newland.satrpos.starposmanager.model.responsebean.TransactionDetailRspBean;
import com.newland.satrpos.starposmanager.utils.ToastUtils;

/**
 * 交易详情
 */

public class TransactionDetailPresenter extends BasePresenter<ITransactionDetailView> {

    private static final String FLAG_OPEN_D0 = "0";

    /**
     * Sends the map from getD0OpenFlagMap to d0OpenFlag; a failed request produces no view call at
     * all, because onError is empty.
     */
    public void qryD0Permission() {
        subscriber = new CustomSubscriber<D0OpenFlagBean>(mView, mGuid) {
            @Override
            public void onError(String msg) {

            }

            @Override
            public void onSuccess(D0OpenFlagBean d0OpenFlagBean) {
                // With the constant on the left, a null response code goes to the toast branch
                // instead of throwing; "000000" calls handleNoOpenD0, any other code shows the
                // server message.
                if ("000000".equals(d0OpenFlagBean.getRepCode()))
                    mView.handleNoOpenD0();
                else ToastUtils.show((CharSequence) d0OpenFlagBean.getRepMsg());
            }
        };
        RequestService.getInstance().d0OpenFlag(mView.getD0OpenFlagMap(),
                subscriber);
    }

    /**
     * 查询交易详情
     */
    void qryTranDetail(boolean nofe) {
        subscriber = new CustomSubscriber<TransactionDetailRspBean>(mView, mGuid) {
            @Override
            public void onError(String msg) {
                mView.getTranDetailFail(msg);
            }

            @Override
            public void onSuccess(TransactionDetailRspBean transactionDetailRspBean) {
                mView.getTranDetail(transactionDetailRspBean);
            }

        };
        // When nofe is true qryRefamt is called, otherwise qrytranDetail; both use the same map
        // and callbacks, so the view gets a TransactionDetailRspBean either way.
        if (nofe) RequestService.getInstance()
                .qryRefamt(mView.getMap(), subscriber);
        else
            RequestService.getInstance()
                    .qrytranDetail(mView.getMap(), subscriber);
    }

    /**
     * 台湾退款查询
     */
    void qryTaiWanRefund() {
        subscriber = new CustomSubscriber<QryTaiWanRefundRspBean>(mView, mGuid) {
            @Override
            public void onError(String msg) {
                // The refund query and the refund itself both report failure through
                // getQryRefundError, so the view cannot tell from the callback which request
                // failed.
                mView.getQryRefundError();
            }

            @Override
            public void onSuccess(QryTaiWanRefundRspBean bean) {
                mView.getQryRefund(bean);
            }
        };
        RequestService.getInstance()
                .qryTaiWanRefund(mView.getQryRefundMap(),
                        subscriber);
    }

    /**
     * 台湾退款
     */
    void taiWanRefund() {
        subscriber = new CustomSubscriber<TaiWanRefundRspBean>(mView, mGuid) {
            @Override
            public void onError(String msg) {
                mView.getQryRefundError();
            }

            @Override
            public void onSuccess(TaiWanRefundRspBean bean) {
                mView.getRefund(bean);
            }
        };
        RequestService.getInstance()
                .taiWanRefund(mView.getRefundMap(),
                        subscriber);
    }


}
