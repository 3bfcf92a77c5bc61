/*
 * A request type that binds NewPublicReq to SettleMrchParams.
 */
package com.alberix.huilaidian.merchant.apiservice.settle

import com.alberix.huilaidian.merchant.apiservice.NewPublicReq

class SettleMrchInfoReq : NewPublicReq<SettleMrchParams>()
