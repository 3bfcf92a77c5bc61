/*
 * Declares the device operation path; Java code sees it on class DeviceOperationKt.
 */
@file:JvmName("DeviceOperationKt")

package com.alberix.huilaidian.merchant.apiservice.csndevice

const val DEV_OPERATION_URL = "v3/device/operation"
