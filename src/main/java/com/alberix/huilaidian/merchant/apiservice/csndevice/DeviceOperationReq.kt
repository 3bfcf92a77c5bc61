/*
 * Specializes NewPublicReq with DeviceOperationReqParam and adds no members.
 */
package com.alberix.huilaidian.merchant.apiservice.csndevice

import com.alberix.huilaidian.merchant.apiservice.NewPublicReq

class DeviceOperationReq : NewPublicReq<DeviceOperationReqParam>()
