/*
 * A response type whose body is read as DetailMrchInfoBody.
 */
package com.alberix.huilaidian.merchant.apiservice.mrch

import com.alberix.huilaidian.merchant.apiservice.NewPublicResp

class DetailMrchInfoResp : NewPublicResp<DetailMrchInfoBody>()
