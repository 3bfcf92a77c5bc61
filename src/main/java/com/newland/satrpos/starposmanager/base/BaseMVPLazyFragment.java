package com.newland.satrpos.starposmanager.base;

/**
 * Fragment that loads its data the first time it becomes visible to the user (a ViewPager page
 * or a plain fragment): initData() then netRequest(), once.
 */
public abstract class BaseMVPLazyFragment<V, P extends IBasePresenter<V>> extends BaseMVPFragment<V, P> {
    private boolean mLoaded;

    @Override
    public void onResume() {
        super.onResume();
        loadOnce();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) {
            loadOnce();
        }
    }

    private void loadOnce() {
        if (!mLoaded && getUserVisibleHint()) {
            mLoaded = true;
            initData();
            netRequest();
        }
    }

    @Override
    public void onDestroyView() {
        mLoaded = false;
        super.onDestroyView();
    }

    protected abstract void initData();

    /** The first load; subclasses call super first. */
    protected void netRequest() {
    }
}
