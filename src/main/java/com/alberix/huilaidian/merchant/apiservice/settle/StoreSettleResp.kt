/*
 * NewPublicResp typed with StoreSettleInfoBody, adding no members of its own.
 */
package com.alberix.huilaidian.merchant.apiservice.settle

import com.alberix.huilaidian.merchant.apiservice.NewPublicResp

class StoreSettleResp : NewPublicResp<StoreSettleInfoBody>()
