// Stand-in for KeepLive (com.fanjun.keeplive), not served: the keep-alive service callback.
package com.fanjun.keeplive.config;

public interface KeepLiveService {
    void onWorking();

    void onStop();
}
