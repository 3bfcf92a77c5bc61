/*
 * Device list request: NewPublicReq typed with DevListReqParam, nothing added.
 */
package com.alberix.huilaidian.merchant.apiservice.csndevice

import com.alberix.huilaidian.merchant.apiservice.NewPublicReq

class DevListReq : NewPublicReq<DevListReqParam>()
