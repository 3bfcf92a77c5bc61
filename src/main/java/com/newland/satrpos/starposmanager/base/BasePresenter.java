package com.newland.satrpos.starposmanager.base;

import com.newland.satrpos.starposmanager.api.CustomSubscriber;
import com.newland.satrpos.starposmanager.api.SubscriberManager;

import java.util.UUID;

import io.reactivex.disposables.Disposable;

/**
 * Holds the view and tags every request it starts with mGuid, so that detaching the view
 * disposes the requests still running.
 */
public class BasePresenter<V> implements IBasePresenter<V> {
    protected V mView;
    protected final String mGuid = UUID.randomUUID().toString();
    /** The request started last. */
    protected CustomSubscriber subscriber;

    @Override
    public void attachView(V view) {
        mView = view;
    }

    @Override
    public void detachView() {
        SubscriberManager.getInstance().cancel(mGuid);
        mView = null;
    }

    /** Adds a subscription made outside CustomSubscriber's constructor to this presenter's ones. */
    public void addSubscription(Disposable disposable) {
        SubscriberManager.getInstance().add(mGuid, disposable);
    }
}
