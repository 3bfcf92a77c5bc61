/*
 * A response type whose body is read as HomeWaterListRespParam.
 */
package com.alberix.huilaidian.merchant.apiservice.home

import com.alberix.huilaidian.merchant.apiservice.NewPublicResp

class HomeWaterListResp : NewPublicResp<HomeWaterListRespParam>()
