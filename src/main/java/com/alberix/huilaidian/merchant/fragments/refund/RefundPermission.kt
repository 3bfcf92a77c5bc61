package com.alberix.huilaidian.merchant.fragments.refund

import com.alberix.huilaidian.merchant.apiservice.NewPublicResp

/** The code of a trade detail refused because the user may not refund (asked with checkRefundPerm). */
const val CODE_NO_REFUND_PERMISSION = "TRD403"

/** False when the answer refuses the user's refund permission. */
fun NewPublicResp<*>.isRefundable(): Boolean = code() != CODE_NO_REFUND_PERMISSION
