/*
 * Maps a thrown error to an ApiException by testing its type in a fixed order, falling back to
 * UNKNOWN with the error's own message.
 */
package com.newland.satrpos.starposmanager.api.exception;

import com.google.gson.JsonParseException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

/**
 * Turns whatever a request throws into an ApiException with a message for the user.
 */
public class ExceptionEngine {
    /**
     * Values stored in ApiException.code, so callers can branch on the kind of failure rather than
     * on message text.
     */
    public static final int UNKNOWN = 1000;
    public static final int PARSE_ERROR = 1001;
    public static final int NETWORK_ERROR = 1002;
    public static final int HTTP_ERROR = 1003;

    public static ApiException handleException(Throwable e) {
        if (e instanceof HttpException) {
            // The HTTP status goes into the message: for example, a 404 reads 网络错误(404), while the
            // code stays HTTP_ERROR.
            return new ApiException(e, HTTP_ERROR, "网络错误(" + ((HttpException) e).code() + ")");
        }
        // SocketTimeoutException, ConnectException and UnknownHostException are all IOExceptions.
        // They must be tested before the general IOException branch, or they would get its generic
        // message.
        if (e instanceof SocketTimeoutException) {
            return new ApiException(e, NETWORK_ERROR, "网络连接超时，请稍后再试");
        }
        if (e instanceof ConnectException || e instanceof UnknownHostException) {
            return new ApiException(e, NETWORK_ERROR, "网络连接失败，请检查网络");
        }
        if (e instanceof JsonParseException) {
            return new ApiException(e, PARSE_ERROR, "数据解析错误");
        }
        if (e instanceof IOException) {
            return new ApiException(e, NETWORK_ERROR, "网络异常，请稍后再试");
        }
        // a business failure (RetrofitService.HttpResultFunc) carries the server's message
        return new ApiException(e, UNKNOWN, e.getMessage() != null ? e.getMessage() : "未知错误");
    }
}
