package com.alberix.huilaidian.merchant.terminalbind.activiys.tpbind;

import com.alberix.huilaidian.merchant.base.BaseView;

/** The dual-screen activation screen: told when the device is bound (a refusal comes to onFail). */
public interface DeviceTpActivationView extends BaseView {
    void onBindSuccess();
}
