// Stand-in for the DCloud uni-app mini-program SDK (io.dcloud), not served: an event a running
// mini-program sends to the host app, with the callback that answers it.
package io.dcloud.feature.sdk.Interface;

import io.dcloud.feature.unimp.DCUniMPJSCallback;

public interface IOnUniMPEventCallBack {
    void onUniMPEventReceive(String appId, String event, Object data, DCUniMPJSCallback callback);
}
