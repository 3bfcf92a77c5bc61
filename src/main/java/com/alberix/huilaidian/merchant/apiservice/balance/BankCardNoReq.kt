/*
 * Bank card number request: NewPublicReq typed with Any, no parameters.
 */
package com.alberix.huilaidian.merchant.apiservice.balance

import com.alberix.huilaidian.merchant.apiservice.NewPublicReq

class BankCardNoReq : NewPublicReq<Any>()
