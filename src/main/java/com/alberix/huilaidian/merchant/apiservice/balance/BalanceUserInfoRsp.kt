/*
 * Balance user-info response: NewPublicResp typed with BalanceUserInfo, nothing added.
 */
package com.alberix.huilaidian.merchant.apiservice.balance

import com.alberix.huilaidian.merchant.apiservice.NewPublicResp

class BalanceUserInfoRsp : NewPublicResp<BalanceUserInfo>()
