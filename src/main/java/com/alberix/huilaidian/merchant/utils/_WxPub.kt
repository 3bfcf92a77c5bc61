package com.alberix.huilaidian.merchant.utils

import com.alberix.huilaidian.merchant.entities.UserInfo

/** After the user went to WeChat to follow the official account: true once the account shows as bound to it. */
fun UserInfo.isSubScribeOrNothing(): Boolean = isWxPubBind
