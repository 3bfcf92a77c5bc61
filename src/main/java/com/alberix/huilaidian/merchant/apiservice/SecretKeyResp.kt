/*
 * Response envelope type whose generic body parameter is SecretKeyRespBody.
 */
package com.alberix.huilaidian.merchant.apiservice

class SecretKeyResp : NewPublicResp<SecretKeyRespBody>()
