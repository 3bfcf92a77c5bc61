package com.alberix.huilaidian.merchant.http;

/**
 * Steps of one terminal-binding request (AbstractTrans): a waiting message before it is sent,
 * the accepted answer, a refusal or transport error with its code and message, and the end.
 */
public interface ResultCallback {
    /** The request is on its way; message is the text to wait with. */
    void onSuccess(String message);

    /** The server accepted the request; data is its whole answer. */
    void onSuccess(Object data);

    void onFailure(String code, String message);

    /** The exchange is over (after either outcome). */
    void onSuccess();
}
