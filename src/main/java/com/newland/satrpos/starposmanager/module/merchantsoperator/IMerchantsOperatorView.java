/*
 * Marker view contract for the merchant/operator screen; it adds nothing beyond BaseView.
 */
package com.newland.satrpos.starposmanager.module.merchantsoperator;

import com.newland.satrpos.starposmanager.base.BaseView;

public interface IMerchantsOperatorView extends BaseView {
}
