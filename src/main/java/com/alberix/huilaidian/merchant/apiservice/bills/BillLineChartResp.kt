/*
 * Line chart response: NewPublicResp typed with BillLineChartBody, nothing added.
 */
package com.alberix.huilaidian.merchant.apiservice.bills

import com.alberix.huilaidian.merchant.apiservice.NewPublicResp

class BillLineChartResp : NewPublicResp<BillLineChartBody>()
