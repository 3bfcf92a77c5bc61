/*
 * Device list response: NewPublicResp typed with DevListBody, nothing added.
 */
package com.alberix.huilaidian.merchant.apiservice.csndevice

import com.alberix.huilaidian.merchant.apiservice.NewPublicResp

class DevListResp : NewPublicResp<DevListBody>()
