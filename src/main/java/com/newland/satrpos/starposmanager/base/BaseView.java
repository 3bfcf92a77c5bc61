package com.newland.satrpos.starposmanager.base;

/**
 * What every screen offers its presenter: the request spinner, shown and hidden by
 * CustomSubscriber around each request.
 */
public interface BaseView {
    void showProgress();

    void hideProgress();
}
