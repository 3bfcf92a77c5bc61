/*
 * Request carrying QueryActivityMercDetailReqParam, which is serialized into reqDetail as JSON.
 */
package com.alberix.huilaidian.merchant.apiservice

class QueryActivityMercDetailReq : NewPublicReq<QueryActivityMercDetailReqParam>()
