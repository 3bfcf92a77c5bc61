package com.newland.satrpos.starposmanager.api;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Keeps the running requests by tag (a presenter's mGuid), so that a closing screen can cancel
 * all of its requests at once.
 */
public class SubscriberManager {
    private static final SubscriberManager INSTANCE = new SubscriberManager();
    private final Map<String, CompositeDisposable> mSubscribers = new HashMap<>();

    public static SubscriberManager getInstance() {
        return INSTANCE;
    }

    public synchronized void add(String tag, Disposable disposable) {
        CompositeDisposable group = mSubscribers.get(tag);
        if (group == null) {
            group = new CompositeDisposable();
            mSubscribers.put(tag, group);
        }
        group.add(disposable);
    }

    public synchronized void cancel(String tag) {
        CompositeDisposable group = mSubscribers.remove(tag);
        if (group != null) {
            group.dispose();
        }
    }
}
