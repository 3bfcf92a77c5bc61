package com.newland.satrpos.starposmanager.base;

import android.os.Bundle;

/**
 * Activity with a presenter: created and attached before the views are set up (initViews may
 * already call it), detached on destroy.
 */
public abstract class BaseMVPActivity<V, P extends IBasePresenter<?>> extends BaseActivity {
    protected P mPresenter;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mPresenter = createPresenter();
        if (mPresenter != null) {
            ((IBasePresenter<V>) mPresenter).attachView((V) this);
        }
        super.onCreate(savedInstanceState);
    }

    protected abstract P createPresenter();

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }
}
