/*
 * Routes every raw error through ExceptionEngine, so subclasses implement only the ApiException
 * overload, which carries the user-facing code and message.
 */
package com.newland.satrpos.starposmanager.api.exception;

import com.newland.satrpos.starposmanager.api.ResultSubscriber;

/**
 * Subscriber whose errors arrive already translated by ExceptionEngine.
 */
public abstract class ErrorSubscriber<T> extends ResultSubscriber<T> {

    @Override
    public void onError(Throwable e) {
        onError(ExceptionEngine.handleException(e));
    }

    protected abstract void onError(ApiException e);
}
