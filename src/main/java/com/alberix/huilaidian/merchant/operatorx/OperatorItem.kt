package com.alberix.huilaidian.merchant.operatorx

import com.alberix.huilaidian.merchant.apiservice.MerchantBean
import com.alberix.huilaidian.merchant.apiservice.Store

/** One of the owner's merchants with its stores: what the staff list's filter offers. */
class OperatorItem(val merchant: MerchantBean, val stores: List<Store>?)

typealias MerchantWithStores = OperatorItem

typealias MerchantInfo = OperatorItem
