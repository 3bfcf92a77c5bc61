/*
 * A response type whose body is read as DeviceTypesResult.
 */
package com.alberix.huilaidian.merchant.apiservice.device

import com.alberix.huilaidian.merchant.apiservice.NewPublicResp

class DeviceTypesResp : NewPublicResp<DeviceTypesResult>()
