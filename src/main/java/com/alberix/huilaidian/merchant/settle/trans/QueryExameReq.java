/*
 * Request envelope, a PublicReq that carries MerchantParams; @Keep keeps it from being shrunk or
 * renamed.
 */
package com.alberix.huilaidian.merchant.settle.trans;

import androidx.annotation.Keep;

import com.alberix.huilaidian.merchant.balance.trans.PublicReq;

@Keep
public final class QueryExameReq extends PublicReq<MerchantParams> {
}
