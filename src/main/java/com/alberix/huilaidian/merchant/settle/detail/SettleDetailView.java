package com.alberix.huilaidian.merchant.settle.detail;

import com.alberix.huilaidian.merchant.base.BaseView;

/**
 * A settlement record's detail: it shows the record it is started with and asks its presenter for
 * nothing.
 */
public interface SettleDetailView extends BaseView {
}
