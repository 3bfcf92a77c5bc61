/*
 * Passes a list of beans through an identity map and collects them back into a List<BaseBeanNew>
 * that is handed to a ResultCallback on the Android main thread. Callers set beanList and
 * subscribe, each returning this for chaining, and then call fromData; both must be set before
 * that.
 */
package com.newland.satrpos.starposmanager.api;

import android.annotation.SuppressLint;


import com.newland.satrpos.starposmanager.model.BaseBeanNew;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 接口返回数据的嵌套处理
 */

public class RxHelpUtils<T extends BaseBeanNew> {
    private List<T> beanList;
    private ResultCallback<List<BaseBeanNew>> subscribe;

    public RxHelpUtils beanList(List<T> plustNetBeanList) {
        this.beanList = plustNetBeanList;

        return this;
    }

    @SuppressLint("CheckResult")
    public void fromData() {
        // A null beanList makes fromIterable throw NullPointerException on the calling thread.
        // Items are emitted on a new thread and collected in input order by toList, so an empty
        // list reaches the callback as an empty list.
        Observable.fromIterable(beanList)
                .map(new ResultFunc<>())
                .subscribeOn(Schedulers.newThread())
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<BaseBeanNew>>() {
                    @Override
                    public void accept(List<BaseBeanNew> data) throws Exception {
                        subscribe.call(data);
                    }
                });
    }

    public RxHelpUtils subscribe(ResultCallback<List<BaseBeanNew>> subscribe) {
        this.subscribe = subscribe;

        return this;
    }

    private class ResultFunc<T extends BaseBeanNew> implements Function<T, BaseBeanNew> {
        @Override
        public BaseBeanNew apply(T t) throws Exception {
            // Returns the bean unchanged; it only widens the element type to BaseBeanNew.
            return t;
        }

        public BaseBeanNew call(T t) {
            return t;
        }
    }
}
