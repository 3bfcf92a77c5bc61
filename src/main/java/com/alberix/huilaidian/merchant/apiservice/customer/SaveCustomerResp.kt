/*
 * Save customer response: NewPublicResp typed with Any, untyped reply.
 */
package com.alberix.huilaidian.merchant.apiservice.customer

import com.alberix.huilaidian.merchant.apiservice.NewPublicResp

class SaveCustomerResp : NewPublicResp<Any>()
