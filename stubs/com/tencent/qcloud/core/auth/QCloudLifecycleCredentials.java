// Stand-in for Tencent COS (com.qcloud.cos:cos-android), not served: credentials with a lifetime.
package com.tencent.qcloud.core.auth;

public interface QCloudLifecycleCredentials {
    String getSecretId();

    /** Whether the credentials are still inside their validity window. */
    boolean isValid();
}
