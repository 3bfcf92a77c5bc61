/*
 * View contract for the device filter, with callbacks for the loaded device list and the
 * device-type list, matching the two requests declared in IFiltrateDevicePresenter.
 */
package com.newland.satrpos.starposmanager.module.filtrate.device;

import com.alberix.huilaidian.merchant.apiservice.device.DeviceInfo;
import com.alberix.huilaidian.merchant.apiservice.device.DeviceType;
import com.alberix.huilaidian.merchant.base.BaseView;

import java.util.List;

public interface IFiltrateDeviceView extends BaseView {

  /**
   * 获取所有设备
   *
   * @param deviceInfoList 设备列表
   */
  void onAllDevicesSuccess(List<DeviceInfo> deviceInfoList);

  /**
   * 获取机具类型列表
   *
   * @param deviceTypeList 机具类型
   */
  void onTypesSuccess(List<DeviceType> deviceTypeList);
}
