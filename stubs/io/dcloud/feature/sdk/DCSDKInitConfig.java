// Stand-in for the DCloud uni-app mini-program SDK (io.dcloud), not served: SDK settings.
package io.dcloud.feature.sdk;

public class DCSDKInitConfig {
    private final boolean capsule;
    private final boolean enableBackground;
    private final boolean uniMPFromRecents;

    private DCSDKInitConfig(Builder builder) {
        capsule = builder.capsule;
        enableBackground = builder.enableBackground;
        uniMPFromRecents = builder.uniMPFromRecents;
    }

    public boolean isCapsule() {
        return capsule;
    }

    public boolean isEnableBackground() {
        return enableBackground;
    }

    public boolean isUniMPFromRecents() {
        return uniMPFromRecents;
    }

    public static class Builder {
        private boolean capsule = true;
        private boolean enableBackground;
        private boolean uniMPFromRecents = true;

        public Builder setCapsule(boolean capsule) {
            this.capsule = capsule;
            return this;
        }

        public Builder setEnableBackground(boolean enableBackground) {
            this.enableBackground = enableBackground;
            return this;
        }

        public Builder setUniMPFromRecents(boolean uniMPFromRecents) {
            this.uniMPFromRecents = uniMPFromRecents;
            return this;
        }

        public DCSDKInitConfig build() {
            return new DCSDKInitConfig(this);
        }
    }
}
