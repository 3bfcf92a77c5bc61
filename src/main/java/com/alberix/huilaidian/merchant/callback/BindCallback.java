package com.alberix.huilaidian.merchant.callback;

import com.alberix.huilaidian.merchant.base.BaseView;
import com.alberix.huilaidian.merchant.http.ResultCallback;

/**
 * A terminal-binding request of a screen: the spinner while it runs, a refusal shown by the
 * screen (onFail). Subclasses add what a success means.
 */
public class BindCallback<V extends BaseView> implements ResultCallback {
    private final V view;

    public BindCallback(V view) {
        this.view = view;
    }

    @Override
    public void onSuccess(String message) {
        if (view != null) view.hideProgress();
    }

    @Override
    public void onSuccess(Object data) {
        if (view != null) view.hideProgress();
    }

    @Override
    public final void onFailure(String code, String message) {
        if (view != null) view.hideProgress();
        onFail(code, message);
    }

    public void onFail(String code, String message) {
        if (view != null) view.onFail(code, message);
    }

    @Override
    public void onSuccess() {
        if (view != null) view.hideProgress();
    }
}
