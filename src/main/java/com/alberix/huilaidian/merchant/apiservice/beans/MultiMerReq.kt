/*
 * Multi-merchant request: NewPublicReq typed with MultiMerReqParam, nothing added.
 */
package com.alberix.huilaidian.merchant.apiservice.beans

import com.alberix.huilaidian.merchant.apiservice.NewPublicReq

class MultiMerReq : NewPublicReq<MultiMerReqParam>()
