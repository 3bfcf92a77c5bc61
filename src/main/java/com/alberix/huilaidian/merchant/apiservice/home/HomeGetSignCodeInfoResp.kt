/*
 * Binds the shared response wrapper to the sign code payload type.
 */
package com.alberix.huilaidian.merchant.apiservice.home

import com.alberix.huilaidian.merchant.apiservice.NewPublicResp

class HomeGetSignCodeInfoResp :
    NewPublicResp<HomeGetSignCodeInfoRespParam>()
