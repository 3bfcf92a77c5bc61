/*
 * Withdrawal list response envelope whose payload is a BillRsp; @Keep preserves it under
 * shrinking.
 */
package com.alberix.huilaidian.merchant.balance.trans;

import androidx.annotation.Keep;

import com.alberix.huilaidian.merchant.balance.trans.resp.BillRsp;

@Keep
public final class CashListRsp extends PublicRsp<BillRsp> { }
