/*
 * A response type whose body is StoreInfoDetail, the same type that SettleCardChangeParams reads
 * settleAccount from.
 */
package com.alberix.huilaidian.merchant.apiservice.mrch

import com.alberix.huilaidian.merchant.apiservice.NewPublicResp
import com.alberix.huilaidian.merchant.apiservice.beans.StoreInfoDetail

class DetailStoreInfoResp : NewPublicResp<StoreInfoDetail>()
