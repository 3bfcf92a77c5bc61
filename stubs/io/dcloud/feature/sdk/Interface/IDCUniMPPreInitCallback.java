// Stand-in for the DCloud uni-app mini-program SDK (io.dcloud), not served: end of SDK start-up.
package io.dcloud.feature.sdk.Interface;

public interface IDCUniMPPreInitCallback {
    void onInitFinished(boolean isSuccess);
}
