/*
 * Binds the shared request wrapper to the activity URL parameter type.
 */
package com.alberix.huilaidian.merchant.apiservice.home

import com.alberix.huilaidian.merchant.apiservice.NewPublicReq

class HomeGetActivityUrlReq :
    NewPublicReq<HomeGetActivityUrlReqParam>()
