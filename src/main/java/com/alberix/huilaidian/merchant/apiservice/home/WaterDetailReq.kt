/*
 * A request type that binds NewPublicReq to WaterDetailReqParam.
 */
package com.alberix.huilaidian.merchant.apiservice.home

import com.alberix.huilaidian.merchant.apiservice.NewPublicReq

class WaterDetailReq : NewPublicReq<WaterDetailReqParam>()
