/*
 * Applets response: NewPublicResp typed with AppletsRespList, adding no members.
 */
package com.alberix.huilaidian.merchant.apiservice.appupdate

import com.alberix.huilaidian.merchant.apiservice.NewPublicResp

class AppletsResp : NewPublicResp<AppletsRespList>()
