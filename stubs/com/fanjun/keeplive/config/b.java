// Stand-in for KeepLive (com.fanjun.keeplive), not served: the keep-alive service callback, under
// the obfuscated names the app implements (a = working, b = stopped).
package com.fanjun.keeplive.config;

public interface b {
    void a();

    void b();
}
