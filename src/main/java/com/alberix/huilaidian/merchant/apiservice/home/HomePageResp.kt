/*
 * A response type whose body is read as HomePageRespBody.
 */
package com.alberix.huilaidian.merchant.apiservice.home

import com.alberix.huilaidian.merchant.apiservice.NewPublicResp

class HomePageResp : NewPublicResp<HomePageRespBody>()
