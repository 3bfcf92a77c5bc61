package com.newland.satrpos.starposmanager.base;

/**
 * Fragment that loads its data the first time it becomes visible to the user (a ViewPager page
 * or a plain fragment): initData() then netRequest(), once.
 */
public abstract class BaseMVPLazyFragment<V, P extends IBasePresenter<V>> extends BaseMVPFragment<V, P> {

    @Override
    protected void onFirstShow() {
        initData();
        netRequest();
    }

    protected abstract void initData();
}
