/*
 * Callbacks that WheelView fires when a touch scroll starts and when scrolling goes idle.
 */
package com.newland.satrpos.starposmanager.widget.wheelview;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView view);

    void onScrollingFinished(WheelView view);
}
