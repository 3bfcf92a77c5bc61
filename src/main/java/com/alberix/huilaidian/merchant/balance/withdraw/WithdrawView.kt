package com.alberix.huilaidian.merchant.balance.withdraw

import com.alberix.huilaidian.merchant.balance.trans.UserInfoRsp
import com.alberix.huilaidian.merchant.base.BaseView

/** The withdraw screen: the user's balance, fee and cards, or the error page (BaseBalanceActivity). */
interface WithdrawView : BaseView {
    fun onUserInfoLoaded(userInfoRsp: UserInfoRsp)

    fun onBizError(code: String, reason: String)

    fun onNetworkError(e: Throwable)

    fun showUserInfo(userInfoRsp: UserInfoRsp) = onUserInfoLoaded(userInfoRsp)

    fun showErrorPage(errorType: String, detail: String?)

    fun handleError(e: Throwable?)
}
