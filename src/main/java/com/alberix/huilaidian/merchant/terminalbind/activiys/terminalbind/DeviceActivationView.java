package com.alberix.huilaidian.merchant.terminalbind.activiys.terminalbind;

import com.alberix.huilaidian.merchant.base.BaseView;

/** The device activation screen: told when a dual-screen device is bound. */
public interface DeviceActivationView extends BaseView {
    void onBindSuccess();
}
