/*
 * Specializes NewPublicResp with Any, so its payload stays untyped.
 */
package com.alberix.huilaidian.merchant.apiservice.csndevice

import com.alberix.huilaidian.merchant.apiservice.NewPublicResp

class DeviceOperationResp : NewPublicResp<Any>()
