/*
 * Response envelope type whose body parameter is QueryActivityMercDetailRespParam.
 */
package com.alberix.huilaidian.merchant.apiservice

class QueryActivityMercDetailResp : NewPublicResp<QueryActivityMercDetailRespParam>()
