/*
 * A request type that binds NewPublicReq to TradeListParams.
 */
package com.alberix.huilaidian.merchant.apiservice.transflow

import com.alberix.huilaidian.merchant.apiservice.NewPublicReq

class TradeListReq : NewPublicReq<TradeListParams>()
