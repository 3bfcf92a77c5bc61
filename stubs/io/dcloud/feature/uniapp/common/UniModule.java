// Stand-in for the DCloud uni-app mini-program SDK (io.dcloud), not served: base class of the
// native modules a mini-program can call.
package io.dcloud.feature.uniapp.common;

public class UniModule {
}
