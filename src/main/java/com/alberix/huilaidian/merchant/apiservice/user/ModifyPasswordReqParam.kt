/*
 * Old and new password for a change; both nullable, defaulting to null.
 */
package com.alberix.huilaidian.merchant.apiservice.user

data class ModifyPasswordReqParam(
    var oldPassword: String? = null,
    var newPassword: String? = null
)
