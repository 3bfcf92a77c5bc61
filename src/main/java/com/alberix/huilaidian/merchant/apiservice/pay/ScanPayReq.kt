/*
 * A request type that binds NewPublicReq to ScanPayParams.
 */
package com.alberix.huilaidian.merchant.apiservice.pay

import com.alberix.huilaidian.merchant.apiservice.NewPublicReq

class ScanPayReq : NewPublicReq<ScanPayParams>()
