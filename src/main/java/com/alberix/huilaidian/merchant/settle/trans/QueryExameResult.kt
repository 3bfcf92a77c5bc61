package com.alberix.huilaidian.merchant.settle.trans

import androidx.annotation.Keep

/**
 * Kept from shrinking so field names stay as mapped; flags are two-character codes like "00" and
 * may be null.
 */
@Keep
data class QueryExameResult(
        var respCode: String ?= "",                 //响应码
        var respMsg: String ?= "",                  //响应信息
        var settleType: String ?= "",               //到账方式
        var settleName: String ?= "",               //到账通道
        var mercFlag: String ?= "",                 //用 户 类 型 00：标准商户 01：小微商户
        var tranFlag: String ?= ""                  //交易标志 00：有交易 01：无交易
)
