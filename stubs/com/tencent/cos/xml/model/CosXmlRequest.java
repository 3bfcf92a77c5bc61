// Stand-in for Tencent COS (com.qcloud.cos:cos-android), not served: a request on one object.
package com.tencent.cos.xml.model;

public abstract class CosXmlRequest {
    protected final String bucket;
    protected final String cosPath;
    private String requestMethod;

    protected CosXmlRequest(String bucket, String cosPath, String requestMethod) {
        this.bucket = bucket;
        this.cosPath = cosPath;
        this.requestMethod = requestMethod;
    }

    public String getBucket() {
        return bucket;
    }

    public String getCosPath() {
        return cosPath;
    }

    public String getRequestMethod() {
        return requestMethod;
    }

    public void setRequestMethod(String requestMethod) {
        this.requestMethod = requestMethod;
    }
}
