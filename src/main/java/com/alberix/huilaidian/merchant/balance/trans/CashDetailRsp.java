/*
 * Withdrawal detail response envelope whose payload is a BillDetailRsp; @Keep preserves it under
 * shrinking.
 */
package com.alberix.huilaidian.merchant.balance.trans;

import androidx.annotation.Keep;

import com.alberix.huilaidian.merchant.balance.trans.resp.BillDetailRsp;

@Keep
public final class CashDetailRsp extends PublicRsp<BillDetailRsp> { }
