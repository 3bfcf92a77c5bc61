/*
 * Response whose body, MobileFormatRespBody, holds a single format string.
 */
package com.alberix.huilaidian.merchant.apiservice

class MobileFormatResp : NewPublicResp<MobileFormatRespBody>()
