// Stand-in for the DCloud uni-app mini-program SDK (io.dcloud), not served: an opened mini-program.
package io.dcloud.feature.sdk.Interface;

public interface IUniMP {
    String getAppid();

    boolean isRunning();

    String getCurrentPageUrl();

    boolean showUniMP();

    boolean closeUniMP();
}
