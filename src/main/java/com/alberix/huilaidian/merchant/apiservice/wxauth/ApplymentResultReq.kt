/*
 * Applyment result request, typed with ApplymentResultReqParam for parameters.
 */
package com.alberix.huilaidian.merchant.apiservice.wxauth

import com.alberix.huilaidian.merchant.apiservice.NewPublicReq

class ApplymentResultReq : NewPublicReq<ApplymentResultReqParam>()
