package com.alberix.huilaidian.merchant.settle.list;

/**
 * What the record list's dividers ask the screen: where a month starts or ends, and each row's
 * kind.
 */
public interface SettleListView {
    boolean isHeaderPosition(int position);

    boolean isFooterPosition(int position);

    int getItemViewTypeAt(int position);
}
