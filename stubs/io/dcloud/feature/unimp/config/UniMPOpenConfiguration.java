// Stand-in for the DCloud uni-app mini-program SDK (io.dcloud), not served: how to open a
// mini-program (start page, page to go to, data passed in).
package io.dcloud.feature.unimp.config;

import org.json.JSONObject;

public class UniMPOpenConfiguration {
    public String path;
    public String redirectPath;
    public JSONObject extraData = new JSONObject();
    public JSONObject arguments;
}
