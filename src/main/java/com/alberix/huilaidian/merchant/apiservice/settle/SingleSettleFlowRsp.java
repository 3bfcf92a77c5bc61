/*
 * Single settlement flow response, NewPublicResp typed with a SettleSingleFlowResult payload.
 */
package com.alberix.huilaidian.merchant.apiservice.settle;

import com.alberix.huilaidian.merchant.apiservice.NewPublicResp;

public final class SingleSettleFlowRsp extends NewPublicResp<SettleSingleFlowResult>{
}
