/*
 * A request type that binds NewPublicReq to OperatorDetailParams.
 */
package com.alberix.huilaidian.merchant.apiservice.operator

import com.alberix.huilaidian.merchant.apiservice.NewPublicReq

class OperatorDetailReq : NewPublicReq<OperatorDetailParams>()
