/*
 * A request type that binds NewPublicReq to OperatorListParams.
 */
package com.alberix.huilaidian.merchant.apiservice.operator

import com.alberix.huilaidian.merchant.apiservice.NewPublicReq

class OperatorListReq : NewPublicReq<OperatorListParams>()
