/*
 * A request type that binds NewPublicReq to TradeDetailParams.
 */
package com.alberix.huilaidian.merchant.apiservice.transflow

import com.alberix.huilaidian.merchant.apiservice.NewPublicReq

class TradeDetailReq : NewPublicReq<TradeDetailParams>()
