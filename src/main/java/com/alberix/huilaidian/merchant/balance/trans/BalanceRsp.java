/*
 * Balance response envelope whose payload is typed as Balance; @Keep preserves it under shrinking.
 */
package com.alberix.huilaidian.merchant.balance.trans;

import androidx.annotation.Keep;

import com.alberix.huilaidian.merchant.balance.trans.resp.Balance;

@Keep
public final class BalanceRsp extends PublicRsp<Balance> { }
