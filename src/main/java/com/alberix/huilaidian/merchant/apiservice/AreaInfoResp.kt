/*
 * Response envelope type whose generic body parameter is AreaInfoBody.
 */
package com.alberix.huilaidian.merchant.apiservice

class AreaInfoResp : NewPublicResp<AreaInfoBody>()
