/*
 * Withdrawal request envelope carrying a WithdrawReqBody; @Keep keeps it from being stripped or
 * renamed.
 */
package com.alberix.huilaidian.merchant.balance.trans;

import androidx.annotation.Keep;

import com.alberix.huilaidian.merchant.balance.trans.req.WithdrawReqBody;

@Keep
public final class CashReq extends PublicReq<WithdrawReqBody> { }
