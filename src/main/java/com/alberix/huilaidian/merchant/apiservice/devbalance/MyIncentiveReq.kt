/*
 * A request type that binds NewPublicReq to MyIncentiveParams as its parameter type.
 */
package com.alberix.huilaidian.merchant.apiservice.devbalance

import com.alberix.huilaidian.merchant.apiservice.NewPublicReq

class MyIncentiveReq : NewPublicReq<MyIncentiveParams>()
