// Stand-in for Tencent COS (com.qcloud.cos:cos-android), not served: error answered by the
// storage service. The local store raises none, but listeners receive the type.
package com.tencent.cos.xml.exception;

public class CosXmlServiceException extends Exception {
    private final String errorCode;

    public CosXmlServiceException(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
