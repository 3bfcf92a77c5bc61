/*
 * Base presenter that joins BasePresenter with the IBasePresenter interface for any BaseView, and
 * adds one Gson for subclasses.
 */
package com.alberix.huilaidian.merchant.base;

import com.google.gson.Gson;
import com.newland.satrpos.starposmanager.base.BasePresenter;
import com.newland.satrpos.starposmanager.base.IBasePresenter;

public class MBasePresenter<V extends BaseView> extends BasePresenter<V> implements IBasePresenter<V> {
    /**
     * Each presenter instance builds its own Gson, which subclasses can use for JSON conversion.
     */
    protected Gson gson = new Gson();

}
