/*
 * Response type whose payload is typed as Any, so callers must cast its contents.
 */
package com.alberix.huilaidian.merchant.apiservice.home

import com.alberix.huilaidian.merchant.apiservice.NewPublicResp

class AliWebViewResp : NewPublicResp<Any>()
