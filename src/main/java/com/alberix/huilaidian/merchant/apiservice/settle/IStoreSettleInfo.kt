package com.alberix.huilaidian.merchant.apiservice.settle

// Url
const val QUERY_STORE_SETTLE_INFO = "v3/storeSettleInfo" // 查询商户提现金额
