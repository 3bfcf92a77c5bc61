/*
 * Settlement balance response, the NewPublicResp wrapper typed with a SettleBalanceResult payload.
 */
package com.alberix.huilaidian.merchant.apiservice.settle;

import com.alberix.huilaidian.merchant.apiservice.NewPublicResp;

public final class SettleBalanceBody extends NewPublicResp<SettleBalanceResult> {
}
