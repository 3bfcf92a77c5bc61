/*
 * Response envelope, a PublicRsp that carries QuerySettleInfoResult; @Keep keeps it from being
 * shrunk or renamed.
 */
package com.alberix.huilaidian.merchant.settle.trans;

import androidx.annotation.Keep;

import com.alberix.huilaidian.merchant.balance.trans.PublicRsp;

@Keep
public final class QuerySettleInfoRsp extends PublicRsp<QuerySettleInfoResult> {
}
