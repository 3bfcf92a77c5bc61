/*
 * Reply of CosService.getTmpSecret, typed with CosSecretRspBody, nothing added.
 */
package com.alberix.huilaidian.merchant.apiservice.cos

import com.alberix.huilaidian.merchant.apiservice.NewPublicResp

class CosSecretRsp : NewPublicResp<CosSecretRspBody>()
