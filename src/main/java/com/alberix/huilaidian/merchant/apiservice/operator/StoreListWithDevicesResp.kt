/*
 * A response type whose body is read as StoreListWithDevicesBody.
 */
package com.alberix.huilaidian.merchant.apiservice.operator

import com.alberix.huilaidian.merchant.apiservice.NewPublicResp

class StoreListWithDevicesResp : NewPublicResp<StoreListWithDevicesBody>()
