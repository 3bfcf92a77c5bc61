/*
 * Callback the settings screen receives once the server confirms logout.
 */
package com.newland.satrpos.starposmanager.module.me.setting;

import com.newland.satrpos.starposmanager.base.BaseView;

interface ISettingView extends BaseView{
    void loginOutSucc();
}
