/*
 * Holds the reply to a settlement info query: response code and message, settlement card details
 * and fee amounts, all as nullable strings that default to empty.
 */
package com.alberix.huilaidian.merchant.settle.trans

import androidx.annotation.Keep

/**
 * Keep stops code shrinking from removing or renaming this class and its fields.
 */
@Keep
data class QuerySettleInfoResult(
        var respCode: String ?= "",                 //响应码
        var respMsg: String ?= "",                  //响应信息
        var bankNam: String ?= "",                  //结算银行卡姓名
        var cardNo: String ?= "",                   //银行卡号
        var settleRate: String ?= "",               //结算费率
        var minSettleAmt: String ?= "",             //最小结算金额
        var minServiceAmt: String ?= "",            //最小服务费
        var chargeAmt: String ?= ""                 //服务费
)
