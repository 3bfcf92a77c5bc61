/*
 * Request carrying QuerySubsidyLimitReqParam, which is serialized into reqDetail as JSON.
 */
package com.alberix.huilaidian.merchant.apiservice

class QuerySubsidyLimitReq : NewPublicReq<QuerySubsidyLimitReqParam>()
