/*
 * Settlement balance request, the NewPublicReq wrapper whose body is typed as MrchNo.
 */
package com.alberix.huilaidian.merchant.apiservice.settle;

import com.alberix.huilaidian.merchant.apiservice.NewPublicReq;

public final class SettleBalanceParams extends NewPublicReq<MrchNo> {
}
