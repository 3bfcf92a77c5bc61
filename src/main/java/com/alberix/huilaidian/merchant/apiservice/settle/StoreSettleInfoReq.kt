/*
 * NewPublicReq typed with StoreSettleInfo, adding no members of its own.
 */
package com.alberix.huilaidian.merchant.apiservice.settle

import com.alberix.huilaidian.merchant.apiservice.NewPublicReq

class StoreSettleInfoReq : NewPublicReq<StoreSettleInfo>()
