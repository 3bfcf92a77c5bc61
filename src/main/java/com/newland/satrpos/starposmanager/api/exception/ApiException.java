package com.newland.satrpos.starposmanager.api.exception;

/**
 * A failed request as the user is told about it: code and message.
 */
public class ApiException extends Exception {
    public final int code;
    public String message;

    public ApiException(Throwable cause, int code, String message) {
        super(message, cause);
        this.code = code;
        this.message = message;
    }

    public String getApiMessage() {
        return message;
    }
}
