// Stand-in for the ThinkingData analytics SDK (cn.thinkingdata.android), not served: the interface
// a screen implements to name itself and add properties to its page-view event.
package cn.thinkingdata.analytics;

import org.json.JSONObject;

public interface ScreenAutoTracker {
    String getScreenUrl();

    JSONObject getTrackProperties();
}
