/*
 * Base RxJava subscriber for API calls. The constructor registers it with SubscriberManager under
 * a tag. It shows a progress indicator on start and hides it again on completion or error. onNext
 * looks for two session reply codes in BaseRspBean replies; for either one it opens EmptyActivity
 * with an action extra and stops before onSuccess runs. Any InstallmentRSARspBean reply has its
 * transaction data formatted and passed to onInstallmentSuccess, and then onSuccess runs as well.
 * On an ApiException, a non-empty message is shown as a toast and the message is passed on to
 * onError(String).
 */
package com.newland.satrpos.starposmanager.api;

import android.content.Intent;
import android.text.TextUtils;

import com.newland.satrpos.starposmanager.MyApplication;
import com.newland.satrpos.starposmanager.api.exception.ApiException;
import com.newland.satrpos.starposmanager.api.exception.ErrorSubscriber;
import com.newland.satrpos.starposmanager.base.BaseView;
import com.newland.satrpos.starposmanager.model.responsebean.BaseRspBean;
import com.newland.satrpos.starposmanager.model.responsebean.InstallmentRSARspBean;
import com.newland.satrpos.starposmanager.module.empty.EmptyActivity;
import com.newland.satrpos.starposmanager.utils.TxnDataUtils;
import com.newland.satrpos.starposmanager.utils.ToastUtils;
import com.orhanobut.logger.Logger;

public abstract class CustomSubscriber<T> extends ErrorSubscriber<T> {
    /**
     * This static flag is shared by every subscriber. Setting it to false stops the progress
     * indicator in each onStart until some subscriber's onCompleted or onError(ApiException) sets
     * it back to true.
     */
    public static boolean sShowProgressDialog = true;

    /**
     * May be null; when it is, no progress indicator is shown or hidden.
     */
    private BaseView iBaseView;

    /**
     * The tag passed to the constructor is the key this subscriber is added under in the
     * SubscriberManager singleton.
     */
    public CustomSubscriber(BaseView iBaseView, String tag) {
        this.iBaseView = iBaseView;
        SubscriberManager.getInstance().add(tag, this);
    }

    @Override
    public void onStart() {
        if (sShowProgressDialog && iBaseView != null) {
            iBaseView.showProgress();
        }
    }

    @Override
    public void onCompleted() {
        sShowProgressDialog = true;
        if (iBaseView != null) {
            iBaseView.hideProgress();
        }
    }

    @Override
    protected void onError(ApiException e) {
        sShowProgressDialog = true;
        if (iBaseView != null) {
            iBaseView.hideProgress();
        }
        // The toast is skipped when the message is null or empty, but onError(String) is still
        // called with that value, so subclasses must accept null.
        String remind = e.message;
        if (!TextUtils.isEmpty(remind)) {
            ToastUtils.show((CharSequence) remind);
        }
        onError(remind);
    }

    public abstract void onError(String msg);

    @Override
    public void onNext(T t) {
        try {
            if (t instanceof BaseRspBean) {
            }
        } catch (Exception e) {
            Logger.e("STM998 无法强转为BaseRspBean\n" + e.toString());
        }
        try {
            if (t instanceof BaseRspBean) {
                BaseRspBean rspBean = (BaseRspBean) t;
                String repCode = rspBean.getRepCode();
                // Returning here skips both the installment handling and onSuccess, so the
                // subclass never sees this reply.
                if (TextUtils.equals(repCode, "SRM302")) {
                    // 需要重新登录
                    Intent intent = new Intent(MyApplication.getInstance(), EmptyActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    String action = "com.alberix.huilaidian.merchant.action_reloading";
                    intent.putExtra("com.alberix.huilaidian.merchant.extra_empty", action);
                    MyApplication.getInstance().startActivity(intent);
                    return;
                }
                // Puts the server's repMsg in an extra so EmptyActivity can show it. As with
                // SRM302, onSuccess is not called.
                if (TextUtils.equals(repCode, "STM998")) {
                    // 下线提示
                    Intent intent = new Intent(MyApplication.getInstance(), EmptyActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    String action = "com.alberix.huilaidian.merchant.action_offline";
                    intent.putExtra("com.alberix.huilaidian.merchant.extra_empty", action);
                    intent.putExtra("com.alberix.huilaidian.merchant.extra_string", rspBean.getRepMsg());
                    MyApplication.getInstance().startActivity(intent);
                    return;
                }
            }
        } catch (Exception e) {
            Logger.e("SRM302 无法强转为BaseRspBean\n" + e.toString());
        }
        // Any exception thrown while formatting the data is logged and swallowed, so onSuccess
        // still runs below.
        try {
            if (t instanceof InstallmentRSARspBean) {
                String data = ((InstallmentRSARspBean) t).getTxnData();
                data = TxnDataUtils.formatTxnData(data);
                Logger.e(data);
                onInstallmentSuccess(data);
            }
        } catch (Exception e) {
            Logger.e("无法强转为InstallmentRSARspBean\n" + e.toString());
        }
        // Runs for every reply except the two session codes handled above, including replies with
        // other error codes, so subclasses must check repCode themselves.
        onSuccess(t);
    }

    /**
     * Does nothing by default. Subclasses that expect an InstallmentRSARspBean override it to get
     * the formatted transaction data before onSuccess is called.
     */
    public void onInstallmentSuccess(String data) {
    }

    public abstract void onSuccess(T t);
}
