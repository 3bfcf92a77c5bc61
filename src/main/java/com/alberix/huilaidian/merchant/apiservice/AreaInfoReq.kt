/*
 * Request carrying AreaInfoParams in reqBody until it is serialized into reqDetail.
 */
package com.alberix.huilaidian.merchant.apiservice

class AreaInfoReq : NewPublicReq<AreaInfoParams>()
