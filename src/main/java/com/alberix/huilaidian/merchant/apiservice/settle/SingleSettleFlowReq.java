/*
 * Single settlement flow request, NewPublicReq typed with SettleSingleFlowParams as its body.
 */
package com.alberix.huilaidian.merchant.apiservice.settle;

import com.alberix.huilaidian.merchant.apiservice.NewPublicReq;

public final class SingleSettleFlowReq extends NewPublicReq<SettleSingleFlowParams> {
}
