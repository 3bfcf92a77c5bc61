package com.newland.satrpos.starposmanager.api;

import io.reactivex.observers.DisposableObserver;

/**
 * Observer of one request: onStart() when subscribed, onNext with the answer, onCompleted() at
 * the end or onError(Throwable). It is a Disposable, so its owner can cancel it.
 */
public abstract class ResultSubscriber<T> extends DisposableObserver<T> {

    @Override
    public void onStart() {
    }

    @Override
    public final void onComplete() {
        onCompleted();
    }

    public void onCompleted() {
    }
}
