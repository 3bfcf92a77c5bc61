/*
 * A request type that binds NewPublicReq to DeviceInfosParams.
 */
package com.alberix.huilaidian.merchant.apiservice.device

import com.alberix.huilaidian.merchant.apiservice.NewPublicReq

class DeviceInfosReq : NewPublicReq<DeviceInfosParams>()
