// Stand-in for the DCloud uni-app mini-program SDK (io.dcloud), not served: a mini-program closed.
package io.dcloud.feature.sdk.Interface;

public interface IUniMPOnCloseCallBack {
    void onClose(String appId);
}
