/*
 * Applyment result response; its body is a WXAuthData.
 */
package com.alberix.huilaidian.merchant.apiservice.wxauth

import com.alberix.huilaidian.merchant.apiservice.NewPublicResp

class ApplymentResultResp : NewPublicResp<WXAuthData>()
