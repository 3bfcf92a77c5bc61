package com.alberix.huilaidian.merchant

/** How [com.alberix.huilaidian.merchant.utils.userOperate] writes the user properties (TA user_set / user_setOnce). */
enum class TAUserOperationType {
    SET,
    SET_ONCE
}
