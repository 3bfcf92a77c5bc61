/*
 * A request type that binds NewPublicReq to MrchInfoParams.
 */
package com.alberix.huilaidian.merchant.apiservice.mrch

import com.alberix.huilaidian.merchant.apiservice.NewPublicReq

class DetailStoreInfoReq : NewPublicReq<MrchInfoParams>()
