// Stand-in for Tencent COS (com.qcloud.cos:cos-android), not served: error raised on this side.
package com.tencent.cos.xml.exception;

public class CosXmlClientException extends Exception {
    /** The request's arguments are unusable (for example a missing source file). */
    public static final int INVALID_ARGUMENT = 10000;
    /** No credentials could be had. */
    public static final int INVALID_CREDENTIALS = 10001;
    /** Reading or writing the object failed. */
    public static final int IO_ERROR = 10002;

    public final int errorCode;

    public CosXmlClientException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }
}
