/*
 * Response envelope type whose generic body parameter is AgreementRespParams.
 */
package com.alberix.huilaidian.merchant.apiservice

class AgreementResp : NewPublicResp<AgreementRespParams>()
