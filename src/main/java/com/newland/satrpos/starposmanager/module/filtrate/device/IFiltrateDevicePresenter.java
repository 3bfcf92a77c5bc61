/*
 * Presenter contract for the device filter: one request loads all devices, and the other loads the
 * device types.
 */
package com.newland.satrpos.starposmanager.module.filtrate.device;

import com.newland.satrpos.starposmanager.base.IBasePresenter;

public interface IFiltrateDevicePresenter extends IBasePresenter<IFiltrateDeviceView> {

  /**
   * 获取所有设备
   */
  void getAllDevices();

  /**
   * 获取机具类型
   */
  void getDeviceTypes();
}
