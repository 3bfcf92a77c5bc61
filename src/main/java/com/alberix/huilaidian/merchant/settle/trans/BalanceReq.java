/*
 * Request envelope, a PublicReq that carries MerchantParams; @Keep stops the shrinker from
 * removing or renaming it.
 */
package com.alberix.huilaidian.merchant.settle.trans;

import androidx.annotation.Keep;

import com.alberix.huilaidian.merchant.balance.trans.PublicReq;

@Keep
public final class BalanceReq extends PublicReq<MerchantParams> {
}
