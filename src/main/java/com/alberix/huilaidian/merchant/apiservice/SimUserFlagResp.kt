/*
 * Response envelope type whose generic body parameter is SimUserFlagBody.
 */
package com.alberix.huilaidian.merchant.apiservice

class SimUserFlagResp : NewPublicResp<SimUserFlagBody>()
