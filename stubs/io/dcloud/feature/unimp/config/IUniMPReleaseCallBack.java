// Stand-in for the DCloud uni-app mini-program SDK (io.dcloud), not served: result of a release
// (code 1 is success).
package io.dcloud.feature.unimp.config;

public interface IUniMPReleaseCallBack {
    void onCallBack(int code, Object pArgs);
}
