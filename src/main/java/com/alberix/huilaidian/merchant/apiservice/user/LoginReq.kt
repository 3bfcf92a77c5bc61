/*
 * Login request, typed with LoginReqParam.
 */
package com.alberix.huilaidian.merchant.apiservice.user

import com.alberix.huilaidian.merchant.apiservice.NewPublicReq

class LoginReq : NewPublicReq<LoginReqParam>()
