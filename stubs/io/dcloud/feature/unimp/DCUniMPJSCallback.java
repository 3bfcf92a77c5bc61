// Stand-in for the DCloud uni-app mini-program SDK (io.dcloud), not served: the answer to a
// mini-program event. With no JavaScript side here, each answer is kept in a list that the host
// (or a test) can read.
package io.dcloud.feature.unimp;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DCUniMPJSCallback {
    private final List<Object> results = new CopyOnWriteArrayList<>();

    public void invoke(Object data) {
        results.add(data);
    }

    public List<Object> getResults() {
        return results;
    }
}
