/*
 * Register response; its body is a RegisterRespBody with the token.
 */
package com.alberix.huilaidian.merchant.apiservice.user

import com.alberix.huilaidian.merchant.apiservice.NewPublicResp

class RegisterResp : NewPublicResp<RegisterRespBody>()
