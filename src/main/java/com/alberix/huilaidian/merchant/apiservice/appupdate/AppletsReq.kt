/*
 * Applets request: NewPublicReq typed with AppletsReqList, adding no members.
 */
package com.alberix.huilaidian.merchant.apiservice.appupdate

import com.alberix.huilaidian.merchant.apiservice.NewPublicReq

class AppletsReq : NewPublicReq<AppletsReqList>()
