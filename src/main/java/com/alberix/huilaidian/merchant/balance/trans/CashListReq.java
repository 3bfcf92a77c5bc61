/*
 * Withdrawal list request envelope carrying a BillReq body; @Keep preserves it under shrinking.
 */
package com.alberix.huilaidian.merchant.balance.trans;

import androidx.annotation.Keep;

import com.alberix.huilaidian.merchant.balance.trans.req.BillReq;

@Keep
public final class CashListReq extends PublicReq<BillReq> { }
