// Stand-in for Tencent COS (com.qcloud.cos:cos-android), not served: a permanent key pair handed
// out as credentials valid for keyDuration seconds.
package com.tencent.qcloud.core.auth;

public class ShortTimeCredentialProvider extends BasicLifecycleCredentialProvider {
    private final String secretId;
    private final String secretKey;
    private final long keyDuration;

    public ShortTimeCredentialProvider(String secretId, String secretKey, long keyDuration) {
        this.secretId = secretId;
        this.secretKey = secretKey;
        this.keyDuration = keyDuration;
    }

    @Override
    protected QCloudLifecycleCredentials fetchNewCredentials() {
        long now = System.currentTimeMillis() / 1000;
        return new SessionQCloudCredentials(secretId, secretKey, "", now, now + keyDuration);
    }
}
