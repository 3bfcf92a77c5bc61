/*
 * A request type that binds NewPublicReq to QueryElecCodeParams.
 */
package com.alberix.huilaidian.merchant.apiservice.operator

import com.alberix.huilaidian.merchant.apiservice.NewPublicReq

class QueryElecCodeReq : NewPublicReq<QueryElecCodeParams>()
