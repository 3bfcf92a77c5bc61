package com.alberix.huilaidian.merchant.base;

/**
 * What an older screen of this package offers its presenter: the request spinner (the older
 * package's BaseView) and the outcomes of a request that the screen shows itself. A view that
 * shows none of them (a page inside another screen) keeps these defaults, which show nothing.
 */
public interface BaseView extends com.newland.satrpos.starposmanager.base.BaseView {
    @Override
    default void showProgress() {
    }

    @Override
    default void hideProgress() {
    }

    /** The session's rights changed: the user must sign in again. */
    default void onAuthorityChanged() {
    }

    /** The session was taken offline; msg says why. */
    default void onOffline(String msg) {
    }

    /** The request failed with the server's code and reason. */
    default void onFail(String code, String reason) {
    }
}
