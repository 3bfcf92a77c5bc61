/*
 * A response type whose body is read as SettleMrchInfoBody.
 */
package com.alberix.huilaidian.merchant.apiservice.settle

import com.alberix.huilaidian.merchant.apiservice.NewPublicResp

class SettleMrchInfoResp : NewPublicResp<SettleMrchInfoBody>()
