/*
 * Request wrapper typed with Any, so any parameter object fits it.
 */
package com.alberix.huilaidian.merchant.apiservice.home

import com.alberix.huilaidian.merchant.apiservice.NewPublicReq

class HomeGetDisplayReq : NewPublicReq<Any>()
