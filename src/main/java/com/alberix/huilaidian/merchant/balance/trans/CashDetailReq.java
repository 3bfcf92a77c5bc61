/*
 * Withdrawal detail request envelope carrying a BillDetailReq body; @Keep preserves it under
 * shrinking.
 */
package com.alberix.huilaidian.merchant.balance.trans;

import androidx.annotation.Keep;

import com.alberix.huilaidian.merchant.apiservice.balance.BillDetailReq;

@Keep
public final class CashDetailReq extends PublicReq<BillDetailReq> { }
