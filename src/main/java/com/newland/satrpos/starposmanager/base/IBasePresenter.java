package com.newland.satrpos.starposmanager.base;

import androidx.lifecycle.LifecycleObserver;

/**
 * A presenter bound to one view; the screen attaches itself on create and detaches on destroy.
 * It is a LifecycleObserver so that a host may also register it with its lifecycle.
 */
public interface IBasePresenter<V> extends LifecycleObserver {
    void attachView(V view);

    void detachView();
}
