/*
 * Request whose reqBody holds AgreementReqParams; RequestBodyConverter moves it into reqDetail.
 */
package com.alberix.huilaidian.merchant.apiservice

class AgreementReq : NewPublicReq<AgreementReqParams>()
