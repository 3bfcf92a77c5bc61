package com.newland.satrpos.starposmanager.api;

/**
 * Receives the result of an asynchronous step (RxHelpUtils).
 */
public interface ResultCallback<T> {
    void call(T t);
}
