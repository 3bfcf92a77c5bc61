/*
 * Old and new password fields on a PublicReq base, not NewPublicReq.
 */
package com.alberix.huilaidian.merchant.apiservice.user

import com.alberix.huilaidian.merchant.apiservice.PublicReq

data class ModifyPwdParams(
    var oldPwd: String? = null,
    var newPwd: String? = null
) : PublicReq()
