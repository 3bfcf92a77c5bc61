/*
 * Auto-cash request: NewPublicReq typed with AutoCashSetParams, nothing added.
 */
package com.alberix.huilaidian.merchant.apiservice.d0settle

import com.alberix.huilaidian.merchant.apiservice.NewPublicReq

class AutoCashSetReq : NewPublicReq<AutoCashSetParams>()
