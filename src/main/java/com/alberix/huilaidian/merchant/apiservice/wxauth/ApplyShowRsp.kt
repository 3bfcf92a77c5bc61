/*
 * Response of the show request; its body is an ApplyShowRspParam.
 */
package com.alberix.huilaidian.merchant.apiservice.wxauth

import com.alberix.huilaidian.merchant.apiservice.NewPublicResp

class ApplyShowRsp : NewPublicResp<ApplyShowRspParam>()
