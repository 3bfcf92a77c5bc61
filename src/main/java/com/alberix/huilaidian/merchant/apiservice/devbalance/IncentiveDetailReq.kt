/*
 * Incentive detail request: NewPublicReq typed with IncentiveDetailParams, nothing added.
 */
package com.alberix.huilaidian.merchant.apiservice.devbalance

import com.alberix.huilaidian.merchant.apiservice.NewPublicReq

class IncentiveDetailReq : NewPublicReq<IncentiveDetailParams>()
