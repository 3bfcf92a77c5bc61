/*
 * A response type that returns a single MrchInfo, the same bean that MrchListBody holds in a list.
 */
package com.alberix.huilaidian.merchant.apiservice.mrch

import com.alberix.huilaidian.merchant.apiservice.NewPublicResp
import com.alberix.huilaidian.merchant.apiservice.beans.MrchInfo

class MrchInfoResp : NewPublicResp<MrchInfo>()
