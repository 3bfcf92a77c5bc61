/*
 * Cash-out response: NewPublicResp typed with SettleCashBody, nothing added.
 */
package com.alberix.huilaidian.merchant.apiservice.d0settle

import com.alberix.huilaidian.merchant.apiservice.NewPublicResp

class SettleCashResp : NewPublicResp<SettleCashBody>()
