/*
 * Serves a copied slice of a string list to a wheel, by index.
 */
package com.newland.satrpos.starposmanager.widget.wheelview;

import java.util.ArrayList;
import java.util.List;

/**
 * count items of a list from start.
 */
public class ListWheelAdapter implements WheelAdapter {
    private final List<String> mItems = new ArrayList<>();

    public void setItems(int start, int count, List<String> items) {
        mItems.clear();
        // The end is clamped to the list size, so 10 items with start 8 and count 5 keep items 8
        // and 9. start itself must lie within 0..size.
        mItems.addAll(items.subList(start, Math.min(items.size(), start + count)));
    }

    @Override
    public int getItemsCount() {
        return mItems.size();
    }

    @Override
    public String getItem(int index) {
        return mItems.get(index);
    }
}
