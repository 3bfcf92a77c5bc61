package com.newland.satrpos.starposmanager.widget.wheelview;

/**
 * The items of a WheelView, as text.
 */
public interface WheelAdapter {
    int getItemsCount();

    String getItem(int index);
}
