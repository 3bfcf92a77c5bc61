// Stand-in for Tencent COS (com.qcloud.cos:cos-android), not served: asks for a URL of one object.
package com.tencent.cos.xml.model;

public class PresignedUrlRequest extends CosXmlRequest {
    public PresignedUrlRequest(String bucket, String cosPath) {
        super(bucket, cosPath, "GET");
    }
}
