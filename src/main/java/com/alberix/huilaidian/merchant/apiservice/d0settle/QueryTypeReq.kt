/*
 * Type query request, typed with MrchNo from the settle package.
 */
package com.alberix.huilaidian.merchant.apiservice.d0settle

import com.alberix.huilaidian.merchant.apiservice.NewPublicReq
import com.alberix.huilaidian.merchant.apiservice.settle.MrchNo

class QueryTypeReq : NewPublicReq<MrchNo>()
