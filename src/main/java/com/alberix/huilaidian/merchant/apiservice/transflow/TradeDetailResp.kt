/*
 * A trade detail response whose body type, TradeDetail, is also used by ScanPayResp and
 * TradeListBody.
 */
package com.alberix.huilaidian.merchant.apiservice.transflow

import com.alberix.huilaidian.merchant.apiservice.NewPublicResp
import com.alberix.huilaidian.merchant.apiservice.beans.TradeDetail

class TradeDetailResp : NewPublicResp<TradeDetail>()
