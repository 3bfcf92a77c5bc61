/*
 * A response type whose body is read as HomeDeviceRespBody.
 */
package com.alberix.huilaidian.merchant.apiservice.home

import com.alberix.huilaidian.merchant.apiservice.NewPublicResp

class HomeDeviceResp : NewPublicResp<HomeDeviceRespBody>()
