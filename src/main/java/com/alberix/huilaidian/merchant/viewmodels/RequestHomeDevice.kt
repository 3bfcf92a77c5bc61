package com.alberix.huilaidian.merchant.viewmodels

import com.alberix.huilaidian.merchant.apiservice.home.HomeDeviceReq

/** 首页我的设备: asks for the user's device count (设备状态统计) and hands it to homeDevice. */
fun MainViewModel.queryHomeDevice() = apiLaunch {
    dispatchApiEvent(service.homeDevice(HomeDeviceReq().signedWith(null))) { homeDevice.value = it?.equipCount }
}
