/*
 * Request type whose payload is a string-keyed map that accepts null values.
 */
package com.alberix.huilaidian.merchant.apiservice.home

import com.alberix.huilaidian.merchant.apiservice.NewPublicReq

class AliWebViewReq : NewPublicReq<Map<String,Any?>>()
