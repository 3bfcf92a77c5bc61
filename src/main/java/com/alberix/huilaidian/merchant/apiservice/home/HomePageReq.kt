/*
 * A request type that binds NewPublicReq to HomePageReqParam.
 */
package com.alberix.huilaidian.merchant.apiservice.home

import com.alberix.huilaidian.merchant.apiservice.NewPublicReq

class HomePageReq : NewPublicReq<HomePageReqParam>()
