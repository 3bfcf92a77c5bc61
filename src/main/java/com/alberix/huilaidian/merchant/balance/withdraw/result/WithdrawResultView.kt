package com.alberix.huilaidian.merchant.balance.withdraw.result

import com.alberix.huilaidian.merchant.base.BaseView

/** The withdrawal's result: shows what it is started with and asks its presenter for nothing. */
interface WithdrawResultView : BaseView
