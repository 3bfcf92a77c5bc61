// Stand-in for Tencent COS (com.qcloud.cos:cos-android), not served: result of a request.
package com.tencent.cos.xml.model;

public class CosXmlResult {
    public int httpCode;
    /** Where the object can be read: a file: URL in the local store. */
    public String accessUrl;
}
