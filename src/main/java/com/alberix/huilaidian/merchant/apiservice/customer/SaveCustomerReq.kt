/*
 * Save customer request: NewPublicReq typed with CustomerInfo, nothing added.
 */
package com.alberix.huilaidian.merchant.apiservice.customer

import com.alberix.huilaidian.merchant.apiservice.NewPublicReq

class SaveCustomerReq : NewPublicReq<CustomerInfo>()
