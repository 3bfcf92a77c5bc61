// Stand-in for the DCloud uni-app mini-program SDK (io.dcloud), not served: the callback a module
// method answers a mini-program with; the SDK hands it in.
package io.dcloud.feature.uniapp.bridge;

public interface UniJSCallback {
    void invoke(Object data);
}
