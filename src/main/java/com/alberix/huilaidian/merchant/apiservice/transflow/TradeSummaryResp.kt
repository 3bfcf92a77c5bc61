/*
 * Summary response whose body is a TradeSummaryBody of totals.
 */
package com.alberix.huilaidian.merchant.apiservice.transflow

import com.alberix.huilaidian.merchant.apiservice.NewPublicResp

class TradeSummaryResp : NewPublicResp<TradeSummaryBody>()
