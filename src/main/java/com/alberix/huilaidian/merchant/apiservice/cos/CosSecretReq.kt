/*
 * COS secret request for CosService.getTmpSecret, typed with the terminal-bind ReqBean.
 */
package com.alberix.huilaidian.merchant.apiservice.cos

import com.alberix.huilaidian.merchant.apiservice.NewPublicReq
import com.alberix.huilaidian.merchant.terminalbind.trans.reqbean.ReqBean

class CosSecretReq : NewPublicReq<ReqBean>()
