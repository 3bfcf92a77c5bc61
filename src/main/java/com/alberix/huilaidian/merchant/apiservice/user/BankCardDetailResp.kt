/*
 * Card detail response whose body is one BankCard.
 */
package com.alberix.huilaidian.merchant.apiservice.user

import com.alberix.huilaidian.merchant.apiservice.NewPublicResp

class BankCardDetailResp : NewPublicResp<BankCard>()
