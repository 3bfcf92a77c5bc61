/*
 * Response envelope type whose body parameter is QuerySubsidyLimitRespBody.
 */
package com.alberix.huilaidian.merchant.apiservice

class QuerySubsidyLimitResp : NewPublicResp<QuerySubsidyLimitRespBody>()
