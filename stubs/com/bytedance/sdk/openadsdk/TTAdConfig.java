// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), not served: SDK settings.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    private final String appId;
    private final boolean debug;

    private TTAdConfig(Builder builder) {
        appId = builder.appId;
        debug = builder.debug;
    }

    public String getAppId() {
        return appId;
    }

    public boolean isDebug() {
        return debug;
    }

    public static class Builder {
        private String appId;
        private boolean useTextureView;
        private int titleBarTheme;
        private boolean allowShowNotify;
        private boolean debug;
        private int[] directDownloadNetworkType;
        private boolean supportMultiProcess;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder useTextureView(boolean useTextureView) {
            this.useTextureView = useTextureView;
            return this;
        }

        public Builder titleBarTheme(int titleBarTheme) {
            this.titleBarTheme = titleBarTheme;
            return this;
        }

        public Builder allowShowNotify(boolean allowShowNotify) {
            this.allowShowNotify = allowShowNotify;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder directDownloadNetworkType(int... types) {
            this.directDownloadNetworkType = types;
            return this;
        }

        public Builder supportMultiProcess(boolean supportMultiProcess) {
            this.supportMultiProcess = supportMultiProcess;
            return this;
        }

        /**
         * build keeps only appId and debug; the texture view, title bar theme, notify, download
         * network and multi-process settings are stored and then lost, whereas the SDK's
         * TTAdConfig carries them all.
         */
        public TTAdConfig build() {
            return new TTAdConfig(this);
        }
    }
}
