/*
 * Incentive detail response: NewPublicResp typed with IncentiveDetailBody, nothing added.
 */
package com.alberix.huilaidian.merchant.apiservice.devbalance

import com.alberix.huilaidian.merchant.apiservice.NewPublicResp

class IncentiveDetailResp : NewPublicResp<IncentiveDetailBody>()
